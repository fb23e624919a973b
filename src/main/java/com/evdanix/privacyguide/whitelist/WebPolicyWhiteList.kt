/*
 * Matches only NormalWebViewActivity, compared by class name, whose "url" extra is non-empty and
 * contains "policy", "userAgreement" or "specification", case-sensitively; e.g. a url ending in
 * /privacy-policy.html matches, while a null url or any other activity gives false. All instances
 * are equal.
 */
package com.evdanix.privacyguide.whitelist

import android.app.Activity
import duia.duiaapp.login.core.view.NormalWebViewActivity

class WebPolicyWhiteList : ActivityWhiteList {
    override fun match(activity: Activity): Boolean {
        if (activity.javaClass.name == NormalWebViewActivity::class.java.name) {
            val url = activity.intent.getStringExtra("url")
            if (url.isNullOrEmpty()) {
                return false
            } else if (url.contains("policy") ||
                url.contains("userAgreement") ||
                url.contains("specification")) {
                return true
            }
        }
        return false
    }

    override fun equals(other: Any?): Boolean {
        return other is WebPolicyWhiteList
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }
}
