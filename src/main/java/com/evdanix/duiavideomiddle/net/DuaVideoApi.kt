/*
 * A single shared factory fills the client hook with a disk cache and three request interceptors,
 * and the Retrofit hook with Gson conversion and RxJava2 call adapting. Services it creates
 * therefore return Observables of JSON parsed by Gson.
 */
package com.evdanix.duiavideomiddle.net

import com.evdanix.duiavideomiddle.base.getAppContext
import com.evdanix.signature.RequestInspector
import com.evdanix.signature.RequestLogInspector
import com.google.gson.GsonBuilder
import java.io.File
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Description : 学员后台网络请求
 */
class DuaVideoApi :BaseVideoApi() {
    companion object{
        /**
         * The instance is created once on first access; SYNCHRONIZED makes concurrent first reads
         * share that one instance.
         */
        val INSTANCE by lazy (LazyThreadSafetyMode.SYNCHRONIZED){ DuaVideoApi() }
    }
    override fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        // 10 * 1024 * 1024L sets a 10,485,760-byte limit for the cache kept in "video_cache" under
        // the app cache directory. OkHttp runs application interceptors in the order they are
        // added, so RequestInspector sees each request before the two logging interceptors do.
        builder.cache(Cache(File(getAppContext().cacheDir,"video_cache"),10 * 1024 * 1024L))
                .addInterceptor(RequestInspector())
                .addInterceptor(RequestLogInspector())
                .addInterceptor(QbankLogHttpInter())
        return builder
    }

    override fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder {
        builder.addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        return builder
    }

}
