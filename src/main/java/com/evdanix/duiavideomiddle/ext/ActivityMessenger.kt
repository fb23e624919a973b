/*
 * Starts activities with extras built from name-value pairs and delivers their results to a
 * callback. Reified overloads take the target as a type argument, and the others take a KClass.
 * Each start-for-result call creates a GhostFragment, hands it a freshly incremented request code
 * and the intent, and adds it to the activity's fragment manager with no container. The wrapped
 * callback removes that fragment again after passing the result on. The finish helpers set
 * RESULT_OK with the given pairs as extras and close the activity.
 */
package com.evdanix.duiavideomiddle.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kotlin.reflect.KClass

/**
 *  Activity启动、完成与结果通知
 */

object ActivityMessenger {
    // Wraps back to 1 once the request code reaches Int.MAX_VALUE
    @PublishedApi
    internal var sRequestCode: Int = 0
        set(value) {
            // Example: when the value is 2147483646, sRequestCode++ passes 2147483647 to this
            // setter, which stores 1, so the counter never goes negative. Public inline functions
            // read the field, so it must be @PublishedApi internal rather than private.
            field = if (value >= 0x7FFFFFFF) 0x1 else value
        }

    /**
     * These functions are inlined at the call site, so TARGET::class.java is resolved there; the
     * KClass overloads below get the class from target.java at run time.
     */
    inline fun <reified TARGET : Activity> startActivity(
        starter: FragmentActivity,
        vararg params: Pair<String, Any>
    ) {
        starter.startActivity(Intent(starter, TARGET::class.java).putParams(*params))
    }

    inline fun <reified TARGET : Activity> startActivity(
        starter: Fragment,
        vararg params: Pair<String, Any>
    ) {
        starter.startActivity(Intent(starter.context, TARGET::class.java).putParams(*params))
    }

    inline fun <reified TARGET : Activity> startActivity(
        starter: Context,
        vararg params: Pair<String, Any>
    ) {
        starter.startActivity(Intent(starter, TARGET::class.java).putParams(*params))
    }

    fun startActivity(starter: FragmentActivity, target: KClass<out Activity>, vararg params: Pair<String, Any>) {
        starter.startActivity(Intent(starter, target.java).putParams(*params))
    }

    fun startActivity(starter: Fragment, target: KClass<out Activity>, vararg params: Pair<String, Any>) {
        starter.startActivity(
            Intent(starter.context, target.java).putParams(
                *params
            )
        )
    }

    fun startActivity(starter: Context, target: KClass<out Activity>, vararg params: Pair<String, Any>) {
        starter.startActivity(Intent(starter, target.java).putParams(*params))
    }

    inline fun <reified TARGET : Activity> startActivityForResult(
        starter: FragmentActivity,
        vararg params: Pair<String, Any>,
        noinline callback: (Intent) -> Unit
    ) {

        val intent = Intent(starter, TARGET::class.java).putParams(*params)
        val manager = starter.supportFragmentManager
        val fragment = GhostFragment()

        // The counter is bumped before init, so each call hands the fragment a new code until the
        // counter wraps.
        sRequestCode++
        fragment.init(sRequestCode, intent) { result ->
            callback(result)
            // Removal runs inside the wrapper after the caller's callback, on the same manager the
            // fragment was added to.
            manager.beginTransaction().remove(fragment).commit()
        }

        // Added by tag with no container view, so the fragment has no UI; several pending
        // fragments share this same tag.
        manager.beginTransaction().add(fragment, GhostFragment::class.java.simpleName).commit()
    }

    inline fun <reified TARGET : Activity> startActivityForResult(
        starter: Fragment,
        vararg params: Pair<String, Any>,
        noinline callback: (Intent) -> Unit
    ) {
        // Without an attached activity the call does nothing and the callback never runs.
        starter.activity?.let { activity ->

            val intent = Intent(activity, TARGET::class.java).putParams(*params)
            val manager = activity.supportFragmentManager
            val fragment = GhostFragment()

            sRequestCode++
            fragment.init(sRequestCode, intent) { result ->
                callback(result)
                manager.beginTransaction().remove(fragment).commit()
            }

            manager.beginTransaction().add(fragment, GhostFragment::class.java.simpleName).commit()
        }
    }

    fun startActivityForResult(
        starter: FragmentActivity?,
        target: KClass<out Activity>,
        vararg params: Pair<String, Any>,
        callback: (Intent) -> Unit
    ) {
        // A null starter returns silently, so the callback is never called.
        if (starter == null) {
            return
        }

        val intent = Intent(starter, target.java).putParams(*params)
        val manager = starter.supportFragmentManager
        val fragment = GhostFragment()

        sRequestCode++
        fragment.init(sRequestCode, intent) { result ->
            callback(result)
            manager.beginTransaction().remove(fragment).commit()
        }

        manager.beginTransaction().add(fragment, GhostFragment::class.java.simpleName).commit()
    }

    /**
     * Takes a ready-made intent, so any extras must already be in it; the remaining steps match
     * the KClass overload.
     */
    fun startActivityForResult(
        starter: FragmentActivity?,
        intent: Intent,
        callback: (Intent) -> Unit
    ) {
        if (starter == null) {
            return
        }

        val manager = starter.supportFragmentManager
        val fragment = GhostFragment()

        sRequestCode++
        fragment.init(sRequestCode, intent) { result ->
            callback(result)
            manager.beginTransaction().remove(fragment).commit()
        }

        manager.beginTransaction().add(fragment, GhostFragment::class.java.simpleName).commit()
    }

    /**
     * Activity完成与关闭并回调结果数据
     *
     * @param src Activity
     * @param params Array<out Pair<String, Any?>>
     */
    fun finish(src: Activity, vararg params: Pair<String, Any?>) {
        // The result code is always RESULT_OK, and pairs with null values are passed to putParams
        // as given.
        src.setResult(Activity.RESULT_OK, Intent().putParams(*params))
        src.finish()
    }

    /**
     * Fragment完成与关闭并回调结果数据
     */
    fun finish(src: Fragment, vararg params: Pair<String, Any?>) = src.activity?.let { finish(it, *params) }

}
