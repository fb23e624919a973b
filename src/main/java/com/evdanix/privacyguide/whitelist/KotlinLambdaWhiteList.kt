/*
 * Wraps a lambda as a whitelist; with no equals override, each instance stays distinct in sets.
 */
package com.evdanix.privacyguide.whitelist

import android.app.Activity

class KotlinLambdaWhiteList(private val selector: (activity: Activity) -> Boolean) :
    ActivityWhiteList {
    override fun match(activity: Activity): Boolean {
        return selector(activity)
    }
}
