package com.evdanix.duiba.base_core.api.xlog

import android.util.Log

/**
 * The log of the "bang" modules.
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
