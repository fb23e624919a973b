/*
 * Builds Retrofit services whose base URL is UrlManager.keTangUrl. Each getApi call makes an
 * OkHttpClient that RetrofitUrlManager has wrapped, and lets the subclass change the client
 * builder through setHttpClientBuilder and the Retrofit builder through setRetrofitBuilder before
 * the service is created.
 */
package com.evdanix.duiavideomiddle.net

import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit

abstract class BaseVideoApi {


    /**
     * 获取OKhttpClent对象
     */
    private val okHttpClient: OkHttpClient
        get() {
            // Each read of this property makes a new builder and client, so every getApi call gets
            // its own client. The hook changes the builder in place before build() is called.
            val okHttpClient = OkHttpClient.Builder()
            val builder = RetrofitUrlManager.getInstance().with(okHttpClient)
            setHttpClientBuilder(okHttpClient)
            return builder.build()

        }


    abstract fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder

    abstract fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder

    fun <T> getApi(serviceClass: Class<T>): T{
        val retrofitBuilder = Retrofit.Builder()
                .baseUrl(UrlManager.keTangUrl)
                .client(okHttpClient)
        return setRetrofitBuilder(retrofitBuilder).build().create(serviceClass)
    }
}
