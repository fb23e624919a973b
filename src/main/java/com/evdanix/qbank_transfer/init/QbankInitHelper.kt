/*
 * Keeps one process-wide QbankInitCallback and, on init, starts the question bank's own
 * initialization through reflection. init must run before qbankInitCallBack is read, because that
 * getter throws NullPointerException while no callback is stored.
 */
package com.evdanix.qbank_transfer.init

import com.tencent.mars.xlog.Log
import kotlin.LazyThreadSafetyMode

/**
 * 题库初始化帮助类
 */
class QbankInitHelper private constructor() {

    companion object {
        val instance: QbankInitHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { QbankInitHelper() }

        fun init(callBack: QbankInitCallback) {
            // The callback is stored before the reflective call, so it is already set while
            // initQBank runs. It stays stored even if the call below fails and the failure is only
            // logged.
            instance.mCallBack = callBack
            try {
                val clazz = Class.forName("com.evdanix.qbank.api.QbankRouterHelper")
                clazz.getDeclaredMethod("initQBank").invoke(clazz)
            } catch (e: Exception) {
                val stackTraceElement = Thread.currentThread().stackTrace[2]
                Log.e(
                    "QbankTransferHelper",
                    "(getSyncData:${stackTraceElement.lineNumber}) --->><><><><><><题库->同步数据反射失败><><><><><"
                )
                e.printStackTrace()
            }
        }

    }

    private var mCallBack: QbankInitCallback? = null

    val qbankInitCallBack: QbankInitCallback
        get() = mCallBack!!

}
