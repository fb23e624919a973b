/*
 * Gates app initialization on privacy consent. init stores the Application, then either runs
 * initialization at once or, while consent is still pending, watches activity creation. During
 * that time each created activity not in the whitelist starts the launcher activity and finishes
 * itself. Once the state getter stops asking for privacy, the watcher unregisters itself.
 * invokeInit removes the watcher and runs the InitCaller at most once per instance. injectSplash
 * attaches a hidden PrivacyFragment unless the activity already holds one.
 */
package com.evdanix.privacyguide.initializer

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.evdanix.privacyguide.Config
import com.evdanix.privacyguide.initcaller.AppReflectCaller
import com.evdanix.privacyguide.initcaller.InitCaller
import com.evdanix.privacyguide.stategetter.PrivacyStateGetter
import com.evdanix.privacyguide.tools.ActivityLifecycleAdapter
import com.evdanix.privacyguide.tools.PrivacyFragment
import com.evdanix.privacyguide.whitelist.ActivityWhiteList

class PGInitializer {

    companion object {
        private const val TAG = "PGInitializer"
    }

    private val mActivityLifecycleCallbacks = object : ActivityLifecycleAdapter() {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // A null whitelist exempts nothing; activities that match are left untouched.
            if (mWhiteList?.match(activity) == true) {
                return
            }

            // Queried again on every creation, so consent given mid-session takes effect at the
            // next created activity.
            if (mPrivacyStateGetter.shouldToPrivacy()) {
                // The target class name is the launcher activity, and finishing the current activity
                // takes it off the back stack.
                activity.startActivity(
                    Intent(
                        activity,
                        Class.forName(com.blankj.utilcode.util.ActivityUtils.getLauncherActivity())
                    )
                )
                activity.finish()
            } else {
                // Only removes the watcher; it does not run invokeInit itself.
                activity.application.unregisterActivityLifecycleCallbacks(this)
            }
        }
    }
    /**
     * The flag is set before the caller runs, so a caller that throws is not retried on this
     * instance.
     */
    internal var isInitialized = false
    private var mApplication: Application? = null
    internal var mWhiteList: ActivityWhiteList? = null
    /**
     * A plain public field for Java callers; the builder replaces it through
     * setPrivacyStateGetter.
     */
    @JvmField
    var mPrivacyStateGetter: PrivacyStateGetter =
        Config.getDefPrivacyStateGetter()
    internal var mInitCaller: InitCaller? = AppReflectCaller()

    /**
     * Synchronized on this instance so concurrent callers cannot both pass the isInitialized
     * check.
     */
    @Synchronized
    internal fun invokeInit() {
        val start = System.currentTimeMillis()
        Log.d(TAG, "Invoke start at $start")
        // Repeated calls end here after logging only the start time.
        if (isInitialized) {
            return
        }
        isInitialized = true

        // 停止监听
        mApplication?.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks)
        // 初始化依赖组件
        mApplication?.let {
            // If init has not stored an Application yet, nothing runs, but the instance stays
            // marked initialized.
            mInitCaller?.call(it)
        }

        val end = System.currentTimeMillis()
        Log.d(TAG, "Invoke end at $end")
        Log.d(TAG, "Using time ${end - start}")
    }

    internal fun init(application: Application) {
        mApplication = application
        // Decided once here; when no privacy step is needed the watcher is never registered.
        if (mPrivacyStateGetter.shouldToPrivacy()) {
            attachLifecycleCallback(application)
        } else {
            invokeInit()
        }
    }

    internal fun injectSplash(activity: FragmentActivity) {
        val privacyFragment = PrivacyFragment()
        val find =
            activity.supportFragmentManager.fragments.find { it is PrivacyFragment }
        // Matches a PrivacyFragment under any tag, so repeated calls attach only one; otherwise
        // the new fragment is simply dropped.
        if (find == null) {
            activity.supportFragmentManager.beginTransaction()
                .add(privacyFragment, PrivacyFragment::class.java.simpleName)
                .hide(privacyFragment).commit()
        }
    }

    private fun attachLifecycleCallback(application: Application) {
        application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks)
    }
}
