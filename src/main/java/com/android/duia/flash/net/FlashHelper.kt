/*
 * Builds Retrofit FlashApi services over one OkHttpClient kept in the companion object.
 * makeOrderRequest and makeRequest each call manualInitial when the client is null. They then
 * build a new Retrofit instance whose base URL depends on AppEnvironment.environment(), so every
 * call returns a new FlashApi. destroy drops the client, and the next make call builds a fresh
 * one. The client runs RequestInspector and the logging interceptor on every call and limits each
 * whole call to 7 seconds.
 */
package com.android.duia.flash.net

import com.evdanix.frame.AppEnvironment
import com.evdanix.signature.RequestInspector
import com.evdanix.tool_core.helper.UrlConfig
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class FlashHelper {
    companion object {

        /**
         * Shared by both make methods; null before the first make call and after destroy.
         */
        private var client: OkHttpClient? = null


        /**
         * 释放网络请求配置
         */
        @JvmStatic
        fun destroy() {
            // Only clears the reference; FlashApi instances already made keep the client they were
            // built with.
            client = null
        }

        @JvmStatic
        fun makeOrderRequest(): FlashApi {
            if (client == null) {
                manualInitial()
            }
            // The two make methods differ only in host: this one targets the sku host, makeRequest
            // the unify.api host. Any environment code other than the two listed falls to the
            // HTTPS production host.
            val builder = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client!!)
                    .baseUrl(when (AppEnvironment.environment()) {
                        // 测试环境
                        127474 -> {
                            "http://sku.test.vendor.example/"
                        }


                        // rd 环境
                        193010 -> {
                            "http://sku.rd.vendor.example/"
                        }
                        else -> {
                            "https://sku.vendor.example/"
                        }
                    })
            return builder.build().create(FlashApi::class.java)
        }


        @JvmStatic
        fun makeRequest(): FlashApi {
            if (client == null) {
                manualInitial()
            }
            val builder = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client!!)
                    .baseUrl(when (AppEnvironment.environment()) {
                        // 测试环境
                        127474 -> {
                            "http://unify.api.test.vendor.example/"
                        }


                        // rd 环境
                        193010 -> {
                            "http://unify.api.rd.vendor.example/"
                        }
                        else -> {
                            "https://unify.api.vendor.example/"
                        }
                    })
            return builder.build().create(FlashApi::class.java)
        }


        /**
         * 手动初始化网络请求配置
         */
        @JvmStatic
        fun manualInitial() {
            val bodyInterceptor = HttpLoggingInterceptor()
            // BODY level, in the test and rd environments, logs headers and the full request and
            // response bodies.
            bodyInterceptor.level = if (UrlConfig.isTestEnvironment()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
            // Interceptors run in the order added, so the logger sees the request after
            // RequestInspector has handled it. callTimeout bounds the whole call, including
            // connect, write and read, at 7 s.
            client = OkHttpClient.Builder()
                .addInterceptor(RequestInspector())
                .addInterceptor(bodyInterceptor)
                .callTimeout(7, TimeUnit.SECONDS)
                .hostnameVerifier(HostnameVerifier { hostname, session ->
                    HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
                })
                .build()
        }
    }
}
