/*
 * Builds the Retrofit CustomerServiceApi for the guide host, plus the signed JSON parameter string
 * sent with its requests. The companion holds one nullable OkHttpClient that starts out bare.
 * initClient replaces it with a client that has only a logging interceptor, releaseClient and
 * destroy set it to null, and createApi rebuilds it when it is null before wrapping it in a new
 * Retrofit. buildCommonParam gathers device, app and account values, signs the map with
 * HttpTool.signature and serializes it with Gson. createCommonParam and makeRequest are plain
 * aliases.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.evdanix.frame.AccountManager
import com.evdanix.frame.AppEnvironment
import com.evdanix.signature.MD5
import com.evdanix.tool_core.helper.UrlConfig
import com.example.duia_customerService.network.CustomerServiceApi
import com.example.duia_customerService.network.HttpTool
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class CustomerServiceHelperForGuide private constructor() {

    companion object {
        /**
         * Starts with no interceptors, so nothing is logged until manualInitial or initClient
         * runs, or until the client is released and rebuilt by createApi.
         */
        private var client: OkHttpClient? = OkHttpClient.Builder().build()

        @JvmStatic
        fun destroy() {
            releaseClient()
        }

        @JvmStatic
        fun createCommonParam(skuCode: Int, position: String, scene: String) = buildCommonParam(skuCode, position, scene)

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
            // Full bodies are logged only when UrlConfig reports a test environment.
            interceptor.level = if (UrlConfig.isTestEnvironment()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
            val builder: OkHttpClient.Builder = OkHttpClient.Builder().addInterceptor(interceptor)
            client = builder.build()
        }

        @JvmStatic
        fun createApi(): CustomerServiceApi {
            if (client == null) {
                initClient()
            }
            val builder = Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
            var url = "https://guide.api.service.example/"
            // Environment value 127474 selects the plain-http test host and 193010 the rd host;
            // any other value keeps the https default.
            url = when (AppEnvironment.getEnvironment()) {
                127474 -> "http://guide.api.test.service.example/"
                193010 -> "http://guide.api.rd.service.example/"
                else -> url
            }
            val okHttpClient =        client ?: throw NullPointerException()
            return builder.client(okHttpClient).baseUrl(url).build().create(CustomerServiceApi::class.java)
        }

        /**
         * 释放客户端，下次请求时重新创建
         */
        @JvmStatic
        fun releaseClient() {
            client = null
        }

        /**
         *  构建公共参数
         */
        @JvmStatic
        fun buildCommonParam(skuCode: Int, position: String, scene: String): String {
            val action = "5"
            // A per-call id made from the MD5 of the device id followed by the current epoch
            // millis. Two calls on one device within the same millisecond therefore get the same
            // value.
            val serialNum = MD5.GetMD5Code(AppEnvironment.getDeviceId() + System.currentTimeMillis().toString())
            val deviceId = AppEnvironment.getDeviceId()
            val appType = AppEnvironment.getAppType()
            val channel = AppEnvironment.getChannel()
            var mobile = AccountManager.getMobile()
            // A blank or whitespace-only mobile becomes "-1", the same placeholder that is sent
            // for wx and qq.
            if (mobile.isBlank()) {
                mobile = "-1"
            }
            val wx = "-1"
            val qq = "-1"
            val paramsMap = mutableMapOf<String, Any>(
                "action" to action,
                "serialNum" to serialNum,
                "skuCode" to skuCode,
                "deviceId" to deviceId,
                "platform" to "1",
                "appType" to appType,
                "channel" to channel,
                "scene" to scene,
                "position" to position,
                "mobile" to mobile,
                "wx" to wx,
                "qq" to qq
            )
            // The signature covers exactly the twelve entries above. It is stored afterwards so it
            // is never part of its own input.
            val signature = HttpTool.signature(paramsMap)
            paramsMap["signature"] = signature
            // 签名之后追加，不参与签名
            paramsMap["nonSign"] = ""
            // skuCode stays an Int in the map, so Gson writes it as a JSON number while the
            // literal fields go out as strings.
            return GsonUtils.toJson(paramsMap)

        }
    }


}
