/*
 * Builds Retrofit clients and caches one per base URL, so every API created for the same host
 * shares one OkHttpClient. createApi locks the class, builds the client on the first call for a
 * URL and reuses it afterwards. Each client runs four interceptors, parses JSON with Gson and
 * returns RxJava 2 Observables, and the last interceptor rewrites some resInfo values before Gson
 * reads them.
 */
package com.evdanix.clockin.http

import com.evdanix.duiba.base_core.http.cache.HttpCacheInterceptor
import com.evdanix.signature.RequestInspector
import com.evdanix.signature.RequestLogInspector
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ClockHttpServerFactory{
    companion object {
        var mRetrofits: HashMap<String, Retrofit>? = HashMap()
        var readTimeNormal = 10000L//超时时间  单位毫秒

        /**
         * The cache key is baseUrl alone, so timeout counts only on the first call for a URL; a
         * later call passing 30000 still gets the 10000 ms client built first.
         */
        fun <T> createApi(baseUrl: String, domainInterFace: Class<T>, timeout: Long = readTimeNormal): T {
            // Locking on the class makes concurrent first calls for one URL build a single
            // Retrofit rather than racing on the plain HashMap.
            val cachedRetrofit = synchronized(ClockHttpServerFactory::class.java) {
                if (mRetrofits?.get(baseUrl) == null) {
                    var retrofit: Retrofit? = null
                    try {
                        val gson = GsonBuilder()
                            .create()
                        // Application interceptors see requests in the order added and responses
                        // in reverse, so NullResInfoInterceptor, added last, edits the body before
                        // the three above it receive the response.
                        val client = OkHttpClient.Builder()
                                .addInterceptor(HttpCacheInterceptor())
                                .addInterceptor(RequestInspector())
                                .addInterceptor(RequestLogInspector())
                                .addInterceptor(NullResInfoInterceptor())
                            .readTimeout(timeout, TimeUnit.MILLISECONDS)
                            .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                            .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                            .build()
                        retrofit = Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build()
                        mRetrofits?.put(baseUrl, retrofit!!)
                    } catch (e: Exception) {
                        // A failed build is only printed and nothing is cached, so the get below
                        // returns null and the !! on the return throws a NullPointerException.
                        e.printStackTrace()
                    }

                }
                mRetrofits?.get(baseUrl)
            }
            return cachedRetrofit!!.create(domainInterFace)
        }

        // 将响应中值为 -1 或空字符串的 resInfo 替换为 null
        internal class NullResInfoInterceptor : Interceptor {

            override fun intercept(chain: Interceptor.Chain?): Response {
                val request = chain?.request()
                val response = chain?.proceed(request)
                val responseBody = response?.body()!!
                // string() reads and closes the body, so it can't be passed on; a new body with
                // the original content type is built from the edited text.
                var string = responseBody.string()

                // The pattern includes the closing brace, so only a resInfo that is the last key
                // of an object changes: {"state":0,"resInfo":-1} becomes
                // {"state":0,"resInfo":null}, while "resInfo":-1 followed by a comma stays.
                if (string.contains("resInfo\":-1}")){
                    string = string.replace("resInfo\":-1}","resInfo\":null}")
                }

                if (string.contains("resInfo\":\"\"}")){
                    string = string.replace("resInfo\":\"\"}","resInfo\":null}")
                }
                val newBody = ResponseBody.create(responseBody.contentType(), string)
                return response.newBuilder().body(newBody).build()
            }

        }

    }
}
