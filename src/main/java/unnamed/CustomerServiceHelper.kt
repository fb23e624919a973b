/*
 * Builds a Retrofit CustomerServiceApi for the chatbot host over one OkHttpClient held in the
 * companion object. makeRequest delegates to createApi, and destroy delegates to releaseClient,
 * which nulls the client so that the next createApi rebuilds it through initClient. Each createApi
 * call builds a new Retrofit instance, so a replaced client only affects APIs created afterwards.
 */
package unnamed

import com.evdanix.frame.AppEnvironment
import com.evdanix.signature.RequestInspector
import com.evdanix.tool_core.helper.UrlConfig
import com.example.duia_customerService.network.CustomerServiceApi
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class CustomerServiceHelper {
    companion object {
        /**
         * Shared by every API built here. It is nullable so releaseClient can drop it and
         * createApi can rebuild it on demand. This first instance has RequestInspector but no
         * logging interceptor.
         */
        private var client: OkHttpClient? = OkHttpClient.Builder()
            .addInterceptor(RequestInspector())
            .build()

        @JvmStatic
        fun destroy() {
            releaseClient()
        }

        @JvmStatic
        fun makeRequest(): CustomerServiceApi {
            return createApi()
        }

        @JvmStatic
        fun manualInitial() {
            initClient()
        }

        @JvmStatic
        fun initClient() {
            val interceptor = HttpLoggingInterceptor()
            // BODY logs full request and response bodies when UrlConfig reports a test
            // environment; NONE turns logging off in every other case.
            interceptor.level = if (UrlConfig.isTestEnvironment()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
            // Replaces the shared client. APIs already returned keep the client they were built
            // with; only later createApi calls pick up this one.
            client = OkHttpClient.Builder()
                .addInterceptor(RequestInspector())
                .addInterceptor(interceptor)
                .build()
        }

        @JvmStatic
        fun createApi(): CustomerServiceApi {
            // Only a released client is rebuilt here. A client that was never released, such as
            // the initial one, is reused as it is.
            if (client == null) {
                initClient()
            }
            val builder = Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
            var url = "https://chatbot.api.service.example/"
            // The https default host stays unless the environment value is 127474 or 193010, which
            // switch to the plain-http test and rd hosts respectively.
            when (AppEnvironment.getEnvironment()) {
                127474 -> url = "http://chatbot.api.test.service.example/"
                193010 -> url = "http://chatbot.api.rd.service.example/"
                else -> {
                }
            }
            return builder.client(client ?: throw NullPointerException()).baseUrl(url).build()
                .create(CustomerServiceApi::class.java)
        }

        @JvmStatic
        fun releaseClient() {
            client = null
        }
    }
}
