/*
 * Declares this module's Retrofit endpoints: video URLs, history upload and download, file
 * download, ads, feedback, share info and barrage. Each method returns an RxJava2 Observable, and
 * the request is sent only when the Observable is subscribed. Form posts send their @Field values
 * URL-encoded. A path with a leading slash, such as "/video/getVideoUrl", resolves from the host
 * root and drops any path in the base URL, while "video/getVideoUrl" is appended to the base path.
 * getVideoAd and updateVideoAdData default their @Url to UrlManager.videoAdUrl plus a path, and
 * Kotlin fills that in when the caller leaves url out. Methods tagged Domain-Name:videoAd carry a
 * header that the RetrofitUrlManager interceptor added in BaseVideoApi uses to pick the host
 * registered under that name.
 */
package com.evdanix.duiavideomiddle.net

import com.evdanix.duiavideomiddle.base.viewModel.BaseModle
import com.evdanix.duiavideomiddle.bean.BaseAdModle
import com.evdanix.duiavideomiddle.bean.NormalShareInfo
import com.evdanix.duiavideomiddle.bean.UploadBean
import com.evdanix.duiavideomiddle.bean.VideoAdRespBean
import com.evdanix.duiavideomiddle.bean.VideoDanmuBean
import com.evdanix.duiavideomiddle.bean.VideoHudongBean
import com.evdanix.duiavideomiddle.bean.VideoUrlBean
import com.evdanix.duiavideomiddle.bean.VideoUrlInfoBean
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Description : 学员后台网络请求
 */
interface VideoApiService {
    /**
     * 获取下载视频地址
     * lectureId	小节ID
     */
    @FormUrlEncoded
    @POST("/video/getVideoUrl")
    fun fetchVideoUrls(@Field("courseId") courseId: Int,
                       @Field("lectureId") lectureId: Int,
                       @Field("videoLine") videoLine: Int,
                       @Field("videoType") videoType: Int): Observable<BaseModle<List<VideoUrlInfoBean>>>


    /**
     * 获取下载视频地址
     * lectureId	小节ID
     */
    @FormUrlEncoded
    @POST("video/getVideoUrl")
    fun fetchVideoUrl(@Field("courseId") courseId: Int,
                      @Field("lectureId") lectureId: Long,
                      @Field("videoLine") videoLine: Int,
                      @Field("videoType") videoType: Int,
                      @Field("videofrom") videofrom: Int): Observable<BaseModle<List<VideoUrlBean>>>

    /**
     * synchronousTime	上次上传时间
     */
    @FormUrlEncoded
    @POST("video/downloadTakingHistory")
    fun fetchTakingHistory(@Field("userId") userId: Int,
                           @Field("synchronousTime") synchronousTime: Long,
                           @Field("appType") appType: Int): Observable<BaseModle<List<UploadBean>>>

    @GET
    @Streaming
    fun downloadFile(@Url url: String): Observable<ResponseBody>

    /**
     * 获取广告信息
     */
    @GET
    @Headers("Domain-Name:videoAd")
    fun getVideoAd(@Url url: String = UrlManager.videoAdUrl + "/video/ad/findAd",
                   @Query("sectionId") sectionId: Int,
                   @Query("appType") appType: Int,
                   @Query("sku") sku: Int): Observable<BaseAdModle<VideoAdRespBean>>


    /**
     * 更新用户操作后广告信息
     */
    @GET
    @Headers("Domain-Name:videoAd")
    fun updateVideoAdData(@Url url: String = UrlManager.videoAdUrl + "/video/ad/updateData",
                          @Query("advertId") advertId: Int,
                          @Query("source") source: Int,
                          @Query("type") type: Int): Observable<BaseAdModle<VideoAdRespBean>>


    /**
     * 课件问题反馈
     * appType	申请学科：1=会计。。。
     * classify	问题标签
     * content	问题内容
     * @param mobile	提交人手机号
     * system	系统类型
     * @param modelNo	设备机型
     * userId	用户id
     * courseId	课程Id, 就是详情里的graduateid
     * skuId    这个就是sku
     */
    @FormUrlEncoded
    @POST("video/collectFeedBack")
    fun submitFeedback(@Field("appType") appType: Int,
                       @Field("skuId") skuId: Int,
                       @Field("courseId") courseId: Int,
                       @Field("userId") userId: Int,
                       @Field("classify") classify: Int,
                       @Field("type") type: Int,
                       @Field("content") content: String,
                       @Field("platform") platform: Int,
                       @Field("version") version: String,
                       @Field("modelNo") modelNo: String,
                       @Field("system") system: String,
                       @Field("mobile") mobile: String): Observable<BaseModle<String>>


    /**
     * platform: 0=安卓, 1=ios, 2=后台管理系统, 3=pc
     */
    @FormUrlEncoded
    @POST("video/downloadVideoHistory")
    fun downloadWatchRecords(@Field("userId") userId: Int,
                             @Field("updateTime") updateTime: Long,
                             @Field("appType") appType: Int): Observable<BaseModle<List<UploadBean>>>

    /**
     * userTakings goes out as one form string, so callers must serialize the records before
     * calling. The response is typed BaseModle of Any, so Gson fills its data with generic maps
     * and primitives.
     */
    @FormUrlEncoded
    @POST("video/uploadVideoHistory")
    fun uploadVideoHistory(@Field("userId") userId: Int,
                           @Field("userTakings") userTakings: String,
                           @Field("channel") channel: String,
                           @Field("step") step: Int,
                           @Field("appVersion") appVersion: String,
                           @Field("platform") platform: Int): Observable<BaseModle<Any>>


    /**
     * This relative path has no Domain-Name header, so it resolves against keTangUrl like the
     * video and history calls.
     */
    @FormUrlEncoded
    @POST("appShare/findCommonShareList")
    fun fetchShareInfo(@Field("appType") appType: Int,
                       @Field("shareTypeId") shareTypeId: Int): Observable<BaseModle<NormalShareInfo>>


    /**
     * The Kotlin parameter is named courseId but is sent as the sectionId form field. This and the
     * other barrage calls are answered in BaseAdModle, the same wrapper the ad calls use, rather
     * than in BaseModle.
     */
    @FormUrlEncoded
    @Headers("Domain-Name:videoAd")
    @POST("app/barrage/getBarrageData")
    fun fetchBarrageData(@Field("sectionId") courseId: Int,
                         @Field("time") time: Int,
                         @Field("timeInterval") timeInterval: Int): Observable<BaseAdModle<List<VideoDanmuBean>>>

    /**
     * 获取识屏规则
     */
    @FormUrlEncoded
    @Headers("Domain-Name:videoAd")
    @POST("app/barrage/getBarrageConfig")
    fun fetchBarrageConfig(@Field("sectionId") courseId: Int,
                           @Field("userId") userId: Int): Observable<BaseAdModle<List<VideoHudongBean>>>


    /**
     * 提交弹幕（手动发送，用户和答题）
     */
    @FormUrlEncoded
    @Headers("Domain-Name:videoAd")
    @POST("app/barrage/saveBarrageData")
    fun submitBarrage(@Field("content") content: String,
                      @Field("phoneNumber") phoneNumber: String,
                      @Field("sectionId") sectionId: Int,
                      @Field("time") time: Int,
                      @Field("type") type: Int,
                      @Field("userId") userId: Int,
                      @Field("userNickname") userNickname: String,
                      @Field("interactionId") interactionId: Int?): Observable<BaseAdModle<List<VideoDanmuBean>>>
}
