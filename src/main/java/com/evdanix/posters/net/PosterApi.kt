/*
 * Declares the poster service's Retrofit calls, each returning an RxJava Observable of the posters
 * BaseModel. The reads and getShareContent are GETs with query parameters. The three statistics
 * calls are form-encoded POSTs that carry userId, a param string, versionCode, type, clientType
 * and a signature, plus an id or pushMsgId that says which item is counted.
 */
package com.evdanix.posters.net

import com.evdanix.posters.model.BaseModel
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.model.ShareContentBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 海报接口：按位置取海报、启动页海报、浮屏公告，以及公告/启动页/广告位的点击统计
 */
interface PosterApi {

    /**
     * Only this read declares both the wrapper and its list as nullable, so callers check the
     * BaseModel and its resInfo before use.
     */
    @GET("poster/getPosterByPosition")
    fun getPosterByPosition(@Query("userId") userId: Long, @Query("displayArea") displayArea: String,
                            @Query("position") position: Int, @Query("versionCode") versionCode: Int,
                            @Query("platform") platform: Int, @Query("vipType") vipType: Int): Observable<BaseModel<List<PosterBean>?>?>

    /**
     * Returns a single poster instead of a list, chosen by appId, the screen width and the
     * vipType.
     */
    @GET("poster/getStartupPage")
    fun getPosterStartupPage(@Query("appId") appId: Int, @Query("displayArea") displayArea: String,
                             @Query("width") width: Int, @Query("systemScope") systemScope: Int,
                             @Query("vipType") vipType: Int): Observable<BaseModel<PosterBean>>

    /**
     * Returns a MutableList, so callers can change the result in place. The request carries
     * pushMsgId and adId alongside the login state.
     */
    @GET("poster/getPosterNotice")
    fun getPosterNotice(@Query("appId") appId: Int, @Query("displayArea") displayArea: String,
                        @Query("pushMsgId") pushMsgId: Int, @Query("width") width: Int,
                        @Query("adId") adId: Int, @Query("systemScope") systemScope: Int,
                        @Query("loginStatus") loginStatus: Int): Observable<BaseModel<MutableList<PosterBean>>>

    /**
     * This call is keyed by pushMsgId, where the other two statistics calls send id. Its Kotlin
     * parameters requestParam and sign go out as the form fields param and signature.
     */
    @FormUrlEncoded
    @POST("poster/noticeStatistics")
    fun posterNoticeStatistics(@Field("userId") userId: Long, @Field("param") requestParam: String?,
                               @Field("pushMsgId") pushMsgId: Int, @Field("versionCode") versionCode: Int,
                               @Field("type") type: Int, @Field("clientType") clientType: Int,
                               @Field("signature") sign: String?): Observable<BaseModel<Any?>>

    @FormUrlEncoded
    @POST("poster/startupPageStatistics")
    fun startupPageStatistics(@Field("userId") userId: Long, @Field("param") requestParam: String?,
                              @Field("versionCode") versionCode: Int, @Field("id") id: Int,
                              @Field("type") type: Int, @Field("clientType") clientType: Int,
                              @Field("signature") sign: String?): Observable<BaseModel<Any?>>

    @FormUrlEncoded
    @POST("poster/positionStatistics")
    fun posterAdPositionStatistics(@Field("userId") userId: Long, @Field("param") requestParam: String?,
                                   @Field("id") id: Int, @Field("versionCode") versionCode: Int,
                                   @Field("type") type: Int, @Field("clientType") clientType: Int,
                                   @Field("signature") sign: String?): Observable<BaseModel<Any?>>

    /**
     * PosterTaoPwdDialog calls this with shareType 6 and reads txContent and txLink from the
     * result.
     */
    @GET("share/getShareContent")
    fun getShareContent(@Query("appType") appType: Int, @Query("shareType") shareType: Int): Observable<BaseModel<ShareContentBean>>
}
