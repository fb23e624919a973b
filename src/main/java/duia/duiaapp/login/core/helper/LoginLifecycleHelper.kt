/*
 * Measures how long the app stays in the background, and after five minutes away asks a logged-in
 * user to verify identity on the next resumed activity. It also sets themes and full-screen flags
 * on third-party one-key login screens. registerTimeoutCallbacks installs
 * BackgroundTimerCallbacks, which forwards stop, resume and destroy events through the dispatch
 * methods to the private handlers. A stop while the process is not in the foreground schedules one
 * delayed TimeoutRunnable on the shared Handler. A resume cancels it and, if it has already fired,
 * shows VerifyIdentityDialog and clears the flag. registerFastLoginCallbacks installs a separate
 * callback that carries a flag from LoginActivity creation to later login screens.
 */
package duia.duiaapp.login.core.helper

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import cc.quicklogin.sdk.open.LoginAuthActivity
import cn.jiguang.verifysdk.CtLoginActivity
import com.chuanglan.shanyan_sdk.view.CmccLoginActivity
import com.cmic.gen.sdk.view.GenLoginAuthActivity
import duia.duiaapp.login.R
import duia.duiaapp.login.core.view.VerifyIdentityDialog
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity
import duia.duiaapp.login.ui.userlogin.login.view.OneKeyLoginActivity
import kotlin.jvm.internal.Ref

/**
 * @description :登录生命周期/过程帮助类
 */
