/*
 * Builds Retrofit service proxies for several backend hosts that all share one lazily created
 * OkHttpClient kept in the companion object. Each factory method first creates the client if it is
 * null, then picks a base URL by comparing AppInfoHelper.getEnvironment() against two environment
 * codes, with the production host as the fallback. It then wires RxJava2 call adapters and Gson
 * conversion onto that client. Only the UnifyApi proxy is cached, while the other factories build
 * a new Retrofit instance on every call, and destroy() drops the client so the next factory call
 * rebuilds it.
 */
package com.evdanix.three_in_one.net

import com.evdanix.frame.AppInfoHelper
import com.evdanix.signature.RequestInspector
import com.evdanix.tool_core.helper.UrlConfig
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ThreeInOneHelper {

    companion object {
        /**
         * Shared by every proxy built while it is set; null until manualInitial() runs and again
         * after destroy().
         */
        private var client: OkHttpClient? = null
        /**
         * Built once by makeUnifyApi() and reused afterwards; destroy() does not clear it, so it
         * keeps the client it was first built with.
         */
        private var unifyApi: UnifyApi? = null

        @JvmStatic
        fun manualInitial() {
            //日志拦截器
            val interceptor = HttpLoggingInterceptor()
            // Full request and response bodies are logged only when UrlConfig reports the test
            // environment; otherwise logging is off.
            interceptor.level = if (UrlConfig.isTestEnvironment()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
            // RequestInspector is added before the logging interceptor, so it runs first on each
            // request; callTimeout caps the whole call, including redirects and reading the body,
            // at 7 seconds.
            client = OkHttpClient
                .Builder()
                .addInterceptor(RequestInspector())
                .addInterceptor(interceptor)
                .callTimeout(7, TimeUnit.SECONDS)
                .build()
        }

        @JvmStatic
        fun makeRequest(): ThreeInOneApi {
            // Lazy creation means callers need not call manualInitial() themselves.
            if (client == null) {
                manualInitial()
            }

            // 127474: 测试环境, 193010: rd 环境
            val apiBaseUrl: String =
                when (AppInfoHelper.getEnvironment()) {
                    127474 -> "http://ketang.api.test.edu-app.example/"
                    193010 -> "http://ketang.api.rd.edu-app.example/"
                    else -> "https://ketang.api.edu-app.example/"
                }

            // A fresh Retrofit instance and proxy are created on each call, unlike makeUnifyApi().
            return Retrofit
                .Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client!!)
                .baseUrl(apiBaseUrl)
                .build()
                .create(ThreeInOneApi::class.java)
        }

        @JvmStatic
        fun makeGuideRequest(): ThreeInOneApi {
            if (client == null) {
                manualInitial()
            }

            val apiBaseUrl: String =
                when (AppInfoHelper.getEnvironment()) {
                    // Host-only URLs without a trailing slash are still accepted, because OkHttp
                    // parses them with the root path '/'.
                    127474 -> "http://guide.api.test.edu-app.example"
                    193010 -> "http://guide.api.rd.edu-app.example"
                    else -> "https://guide.api.edu-app.example"
                }

            return Retrofit
                .Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client!!)
                .baseUrl(apiBaseUrl)
                .build()
                .create(ThreeInOneApi::class.java)

        }

        @JvmStatic
        fun makeBangRequest() : ThreeInOneApi{
            if (client == null) {
                manualInitial()
            }

            val apiBaseUrl: String =
                when (AppInfoHelper.getEnvironment()) {
                    127474 -> "https://bang.test.edu-app.example/"
                    193010 -> "http://bang.rd.edu-app.example/"
                    else -> "https://bang.edu-app.example/"
                }

            return Retrofit
                .Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client!!)
                .baseUrl(apiBaseUrl)
                .build()
                .create(ThreeInOneApi::class.java)
        }

        @JvmStatic
        fun makeUnifyApi() : UnifyApi{
            if (client == null) {
                manualInitial()
            }

            // The base URL is chosen only on the first call, so a later environment change does
            // not affect the cached proxy.
            if (unifyApi == null){
                val apiBaseUrl: String =
                    when (AppInfoHelper.getEnvironment()) {
                        127474 -> "http://unify.api.test.edu-app.example"
                        193010 -> "http://unify.api.rd.edu-app.example"
                        else -> "https://unify.api.edu-app.example"
                    }

                unifyApi = Retrofit
                    .Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client!!)
                    .baseUrl(apiBaseUrl)
                    .build()
                    .create(UnifyApi::class.java)
            }
            return unifyApi!!
        }

        @JvmStatic
        fun destroy() {
            // The next factory call rebuilds the client through manualInitial().
            client = null
        }
    }
}
