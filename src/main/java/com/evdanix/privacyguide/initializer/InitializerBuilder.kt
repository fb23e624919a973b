/*
 * Configures one PGInitializer instance. Setters for the state getter and init caller write
 * straight onto that instance as they run. Whitelists collect into one MultiMatcher, which is
 * attached only when build is called. Each setter returns the builder so calls can be chained.
 */
package com.evdanix.privacyguide.initializer

import android.app.Activity
import com.evdanix.privacyguide.Config
import com.evdanix.privacyguide.initcaller.InitCaller
import com.evdanix.privacyguide.stategetter.PrivacyStateGetter
import com.evdanix.privacyguide.whitelist.ActivityWhiteList
import com.evdanix.privacyguide.whitelist.KotlinLambdaWhiteList
import com.evdanix.privacyguide.whitelist.MultiMatcher

class InitializerBuilder {

    private val initializer = PGInitializer()
    private var defWhiteListEnable = true
    private var mWhiteList = MultiMatcher()

    fun setDefWhiteListEnable(enable: Boolean) = apply {
        defWhiteListEnable = enable
    }

    fun addWhiteList(whiteList: ActivityWhiteList) = apply {
        mWhiteList.addList(whiteList)
    }

    fun addWhiteList(whiteLists: List<ActivityWhiteList>) = apply {
        mWhiteList.addLists(whiteLists)
    }

    fun addWhiteList(selector: (Activity) -> Boolean) = apply {
        mWhiteList.addList(KotlinLambdaWhiteList(selector))
    }

    fun setPrivacyStateGetter(stateGetter: PrivacyStateGetter) = apply {
        initializer.mPrivacyStateGetter = stateGetter
    }

    fun setInitCaller(initCaller: InitCaller) = apply {
        initializer.mInitCaller = initCaller
    }

    fun build(): PGInitializer {
        // The flag is read only here, so setDefWhiteListEnable may be called at any point before
        // build.
        if (defWhiteListEnable) {
            mWhiteList.addLists(Config.getDefWhiteList())
        }
        initializer.mWhiteList = mWhiteList

        // Every call returns the same initializer object, and each call appends the default lists
        // to the matcher again.
        return initializer
    }
}
