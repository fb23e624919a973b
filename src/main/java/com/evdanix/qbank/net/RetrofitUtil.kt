/*
 * Creates three Retrofit services, each on first access and then kept. The main service and the
 * ReciteApi service use the host that getBaseUrl picks, and kTService uses its own host. Hosts
 * follow AppInfo.netServer at that first access, so changing it later has no effect.
 */
package com.evdanix.qbank.net

import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.api.UserInfo
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * 题库接口的 Retrofit 实例,地址随 AppInfo.netServer 的环境而定;每个请求在 userId 头里带上当前用户
 */
object RetrofitUtil {

    val service: QbankApiService by lazy { create(getBaseUrl()) }

    /**
     * 课堂接口(分享文案等)
     */
    val kTService: QbankApiService by lazy {
        create(when (AppInfo.netServer) {
            "test" -> "http://ketang.api.test.eduhub.example/"
            "rdtest" -> "http://ketang.api.rd.eduhub.example/"
            else -> "https://ketang.api.eduhub.example/"
        })
    }

    /**
     * 旧版题库接口(背题、收藏、牢记)
     */
    private val oldService: ReciteApi by lazy { retrofit(getBaseUrl()).create(ReciteApi::class.java) }

    fun getOldQbankService(): ReciteApi = oldService

    private fun create(baseUrl: String): QbankApiService = retrofit(baseUrl).create(QbankApiService::class.java)

    /**
     * Each call builds a new OkHttpClient, so the services do not share a connection pool.
     */
    private fun retrofit(baseUrl: String): Retrofit =
        Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(15, TimeUnit.SECONDS)
                        .addInterceptor { it.proceed(it.request().newBuilder().header("userId", UserInfo.userId.toString()).build()) }
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

    /**
     * Any value other than "test" or "rdtest" selects the https host.
     */
    fun getBaseUrl(): String = when (AppInfo.netServer) {
        "test" -> "http://tk.api.test.site.example/"
        "rdtest" -> "http://tk.api.rd.site.example/"
        else -> "https://tk.api.site.example/"
    }
}
