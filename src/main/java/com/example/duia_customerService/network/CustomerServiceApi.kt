package com.example.duia_customerService.network

import com.example.duia_customerService.base.BasicModel
import com.example.duia_customerService.model.ChatBean
import com.example.duia_customerService.model.ChatData
import com.example.duia_customerService.model.WeChatInfoBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The chat robot's, the guide's and the CRM gateway's endpoints. */
interface CustomerServiceApi {

    /** The chat entries configured for the app. */
    @GET("chat/list")
    fun getChats(@Query("appType") appId: Int): Observable<BasicModel<List<ChatBean>>>

    /** One chat with its dialogue tree, login texts and person-service cards. */
    @GET("chat/detail")
    fun getChat(
        @Query("appType") appId: Int,
        @Query("skuCode") skuId: Int,
        @Query("entNumber") entNumber: Int,
        @Query("version") version: String
    ): Observable<BasicModel<ChatData>>

    /** The original id of the mini program that the chat opens. */
    @GET("guide/originalId")
    fun getOriginalId(): Observable<BasicModel<String>>

    /** The sales consultant assigned to the user. */
    @POST("crm/wechatInfo")
    fun getWeChatInfo(@Body body: RequestBody): Observable<BasicModel<WeChatInfoBean>>

    /** Records the options a user chose in a chat. */
    @POST("crm/consultation")
    fun uploadConsultation(@Body body: RequestBody): Observable<BasicModel<Any>>
}
