/*
 * Retrofit interface for publishing topics and replies and for recording shares, served by
 * ForumHttpServer.forumSendTopicApi. The form-encoded methods send plain fields in the body. The
 * multipart methods put their text parameters in the URL query through @QueryMap and send files as
 * body parts. topic/publish alone has four shapes: plain fields, a part list, audio only, or both
 * parts and audio.
 */
package com.evdanix.duiba.luntan.http

import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.frame.FrameHelper

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap

interface TopicSendApi{



    @FormUrlEncoded
    @POST("topic/publish")
    fun publishTopic(@Field("uid") userId: Long,
                     @Field("gid") gId: Long,
                     @Field("t") type: Int,
                     @Field("cid") catId: Int,
                     @Field("tl") title: String,
                     @Field("ct") ct: String,
                     @Field("s") level:Int,
                     @Field("at") at:Int,
                     @Field("aus") aus:Int): Observable<BaseModle<String>>


    /**
     * The leading slash resolves from the host root instead of the base's path. When groupId is
     * omitted, its default is read from FrameHelper at call time.
     */
    @FormUrlEncoded
    @POST("/api/topic/share/recode")
    fun shareSuccessAndRecord(@Field("tid") topicId: Long,
                    @Field("uid") uid: String,
                              @Field("type") type:Int,
                              @Field("groupId") gId:Int=FrameHelper.getGroupId(ApplicationHelper.mAppContext).toInt()): Observable<BaseModle<Boolean>>


    @Multipart
    @POST("topic/publish")
    fun publishTopicMultipart(@QueryMap map: Map<String, String>,
                              @Part parts: List<MultipartBody.Part>): Observable<BaseModle<String>>


    /**
     * The part name carries a filename with it. Retrofit writes the header as form-data;
     * name="au"; filename="audio.aac", so the server receives the audio as a file upload.
     */
    @Multipart
    @POST("topic/publish")
    fun publishTopicWithAudio(@QueryMap map: Map<String, String>,
                              @Part parts: List<MultipartBody.Part>,
                              @Part("au\"; filename=\"audio.aac") audio:RequestBody): Observable<BaseModle<String>>

    @Multipart
    @POST("topic/publish")
    fun publishTopicAudio(@QueryMap map: Map<String, String>,
                              @Part("au\"; filename=\"audio.aac") audio: RequestBody): Observable<BaseModle<String>>


    @Multipart
    @POST("reply/publish")
    fun replyWithAudio(@QueryMap map: Map<String, String>,
                       @Part parts: List<MultipartBody.Part>,
                       @Part("au\"; filename=\"audio.aac") audio:RequestBody?): Observable<BaseModleNoinfo>

    /**
     * Same as replyWithAudio, but posts to the special-mode reply path.
     */
    @Multipart
    @POST("st-reply/publish")
    fun specialReplyWithAudio(@QueryMap map: Map<String, String>,
                       @Part parts: List<MultipartBody.Part>,
                       @Part("au\"; filename=\"audio.aac") audio:RequestBody?): Observable<BaseModleNoinfo>

}
