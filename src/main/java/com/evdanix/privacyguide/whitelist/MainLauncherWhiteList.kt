/*
 * Matches activities started with the launcher intent, requiring both action MAIN and category
 * LAUNCHER. All instances are equal and share one hash, so a set holds at most one.
 */
package com.evdanix.privacyguide.whitelist

import android.app.Activity
import android.content.Intent

class MainLauncherWhiteList : ActivityWhiteList {
    override fun match(activity: Activity): Boolean {
        val intent = activity.intent
        return intent.action == Intent.ACTION_MAIN
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
    }

    override fun equals(other: Any?): Boolean {
        return other is MainLauncherWhiteList
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }
}
