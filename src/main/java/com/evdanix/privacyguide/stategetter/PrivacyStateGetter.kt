/*
 * Contract for deciding whether the privacy flow must still be shown.
 */
package com.evdanix.privacyguide.stategetter

interface PrivacyStateGetter {

    fun shouldToPrivacy(): Boolean
}
