/*
 * Predicate that tests whether a given activity matches a whitelist rule.
 */
package com.evdanix.privacyguide.whitelist

import android.app.Activity

interface ActivityWhiteList {
    fun match(activity: Activity): Boolean
}
