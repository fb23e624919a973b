/*
 * Supplies the library's default collaborators: three activity whitelists and a compat privacy
 * state getter. Each call builds new instances.
 */
package com.evdanix.privacyguide

import com.evdanix.privacyguide.stategetter.CompatPrivacyStateGetter
import com.evdanix.privacyguide.stategetter.PrivacyStateGetter
import com.evdanix.privacyguide.whitelist.ActivityWhiteList
import com.evdanix.privacyguide.whitelist.IntentWhiteList
import com.evdanix.privacyguide.whitelist.MainLauncherWhiteList
import com.evdanix.privacyguide.whitelist.WebPolicyWhiteList

object Config {

    /**
     * Each call returns a new list of new objects, so callers get no shared state through it.
     */
    fun getDefWhiteList(): List<ActivityWhiteList> {
        return listOf(
            MainLauncherWhiteList(),
            WebPolicyWhiteList(),
            IntentWhiteList()
        )
    }

    fun getDefPrivacyStateGetter(): PrivacyStateGetter {
        return CompatPrivacyStateGetter()
    }
}
