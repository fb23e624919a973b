package com.evdanix.duiba.base_core.http.log

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request's method and URL and the code and time of its response.
 */
class RequestLogInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.nanoTime()
        Log.d(TAG, "--> ${request.method()} ${request.url()}")
        val response = chain.proceed(request)
        val tookMs = (System.nanoTime() - start) / 1000000
        Log.d(TAG, "<-- ${response.code()} ${request.url()} (${tookMs}ms)")
        return response
    }

    companion object {
        private const val TAG = "RequestLog"
    }
}
