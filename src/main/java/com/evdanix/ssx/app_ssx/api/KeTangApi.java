/*
 * Retrofit interface for the course service behind the home page: server time, the per-app
 * main-page layout, live classes (today's, recent, by id, reservation counts), user special areas
 * and their content, sign-in, course lists, footprints, discounts, mock-exam state, cart and
 * book-mail lookups. Every call except getServerTime is a form-encoded POST. All results come
 * wrapped in KeTangHttpResult through an RxJava Observable, so a request is sent only when
 * subscribed. User ids are int in some calls and long in others, so callers must match each
 * signature.
 */
package com.evdanix.ssx.app_ssx.api;

import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.FootprintBean;
import com.evdanix.ssx.lib_common.ssx.bean.InvitationBean;
import com.evdanix.ssx.lib_common.ssx.bean.KeTangHttpResult;
import com.evdanix.ssx.lib_common.ssx.bean.MaxBookCouponBean;
import com.evdanix.ssx.lib_common.ssx.bean.MockConfig;
import com.evdanix.ssx.lib_common.ssx.bean.MockTipBean;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;
import com.evdanix.ssx.lib_common.ssx.bean.ServerInfoBean;
import com.evdanix.ssx.lib_common.ssx.bean.SignReturns;
import com.evdanix.ssx.lib_common.ssx.bean.UserMail;
import com.evdanix.ssx.lib_common.ssx.bean.UserSpecialArea;
import com.evdanix.specialarea.model.bean.SpecialVideoAndQuestionBean;
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Some parameters are sent under a different form field name than their Java name, and the server
 * sees the annotation's name. findUserTracks and getWechatStatus send skuId as appType, and
 * saveCartService sends skuId as comId. Paths begin with a slash, so they resolve from the base
 * URL's host root.
 */
public interface KeTangApi {

    @POST("/common/getTimestamp")
    Observable<KeTangHttpResult<ServerInfoBean>> getServerTime();

    /**
     * 主页配置
     */
    @FormUrlEncoded
    @POST("/appSkuConfig/getAppMainPageForSku")
    Observable<KeTangHttpResult<List<BigMainBean>>> getMainPageForSku(@Field("appType") int appType);

    /**
     * 获取今天的直播课
     */
    @FormUrlEncoded
    @POST("/live/findToday")
    Observable<KeTangHttpResult<List<PubicClassBean>>> findTodayLives(@Field("skuId") int skuId, @Field("userId") int userId);

    /**
     * 获取最近的直播课
     *
     * @param day   返回多少天内
     */
    @FormUrlEncoded
    @POST("/live/findRecent")
    Observable<KeTangHttpResult<List<PubicClassBean>>> findRecentLives(@Field("skuId") int skuId, @Field("day") int day, @Field("userId") int userId);

    /**
     * 获取最新预约数量
     *
     * @param userId       用户id
     */
    @FormUrlEncoded
    @POST("/live/getSubscribeNum")
    Observable<KeTangHttpResult<Integer>> getSubscribeNum(@Field("liveCourseId") int liveCourseId, @Field("type") int type, @Field("userId") long userId);

    /**
     * 获取直播课
     */
    @FormUrlEncoded
    @POST("/live/findLiveById")
    Observable<KeTangHttpResult<PubicClassBean>> findLiveById(@Field("liveId") long liveId);

    /**
     * 获取用户专区
     */
    @FormUrlEncoded
    @POST("/area/getUserArea")
    Observable<KeTangHttpResult<UserSpecialArea>> getUserArea(@Field("userId") long userId, @Field("appType") int appType);

    /**
     * 专区的课与试卷
     */
    @FormUrlEncoded
    @POST("/area/getAreaContent")
    Observable<KeTangHttpResult<SpecialVideoAndQuestionBean>> getAreaContent(@Field("skuId") int skuId, @Field("userId") int userId);

    /**
     * 记录专区的直播记录
     */
    @FormUrlEncoded
    @POST("/area/setLiveRecord")
    Observable<KeTangHttpResult<String>> setLiveRecord(@Field("userId") long userId, @Field("areaId") int areaId, @Field("liveId") int liveId);

