/*
 * Retrofit interface for user-info and verification-code calls, built by ForumHttpServer as
 * keTangHttpApi against HttpUrlUtils.keTang. Each method form-encodes its @Field values into a
 * POST body and returns an RxJava Observable that makes the request when subscribed. Every path
 * starts with a slash, so it resolves from the host root of that base.
 */
package com.evdanix.duiba.luntan.http

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.luntan.sendtopic.entity.getUserInfo
import com.evdanix.duiba.luntan.sendtopic.entity.getVerifyCode
import com.evdanix.duiba.luntan.voiceplay.entity.CommandShareInfo

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface KeTangApi{

    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST(ForumHttpServer.HTTP_ACTION_GETUSERINFO)
    fun getUserInfo(@Field("userId") userId: Int): Observable<BaseModle<getUserInfo>>

    /**
     * 跟新用户信息
     */
    @FormUrlEncoded
    @POST(ForumHttpServer.HTTP_ACTION_UPDATEUSER)
    fun updateUserInfo(@Field("userId") userId: Int,@Field("mobileConfirm") mobileConfirm:Int): Observable<BaseModle<String>>

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST(ForumHttpServer.HTTP_ACTION_GETVERIFYCODE)
    fun sendVerifyCode(@Field("phone") phone: String,
                       @Field("sendType") sendType: Int,
                       @Field("verifyCodeType") verifyCodeType: Int): Observable<BaseModle<getVerifyCode>>


    /**
     * 校验验证码
     */
    @FormUrlEncoded
    @POST(ForumHttpServer.HTTP_ACTION_CHECKVERIFYCODE)
    fun checkVerifyCode(@Field("phone") phone: String,
                        @Field("code") code:String,
                        @Field("verifyCodeType") verifyCodeType: Int): Observable<BaseModleNoinfo>


    @FormUrlEncoded
    @POST("/appShare/findCommonShareList")
    fun getCommonShareList(@Field("appType") phone: Int,@Field("shareTypeId") code:Int): Observable<BaseModle<CommandShareInfo>>

}
