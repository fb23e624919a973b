/*
 * Exposes the process-wide VideoApiService, built from DuaVideoApi on first use, and the factory
 * for the logging interceptor that DuaVideoApi adds.
 */
@file:JvmName("DuaVideoApiKt")

package com.evdanix.duiavideomiddle.net

import android.util.Log

val apiService by lazy (LazyThreadSafetyMode.SYNCHRONIZED) { DuaVideoApi.INSTANCE.getApi(VideoApiService::class.java) }

fun QbankLogHttpInter(): HttpLogInterceptor {
    val log = HttpLogInterceptor(object : HttpLogInterceptor.Logger {
        override fun log(message: String) {
            // Body-level logging is requested, but a line is written only when the Qbank_Http tag
            // is loggable at DEBUG, and it is then written at INFO level.
            if (Log.isLoggable("Qbank_Http", Log.DEBUG)) {
                Log.i("Qbank_Http", message)
            }
        }
    })
    log.setLevel(HttpLogInterceptor.Level.BODY)
    return log
}