    /**
     * Has no fixed path: the url argument supplies it on each call. Retrofit resolves it against
     * the base URL, so an absolute URL replaces the base entirely. userId is still sent as a form
     * field.
     */
    @FormUrlEncoded
    @POST
    Observable<KeTangHttpResult<InvitationBean>> fetchInvitation(@Url() String url, @Field("userId") int userId);

    /**
     * 签到接口
     */
    @FormUrlEncoded
    @POST("/activity/ssx/signIn")
    Observable<KeTangHttpResult<SignReturns>> signIn(@Field("userId") int userId);

    /**
     * 获取课程列表
     */
    @FormUrlEncoded
    @POST("/appVideo/findCourseList")
    Observable<KeTangHttpResult<List<VideoCourses>>> findCourseList(@Field("appType") int appType, @Field("skuId") int skuId);

    /**
     * 轮播图点击记录
     */
    @FormUrlEncoded
    @POST("/appBanner/clickRecord")
    Observable<KeTangHttpResult<String>> recordBannerClick(@Field("id") long id);

    /**
     * 查询足迹
     */
    @FormUrlEncoded
    @POST("/commodity/findUserTrackByUserId")
    Observable<KeTangHttpResult<List<FootprintBean>>> findUserTracks(@Field("userId") long userId, @Field("appType") int skuId);

    /**
     * 获取最大优惠
     */
    @FormUrlEncoded
    @POST("/discount/getMaxDiscount")
    Observable<KeTangHttpResult<MaxBookCouponBean>> getMaxDiscount(@Field("userId") long userId, @Field("skuId") int skuId, @Field("appType") int appType);

    /**
     * 获取模考配置
     */
    @FormUrlEncoded
    @POST("/openMock/getState")
    Observable<KeTangHttpResult<MockConfig>> getMockState(@Field("skuId") int skuId);

    /**
     * 添加专区点击记录
     */
    @FormUrlEncoded
    @POST("/area/startUpArea")
    Observable<KeTangHttpResult<String>> startUpArea(@Field("userId") int userId, @Field("areaId") int areaId);


    /**
     * 添加到购物车
     */
    @FormUrlEncoded
    @POST("/commodity/saveCartService")
    Observable<KeTangHttpResult<String>> saveCartService(@Field("userId") long userId, @Field("comId") int skuId);

    /**
     * 获取图书邮寄的信息
     */
    @FormUrlEncoded
    @POST("/area/getUserBookMail")
    Observable<KeTangHttpResult<UserMail>> getUserBookMail(@Field("userId") long userId, @Field("areaId") int areaId, @Field("type") int type);

    /**
     * 最近的一场模考
     */
    @FormUrlEncoded
    @POST("/openMock/getLatestMockExam")
    Observable<KeTangHttpResult<MockTipBean>> getLatestMockExam(@Field("skuId") int skuId, @Field("userId") long userId);

    /**
     * 查询用户微信状态
     */
    @FormUrlEncoded
    @POST("/users/wechat/status")
    Observable<KeTangHttpResult<Boolean>> getWechatStatus(@Field("userId") int userId, @Field("appType") int skuId);

    /**
     * 查询活动是否进行中
     */
    @FormUrlEncoded
    @POST("/activity/getActivityStatus")
    Observable<KeTangHttpResult<Boolean>> getActivityStatus(@Field("activityId") int activityId);

    /**
     * 记录用户观看的公开课（足迹）
     */
    @FormUrlEncoded
    @POST("/commodity/addUserTrack")
    Observable<KeTangHttpResult<String>> addFootprint(@Field("userId") int userId, @Field("skuId") int skuId, @Field("classId") int classId);

    /**
     * The user's mail (shipped books and their tracking) for the sku, one page.
     */
    @FormUrlEncoded
    @POST("/commodity/getUserMail")
    Observable<KeTangHttpResult<UserMail>> getUserMail(@Field("userId") long userId, @Field("skuId") int skuId, @Field("pageNum") int pageNum);

}
