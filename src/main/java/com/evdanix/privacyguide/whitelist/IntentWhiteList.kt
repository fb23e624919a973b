/*
 * Matches through PrivacyGuide.checkPassIntent on the activity's intent; all instances are equal
 * and share one hash, so a set keeps only one.
 */
package com.evdanix.privacyguide.whitelist

import android.app.Activity
import com.evdanix.privacyguide.PrivacyGuide

class IntentWhiteList : ActivityWhiteList {
    override fun match(activity: Activity): Boolean {
        return PrivacyGuide.checkPassIntent(activity.intent)
    }

    override fun equals(other: Any?): Boolean {
        return other is IntentWhiteList
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }
}
