/*
 * Builds signed tracking payloads for the AI statistics platform and the Retrofit client that
 * posts them. getAiServerParmastrackJson turns the public parameters into a map and joins them as
 * a key=value string. It signs that string with an MD5 over it plus SIGNKEY, then adds the
 * signature and the optional extendParam. The result is Base64-encoded JSON wrapped under a single
 * "track" key. getAiServerParmasRequestBody turns that string into a JSON request body for
 * TrackHttpApi, whose instance is created once, lazily, with its base URL picked from
 * ApiEnvHelper.API_ENV at that moment.
 */
package com.evdanix.v2tongji.module

import android.util.Base64
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.signature.MD5
import com.evdanix.signature.RequestLogInspector
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.GsonBuilder
import com.tencent.mars.xlog.Log
import kotlin.text.Charsets
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

class HttpServer {

    /**
     * All helpers sit in the companion, so callers use them through the class without an instance.
     */
    companion object {

        //ai平台
        //内部测试api地址
        const val SERVER_CLINT_ADDRESS_TEST = "http://ai.api.test.example/"
        //外部测试api地址
        const val SERVER_CLINT_ADDRESS_RDTEST = "http://ai.api.rd.example/"
        //正式环境api地址
        const val SERVER_CLINT_ADDRESS_RELEASE = "https://ai.api.example/"
        //运营平台标识
        const val AI_PLATFORM_ANDORID = 1

        //点击或打开量action值
        const val AI_ACTION_CLICK = "oclick"

        //观看时长统计接口action值
        const val AI_ACTION_ASTART_VIEWING = "activitytime"
        //结束观看时长统计接口action值
        const val AI_ACTION_END_VIEWING = "oactivitytime"

        //运营平台签名所需秘钥
        const val SIGNKEY = "YOUR_SIGN_KEY"

        fun getAiServerClintAddress(): String {
            var serverClintAddressYouAre: String = SERVER_CLINT_ADDRESS_RELEASE
            // Each known environment maps to its own address; any other API_ENV value falls back
            // to the release address.
            when(ApiEnvHelper.API_ENV){
                ApiEnvHelper.API_ENVRIONMENT_RELEASE -> serverClintAddressYouAre = SERVER_CLINT_ADDRESS_RELEASE
                ApiEnvHelper.API_ENVRIONMENT_RDTEST -> serverClintAddressYouAre = SERVER_CLINT_ADDRESS_RDTEST
                ApiEnvHelper.API_ENVRIONMENT_TEST -> serverClintAddressYouAre = SERVER_CLINT_ADDRESS_TEST
                else -> {
                    serverClintAddressYouAre = SERVER_CLINT_ADDRESS_RELEASE
                }
            }
            return serverClintAddressYouAre
        }

        /**
         * 观看时长统计
         */
        fun getAiServerParmastrackJson(aiServerPublicParmas:AiServerPublicParmas?): String? {
            // A null input yields null, which getAiServerParmasRequestBody passes on as a null
            // body.
            if (null == aiServerPublicParmas){
                Log.d("ActivityViewingHours"," getAiServerParmastrackJson() aiServerPublicParmas = $aiServerPublicParmas")
                return null
            }
            val aiServerPublicParmasFactryHashMap = AiServerPublicParmasFactry.toMap(aiServerPublicParmas)
            var sortStringBuilder = StringBuilder()
            // Pairs are joined in the map's own iteration order, so that order decides the signed
            // string.
            aiServerPublicParmasFactryHashMap.forEach { key, value ->
                sortStringBuilder.append(key)
                        .append("=")
                        .append(value)
                        .append("&")
            }
            // Dropping the trailing separator makes the key follow the last value directly; e.g.
            // a=1, b=2 becomes a=1&b=2, and then a=1&b=2 followed by SIGNKEY is hashed.
            if (sortStringBuilder.endsWith("&")) {
                sortStringBuilder.deleteCharAt(sortStringBuilder.length - 1)
            }
            // Logged before SIGNKEY is appended, so the key never reaches the log.
            Log.d("ActivityViewingHours", "getAiServerParmastrackJson() aiServerPublicParmas = $sortStringBuilder")
            sortStringBuilder.append(SIGNKEY)
            val signature = MD5.GetMD5Code(sortStringBuilder.toString())
            // The signature goes into the same map after hashing, so it is not part of the signed
            // string.
            aiServerPublicParmasFactryHashMap["signature"] = signature
            val trackJsonObj = JSONObject(aiServerPublicParmasFactryHashMap)
            // extendParam is added after signing and is therefore not covered by the signature.
            aiServerPublicParmas.extendParam?.let {
                trackJsonObj.put("extendParam",it)
            }
            val trackJsonData = trackJsonObj.toString()
            Log.d("ActivityViewingHours", "getAiServerParmastrackJson() trackJsonData = $trackJsonData")
            //指定UTF-8编码
            val encodeToTrackJsonData = trackJsonData.toByteArray(Charsets.UTF_8)
            //NO_WRAP：Base64结果不换行
            val base64EncryptedTrackJsonData = Base64.encodeToString(encodeToTrackJsonData, Base64.NO_WRAP)
            // The posted body carries only the Base64 text under "track".
            val postTrackJsonObj = JSONObject()
            postTrackJsonObj.put("track", base64EncryptedTrackJsonData)
            Log.d("ActivityViewingHours", "getAiServerParmastrackJson() trackJson = ${postTrackJsonObj.toString()}")
            return postTrackJsonObj.toString()
        }

        /**
         *  返回 post json 数据 body，utf-8编码
         */
        fun getAiServerParmasRequestBody(trackJson:String?): RequestBody? {
            // The body is the string as is, declared as UTF-8 JSON; a null string gives a null
            // body.
            trackJson?.let {
                val ai_server_parmas_body = trackJson.toString()
                val MEDIA_TYPE_JSON_Charset_Unicode = MediaType.parse("application/json; charset=utf-8")
                return RequestBody.create(MEDIA_TYPE_JSON_Charset_Unicode, ai_server_parmas_body)
            }
            return null
        }

        /**
         * 以下为AI埋点
         * 统计AI平台 观看时长 Retrofit 创建
         */
        val activityViewingHoursHttpApi by lazy {
            // Built on first access only; a later change of API_ENV does not change the base URL
            // of this instance.
            createActivityViewingHoursHttpApi()
        }

        fun createActivityViewingHoursHttpApi(): TrackHttpApi {

            val gson = GsonBuilder().create()
            // RequestLogInspector runs as an application interceptor and StethoInterceptor as a
            // network interceptor, so the latter sees the request as OkHttp sends it over the
            // network.
            val okHttpClient = OkHttpClient.Builder().addInterceptor(RequestLogInspector()).addNetworkInterceptor(
                StethoInterceptor()).build()
            // Retrofit requires the base URL to end with a slash, which all three addresses do;
            // the relative paths in TrackHttpApi resolve under it.
            val activityViewingHoursApi = Retrofit.Builder().baseUrl(getAiServerClintAddress()).client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson)).build().create(
                    TrackHttpApi::class.java)
            return activityViewingHoursApi
        }

    }

    /**
     * 统计AI平台 点击或打开
     */
    interface TrackHttpApi {

        /**
         * Replies are typed Any, so Gson maps them to generic objects rather than to a model
         * class.
         */
        @POST("track/v2/oclick")
        @Headers("Content-Type: application/json", "Accept: application/json")
        fun sendClick(@Body trackJson:RequestBody?): Call<Any>

        /**
         * 开始观看接口
         * 结束观看接口
         */
        @POST("track/v2/activityTime")
        @Headers("Content-Type: application/json", "Accept: application/json")
        fun sendActivityTime(@Body trackJson:RequestBody?): Call<Any>
    }


}
