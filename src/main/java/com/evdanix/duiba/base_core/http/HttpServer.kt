/*
 * Builds Retrofit instances backed by OkHttp, keeps one per base address and timeout in a shared
 * map, and hands out service proxies from them. Each client runs Stetho, RequestInspector, request
 * logging and a body rewrite that turns resInfo values of -1 or an empty string into null, which
 * ApiObserver then reports as missing info. Building and cache lookup happen under a lock on the
 * class object.
 */
package com.evdanix.duiba.base_core.http

import android.util.Log
import com.evdanix.duiba.base_core.http.log.RequestLogInterceptor
import com.evdanix.signature.RequestInspector
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class HttpServer {
    companion object {
        var mRetrofits: HashMap<String, Retrofit>? = HashMap()
        var readTimeNormal: Long = 10000
        /**
         * Computed once as 120000 ms when the companion is initialised, so changing readTimeNormal
         * later does not update it. A timeout equal to this value switches the base URL below.
         */
        var readTimeSendTopic: Long = readTimeNormal * 12
        /**
         * 不要分页的时候随意比较大size
         */
        val NO_PAGING_IS_REQUIRED_SIZE = 1000

        fun <T> createBaseService(baseType:String, domainInterFace: Class<T>, timeout: Long = readTimeNormal):T {
            // Example: baseType "B" with the default timeout gives the key "B_10000". The same
            // base with another timeout gets its own client.
            val cacheKey = baseType + "_" + timeout
            val cachedRetrofit = synchronized(HttpServer::class.java){
                if(mRetrofits?.get(cacheKey) == null) {
                    try {
                        val gsonBulid = GsonBuilder()
                        val httpClient = OkHttpClient.Builder()
                            .addNetworkInterceptor(StethoInterceptor())
                            .addInterceptor(RequestInspector())
                            .addInterceptor(RequestLogInterceptor())
                            //将resInfo为-1或空字符串的响应改为null
                            .addInterceptor { chain ->
                                val request = chain.request()
                                val response = chain.proceed(request)
                                val responseBody = response.body() ?: throw NullPointerException()
                                // string() reads and consumes the whole body, so a new body is
                                // built from the text below.
                                var responseString = responseBody.string()

                                // This only matches when resInfo is the last field, with no
                                // whitespace before the closing brace. For example, "resInfo":-1}
                                // becomes "resInfo":null}. replace rewrites every such occurrence.
                                if (responseString.contains("resInfo\":-1}")) {
                                    responseString = responseString.replace("resInfo\":-1}", "resInfo\":null}")
                                }
                                if (responseString.contains("resInfo\":\"\"}")) {
                                    responseString = responseString.replace("resInfo\":\"\"}", "resInfo\":null}")
                                }
                                val newBody = ResponseBody.create(responseBody.contentType(), responseString)
                                response.newBuilder().body(newBody).build()
                            }
                            //设置超时
                            .readTimeout(timeout, TimeUnit.MILLISECONDS)
                            .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                            .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                        Log.e("time", timeout.toString())
                        Log.e("time", baseType)
                        // With the long timeout, baseType is ignored for the URL but still forms
                        // part of the key. getBaseUrl() is read only when the instance is first
                        // built.
                        val baseUrl = if (timeout == readTimeSendTopic) {
                            HttpUrlUtils.getBaseUrl()
                        } else {
                            baseType
                        }
                        Log.e("time", baseUrl)
                        val retrofit = Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .client(httpClient.build())
                            .addConverterFactory(GsonConverterFactory.create(gsonBulid.create()))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build()
                        mRetrofits?.put(cacheKey, retrofit)
                    }catch (e:Exception) {
                        // Nothing is cached on failure, so the next call tries to build again.
                        e.printStackTrace()
                        throw e
                    }
                }
                mRetrofits?.get(cacheKey)
            }
            return cachedRetrofit!!.create(domainInterFace)
        }
    }

}
