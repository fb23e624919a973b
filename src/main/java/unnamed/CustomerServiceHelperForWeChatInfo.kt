/*
 * Builds the Retrofit CustomerServiceApi for the crm-gateway host, plus the signed JSON parameter
 * string for its requests. One nullable OkHttpClient lives in the companion. initClient replaces
 * it with a logging-only client, releaseClient and destroy null it, and createApi rebuilds it when
 * it is null before creating a fresh Retrofit. buildCommonParam collects device, app and account
 * values, RSA-encrypts a non-blank mobile through EncodeUtil, signs the twelve-entry map with
 * HttpTool.signature and returns it as Gson JSON. makeRequest and createCommonParam only forward
 * to createApi and buildCommonParam.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.evdanix.frame.AccountManager
import com.evdanix.frame.AppEnvironment
import com.evdanix.signature.MD5
import com.evdanix.tool_core.helper.UrlConfig
import com.example.duia_customerService.network.CustomerServiceApi
import com.example.duia_customerService.network.HttpTool
import com.example.duia_customerService.utils.EncodeUtil
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class CustomerServiceHelperForWeChatInfo private constructor() {

    companion object {
        /**
         * Starts as a bare client with no logging. Only initClient, or a rebuild after
         * releaseClient, adds the logging interceptor.
         */
        private var client: OkHttpClient? = OkHttpClient.Builder().build()

        @JvmStatic
        fun destroy() {
            releaseClient()
        }

        @JvmStatic
        fun createCommonParam(skuCode: Int, position: String, scene: String) =
            buildCommonParam(skuCode, position, scene)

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
            // BODY logging applies only when UrlConfig reports a test environment; otherwise the
            // level is NONE.
            interceptor.level = if (UrlConfig.isTestEnvironment()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
            val builder: OkHttpClient.Builder = OkHttpClient.Builder().addInterceptor(interceptor)
            client = builder.build()
        }

        @JvmStatic
        fun createApi(): CustomerServiceApi {
            // A null client means releaseClient or destroy ran earlier, so a logging client is
            // built before Retrofit needs one.
            if (client == null) {
                initClient()
            }
            val builder = Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
            var url = "https://crm-gateway.service.example/"
            // 127474 maps to the plain-http test host and 193010 to the rd host; every other
            // environment value keeps the https default assigned just above.
            url = when (AppEnvironment.getEnvironment()) {
                127474 -> "http://crm-gateway.test.service.example/"
                193010 -> "http://crm-gateway.rd.service.example/"
                else -> url
            }
            val okHttpClient = client ?: throw NullPointerException()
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
            // Device id plus current millis, hashed with MD5, gives a per-request serial that
            // repeats only for calls within the same millisecond on one device.
            val serialNum = MD5.GetMD5Code(AppEnvironment.getDeviceId() + System.currentTimeMillis().toString())
            val deviceId = AppEnvironment.getDeviceId()
            val appType = AppEnvironment.getAppType()
            val channel = AppEnvironment.getChannel()
            val mobile = AccountManager.getMobile()
            // A blank mobile is sent as the plain "-1" placeholder; only a real number is
            // encrypted, so the signature is computed over the ciphertext.
            val mobileStr = if (mobile.isBlank()) "-1" else {
                EncodeUtil.RSAEncrypt(mobile)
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
                "mobile" to mobileStr,
                "wx" to wx,
                "qq" to qq
            )
            // The signature is taken over the twelve entries above and then added as a thirteenth,
            // so it never signs itself.
            val signature = HttpTool.signature(paramsMap)
            paramsMap["signature"] = signature
            // The JSON carries exactly the signed entries plus the signature, with skuCode as a
            // number because it stays an Int in the map.
            return GsonUtils.toJson(paramsMap)
        }
    }


}