class LoginLifecycleHelper {
    companion object LifecycleCompanion {
        /**
         * Non-null only while a timeout is scheduled; startBackgroundTimer and cancelTimer use it
         * as the marker for a pending timer.
         */
        var mHandler: Handler? = null

        private var fromBackgroud = false
            get() = field

        /**
         * Set by TimeoutRunnable after the delay and reset on every resume, so one timeout is
         * acted on at most once.
         */
        private var backgroundTimeOut = false
        /**
         * Class name matched by onActivityDestroyed; when it is null, "MainActivity" is matched
         * instead.
         */
        private var mMainActivity: String? = null
        /**
         * @param  :Activity.onResume中调用
         */
        fun dispatchResumed(c: LifecycleCompanion, activity: Activity) {
            c.onActivityResumed(activity)
        }

        /**
         * @param :Activity.onStop中调用
         */

        fun dispatchStopped(c: LifecycleCompanion, activity: Activity) {
            c.onActivityStopped(activity)
        }

        /**
         * @param :Activity.onDestroy中调用
         */

        fun dispatchDestroyed(c: LifecycleCompanion, activity: Activity) {
            c.onActivityDestroyed(activity)
        }

        fun registerTimeoutCallbacks(application: Application?) {
            application?.apply { registerActivityLifecycleCallbacks(BackgroundTimerCallbacks()) }
        }

        fun setFromBackground(fromBackground: Boolean) {
            fromBackgroud = fromBackground
        }

        fun isBackgroundTimeOut(): Boolean {
            return backgroundTimeOut
        }

        fun setBackgroundTimeOut(timeOut: Boolean) {
            backgroundTimeOut = timeOut
        }

        fun setMainActivity(activity: String?) {
            mMainActivity = activity
        }

        fun getMainActivity():String? {
            return mMainActivity
        }

        private fun onActivityStopped(activity: Activity) {
            // Only IMPORTANCE_FOREGROUND for this app's process counts as foreground; any other
            // state starts the timer.
            if (!isAppInForeground(activity)) {
               startBackgroundTimer()
                setFromBackground(true)
            } else {
                setFromBackground(false)
            }
        }

        private fun onActivityResumed(activity: Activity) {
            // Cancelling first stops a pending timer from firing after the user has already come
            // back.
            cancelTimer()
            if (isBackgroundTimeOut()) {
                //超时了
                if (LoginUserInfoHelper.getInstance().isLogin()) {
                    VerifyIdentityDialog(activity).show()
                }
            }
            // Cleared whether or not the dialog was shown, so a logged-out user is not prompted on
            // a later resume.
            setBackgroundTimeOut(false)
        }

        private fun onActivityDestroyed(activity: Activity) {
            // For example, package "a.b" with localClassName "ui.MainActivity" gives
            // "a.b.ui.MainActivity". Because contains is a substring check, any name holding the
            // text matches.
            val fullName = "${activity.packageName}.${activity.localClassName}"
            if (fullName.contains(getMainActivity()?:"MainActivity")) {
                cancelTimer()
            }

        }

        private fun startBackgroundTimer() {
            // The null check keeps repeated stops from posting several runnables. The delay of
            // 300_000 ms is five minutes.
            if (mHandler == null) {
                // Handler() binds to the calling thread's Looper, which is the thread delivering
                // the lifecycle callbacks.
                mHandler = Handler()
                mHandler?.postDelayed(TimeoutRunnable, 300_000L)
            }

        }

        private fun cancelTimer() {
            mHandler?.removeCallbacks(TimeoutRunnable)
            // Clearing the field lets the next background stop schedule a new timer and makes
            // TimeoutRunnable's check skip any late run.
            mHandler = null
        }

        private object TimeoutRunnable : Runnable {
            override fun run() {
                if (mHandler != null) {
                    val trackElement = Thread.currentThread().stackTrace[2]
                    Log.e("LoginLifecycleHelper", "(startTimer:${trackElement.lineNumber}) 超时了")
                    setBackgroundTimeOut(true)
                }

            }
        }

        private class BackgroundTimerCallbacks : Application.ActivityLifecycleCallbacks {

            override fun onActivityResumed(activity: Activity) {
                dispatchResumed(LifecycleCompanion, activity)
            }

            override fun onActivityStopped(activity: Activity) {
                dispatchStopped(LifecycleCompanion, activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                dispatchDestroyed(LifecycleCompanion, activity)

            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {

            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

            }

        }

        /**
         * A null process list is treated as not in the foreground.
         */
        private fun isAppInForeground(activity: Activity): Boolean {
            //判断APP是否在前台
            val am = activity.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val currentPackageName = activity.applicationContext.packageName
            val runningAppProcesses = am.runningAppProcesses
            runningAppProcesses?.forEach {
                if (it.processName == currentPackageName && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true
                }
            }
            return false
        }

        fun registerFastLoginCallbacks(application: Application?) {
            // A single holder is shared by reference, so the value set when LoginActivity is
            // created is read when a later login screen is created. It starts as false, so the !!
            // below cannot fail.
            val sjjFastLogin:Ref.ObjectRef<Boolean?> = Ref.ObjectRef()
            sjjFastLogin.element = false
            application?.run {
               registerActivityLifecycleCallbacks(FastLoginLifecycleCallbacks(sjjFastLogin))
            }
        }

        private class FastLoginLifecycleCallbacks(private val sjjFastLogin: Ref.ObjectRef<Boolean?> ):
            Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {

            }

            override fun onActivityDestroyed(activity: Activity) {

            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if(activity is LoginActivity){
                    // A non-empty "sjjFastLogin" string inside the "scheme" bundle extra sets the
                    // flag; a missing bundle or key clears it.
                    val fastLogin = activity.intent?.getBundleExtra("scheme")?.getString("sjjFastLogin")
                    sjjFastLogin.element = !TextUtils.isEmpty(fastLogin)
                }
                // The flag keeps its last value until another LoginActivity is created.
                if (activity is OneKeyLoginActivity || activity is CtLoginActivity) {
                    if (sjjFastLogin.element!!) {
                        activity.setTheme(R.style.dialogStyleNew)
                    } else {
                        activity.setTheme(R.style.duiadialogStyle)
                    }
                }

            }

            override fun onActivityStopped(activity: Activity) {

            }

            override fun onActivityResumed(activity: Activity) {

                if (activity is CmccLoginActivity || activity is GenLoginAuthActivity || activity is CtLoginActivity ||activity is LoginAuthActivity) {
                    // The immersive sticky flag needs API 19, hence the version check. The flags
                    // are applied again on every resume of these screens.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        val decorView = activity.window.decorView
                        val uiFlags = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                        decorView.systemUiVisibility = uiFlags
                    }
                }
            }

        }
    }
}
