/*
 * Lazily created singleton that keeps the initializer passed to init and runs it on the
 * application. injectSplash then either lets that initializer inject a splash into the activity
 * or, once it is initialized or when there is none, calls SplashCallback.onSplashInjected right
 * away. The companion tags intents with a fixed extra and checks for that tag.
 */
package com.evdanix.privacyguide

import android.app.Application
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.evdanix.privacyguide.initializer.InitializerBuilder
import com.evdanix.privacyguide.initializer.PGInitializer

class PrivacyGuide private constructor() {

    companion object {

        @JvmStatic
        val INSTANCE: PrivacyGuide by lazy { PrivacyGuide() }

        private const val PASS_KEY = "PrivacyGuide_PASS_KEY"

        @JvmStatic
        fun checkPassIntent(intent: Intent?): Boolean {
            // True only when the extra equals the key itself. A null intent or a missing extra
            // gives false.
            return intent?.getStringExtra(PASS_KEY) == PASS_KEY
        }

        @JvmStatic
        fun passIntent(intent: Intent?) {
            intent?.putExtra(PASS_KEY, PASS_KEY)
        }
    }

    @JvmField
    var mInitializer: PGInitializer? = null


    fun init(application: Application, initializer: PGInitializer) {
        this.mInitializer = initializer
        initializer?.init(application)
    }

    fun init(application: Application) {
        this.init(application, InitializerBuilder().build())
    }

    fun injectSplash(activity: FragmentActivity) {
        // Before init, mInitializer is null, so the activity goes straight to the callback branch.
        if (mInitializer != null && mInitializer!!.isInitialized.not()) {
            mInitializer?.injectSplash(activity)
        } else {
            if (activity is SplashCallback) {
                activity.onSplashInjected()
            }
        }
    }

}
