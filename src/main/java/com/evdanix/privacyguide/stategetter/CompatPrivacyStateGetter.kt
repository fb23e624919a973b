/*
 * Needs the privacy flow when either the old agreement check or the update check says so; the
 * update check is skipped once the old one is true.
 */
package com.evdanix.privacyguide.stategetter

class CompatPrivacyStateGetter : PrivacyStateGetter {
    private val oldGetter = OldPrivacyStateGetter()
    private val updateGetter = UpdatePrivacyStateGetter()
    override fun shouldToPrivacy(): Boolean {
        return oldGetter.shouldToPrivacy() || updateGetter.shouldToPrivacy()
    }
}
