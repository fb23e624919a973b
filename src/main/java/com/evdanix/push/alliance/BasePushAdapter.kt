/*
 * Base for push adapters with do-nothing defaults: isSupport reports false and every lifecycle and
 * tag method is empty, so a subclass overrides only what its push service handles. It also offers
 * shouldInit so subclasses can restrict setup to the main process.
 */
package com.evdanix.push.alliance

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.vivo.push.util.VivoPushException

/**
 * @description 空实现
 *
 */
abstract class BasePushAdapter : PushAdapter {
    override fun isSupport(): Boolean = false

    @Throws(VivoPushException::class)
    override fun init() {

    }

    override fun turnOnPush() {

    }

    override fun resumePush() {

    }

    override fun pausePush() {

    }

    override fun turnOffPush() {

    }

    override fun destroy() {

    }

    override fun addTags(tags: Set<String>) {

    }

    override fun cleanTags(tags: Set<String>) {

    }

    override fun cleanAllTags() {

    }

    override fun addAndDelTags(addTags: Set<String>, delTags: Set<String>) {

    }

    /**
     * 判断当前进程是否为主进程
     */
    protected fun shouldInit(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfos = am.runningAppProcesses
        val mainProcessName = context.packageName
        val myPid = Process.myPid()
        for (info in processInfos) {
            // The main process is the one named exactly as the package, so our pid running in a
            // process named the package plus ":push" does not match, and the result is false.
            if (info.pid == myPid && mainProcessName == info.processName) {
                return true
            }
        }
        return false
    }
}
