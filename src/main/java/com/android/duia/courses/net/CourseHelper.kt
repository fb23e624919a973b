/*
 * Builds CoursesApi service proxies over one OkHttp client shared through the companion. The
 * client starts with only RequestInspector. manualInitial replaces it with a client that also has
 * an HttpLoggingInterceptor, and destroy clears it so that the next factory call runs
 * manualInitial. makeRequest returns RxJava2-adapted calls and makeLiveDataRequest returns
 * LiveData-adapted ones. Both use Gson conversion and pick the base URL from AppEnvironment on
 * every call.
 */
package com.android.duia.courses.net

import com.evdanix.frame.AppEnvironment
import com.evdanix.signature.RequestInspector
import com.evdanix.tool_core.helper.UrlConfig
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class CourseHelper {
    companion object {
        /**
         * This client is created when the class loads and has no logging interceptor, so no bodies
         * are logged until destroy() or manualInitial() replaces it.
         */
        private var client: OkHttpClient? =
            OkHttpClient
                .Builder()
                .addInterceptor(RequestInspector() as Interceptor)
                .build()

        @JvmStatic
        fun destroy() {
            // The next makeRequest() rebuilds the client, this time with the body logger added.
            client = null
        }

        /**
         * Each call builds a new Retrofit and proxy, and only the client is shared. Every
         * CoursesApi method must return a parameterized LiveData, because
         * LiveDataCallAdapterFactory throws for any other return type.
         */
        @JvmStatic
        fun makeLiveDataRequest(): CoursesApi =
            Retrofit.Builder()
                .addCallAdapterFactory(LiveDataCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client ?: run { manualInitial(); client!! })
                .apply {
                    // The environment is read on each call, so a change takes effect for proxies
                    // built afterwards. Each of the two listed codes gets its own plain-http host,
                    // and any other value gets the https host.
                    baseUrl(
                        when (AppEnvironment.getEnvironment()) {
                            127474 -> {
                                "http://staging.lessons.example/"
                            }
                            193010 -> {
                                "http://dev.lessons.example/"
                            }
                            else -> {
                                "https://lessons.example/"
                            }
                        }
                    )
                }
                .build()
                .create(CoursesApi::class.java)

        @JvmStatic
        fun makeRequest(): CoursesApi {
            // This is the rebuild after destroy(). In the test and rd environments the new client
            // also logs request and response bodies.
            if (client == null) {
                manualInitial()
            }

            return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client!!)
                .apply {
                    baseUrl(
                        when (AppEnvironment.getEnvironment()) {
                            127474 -> {
                                "http://staging.lessons.example/"
                            }
                            193010 -> {
                                "http://dev.lessons.example/"
                            }
                            else -> {
                                "https://lessons.example/"
                            }
                        }
                    )
                }
                .build()
                .create(CoursesApi::class.java)
        }

        @JvmStatic
        fun manualInitial() {
            val interceptor = HttpLoggingInterceptor()
            // BODY, in the test and rd environments, logs the headers and full bodies of every
            // request and response.
            interceptor.level = if (UrlConfig.isTestEnvironment()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

            // This replaces any existing client outright, so proxies built earlier keep the old
            // one.
            client = OkHttpClient
                .Builder()
                .addInterceptor(RequestInspector())
                .addInterceptor(interceptor)
                .build()
        }
    }
}
