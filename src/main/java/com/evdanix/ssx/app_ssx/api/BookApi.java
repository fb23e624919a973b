/*
 * Retrofit interface for the book service: recommended and pushed books by sku, click recording,
 * today's order count, and paged app configuration data. Each method returns an RxJava Observable,
 * so no request is sent until it is subscribed.
 */
package com.evdanix.ssx.app_ssx.api;

import com.evdanix.ssx.lib_common.ssx.bean.FlashBean;
import com.evdanix.ssx.lib_common.ssx.bean.FlashHttpResult;
import com.evdanix.ssx.lib_common.ssx.bean.NotifyBookBean;
import com.evdanix.ssx.lib_common.ssx.bean.TeachMaterialVo;
import com.evdanix.ssx.robot_chat.BaseModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths start with a slash, so Retrofit resolves them from the host root of the base URL rather
 * than appending them to a base path.
 */
public interface BookApi {

    /**
     * 推荐买书给用户
     */
    @GET("/resource/exposureBook")
    Observable<FlashHttpResult<FlashBean>> getExposureBook(@Query("sku") int sku);

    /**
     * 记录图书点击
     */
    @FormUrlEncoded
    @POST("/appBookResource/upClick")
    Observable<FlashHttpResult<Object>> recordBookClick(@Field("bookId") int booId);


    /**
     * 获取今日下单数
     */
    @POST("/appBookResource/todayOrderCount")
    Observable<BaseModel<String>> countTodayOrders();

    /**
     * 分页查询应用配置数据
     */
    @FormUrlEncoded
    @POST("/appBookResource/queryAppConfigData")
    Observable<FlashHttpResult<TeachMaterialVo>> queryAppConfigData(@Field("sku") int sku, @Field("currentPage") int currentPage, @Field("showCount") int showCount);


    /**
     * 推送图书
     */
    @GET("/resource/findPushBooks")
    Observable<FlashHttpResult<List<NotifyBookBean>>> findPushBooks(@Query("sku") int skuId, @Query("userId") int userId);

}
