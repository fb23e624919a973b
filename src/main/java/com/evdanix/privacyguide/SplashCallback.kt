/*
 * Lets an activity learn that splash injection was skipped.
 */
package com.evdanix.privacyguide

interface SplashCallback {
    fun onSplashInjected()
}
