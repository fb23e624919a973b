/*
 * Builds Retrofit PosterApi clients for two API hosts, picking a test, rd or production base URL
 * from the environment code. Both factory methods use one OkHttpClient, built by manualInitial on
 * first use. destroy drops that client, so the next call rebuilds it with the logging level
 * current at that time. Each factory call returns a new Retrofit instance.
 */
package com.evdanix.posters.net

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

class PosterHelper {
    companion object {

        /**
         * Shared by both factories; null until manualInitial runs and again after destroy.
         */
        private var client: OkHttpClient? = null

        @JvmStatic
        fun destroy() {
            client = null
        }

        @JvmStatic
        fun makeDuiaRequest (): PosterApi {
            // This lazy init is what makes client!! below non-null.
            if (client == null)
                manualInitial()

            // The production URL is set first; a matching environment code replaces it, since a
            // later baseUrl call overrides the earlier one.
            val retro = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client!!)
                    .baseUrl("https://ketang.api.posters.example/")
            // environment codes: 127474 = test, 193010 = rd, anything else = production
            when(AppEnvironment.environmentCode()) {
                127474 -> retro.baseUrl("http://ketang.api.test.posters.example/")
                193010 -> retro.baseUrl("http://ketang.api.rd.posters.example/")
            }
            return retro.build().create(PosterApi::class.java)
        }

        @JvmStatic
        fun makeRequest(): PosterApi {
            if (client == null)
                manualInitial()

            val retro = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client!!)
                    .baseUrl("https://advert.api.posters.example/")

            // Same override scheme as makeDuiaRequest, applied to the advert host.
            when(AppEnvironment.environmentCode()) {
                127474 -> retro.baseUrl("http://advert.api.test.posters.example/")
                193010 -> retro.baseUrl("http://advert.api.rd.posters.example/")
            }
            return retro.build().create(PosterApi::class.java)
        }

        @JvmStatic
        fun manualInitial() {
            val logInterceptor = HttpLoggingInterceptor()
            // Bodies are logged only under the test flag, and the level is fixed when the client
            // is built.
            logInterceptor.level = if (UrlConfig.isTestEnvironment()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

            // RequestInspector is added before the logger, so logs show requests after it has
            // handled them; each call fails after seven seconds.
            client = OkHttpClient.Builder()
                .addInterceptor(RequestInspector())
                .addInterceptor(logInterceptor)
                .callTimeout(7, TimeUnit.SECONDS)
                .hostnameVerifier(HostnameVerifier { hostname, session ->
                    HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
                })
                .build()
        }
    }
}
