package com.evdanix.duiba.base_core.api.xlog

import com.tencent.mars.xlog.Log

/**
 * The log of the "bang" modules, written through xlog.
 */
object XlogApi {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
