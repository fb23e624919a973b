/*
 * Declares the Retrofit endpoints for open classes, each returning an RxJava Observable of the
 * shared BaseModel wrapper. The listing calls come in pairs on one path, and the second of each
 * pair adds a userId query parameter. The day-window calls take dayNum, while the latest-class
 * calls take num. updateSubscribe sends form fields in a POST instead of query parameters.
 */
package com.evdanix.opencourse.api;

import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.net.BaseModel;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 公开课接口（上课接口根地址）：dayNum 天内的公开课、最近 num 节公开课；带 userId 时返回该用户的预约状态，
 * Typed 接口只取当前 appType 的课
 */
public interface OpenCourseApi {

    /**
     * Without a user this request carries only skuId and dayNum; its WithUser twin on the same
     * path adds userId as a third query parameter.
     */
    @GET("openclass/getOpenClasses")
    Observable<BaseModel<List<OpenClassesEntity>>> getOpenClasses(@Query("skuId") int skuId, @Query("dayNum") int dayNum);

    @GET("openclass/getOpenClasses")
    Observable<BaseModel<List<OpenClassesEntity>>> getOpenClassesWithUser(@Query("skuId") int skuId, @Query("dayNum") int dayNum, @Query("userId") int userId);

    @GET("openclass/getTypedOpenClasses")
    Observable<BaseModel<List<OpenClassesEntity>>> getTypedOpenClasses(@Query("skuId") int skuId, @Query("dayNum") int dayNum);

    @GET("openclass/getTypedOpenClasses")
    Observable<BaseModel<List<OpenClassesEntity>>> getTypedOpenClassesWithUser(@Query("skuId") int skuId, @Query("dayNum") int dayNum, @Query("userId") int userId);

    /**
     * Takes a count instead of a day window, so num 3 asks for the three most recent classes.
     */
    @GET("openclass/getLatestClasses")
    Observable<BaseModel<List<OpenClassesEntity>>> getLatestClasses(@Query("skuId") int skuId, @Query("num") int num);

    @GET("openclass/getLatestClasses")
    Observable<BaseModel<List<OpenClassesEntity>>> getLatestClassesWithUser(@Query("skuId") int skuId, @Query("num") int num, @Query("userId") int userId);

    @GET("openclass/getTypedLatestClasses")
    Observable<BaseModel<List<OpenClassesEntity>>> getTypedLatestClasses(@Query("skuId") int skuId, @Query("num") int num);

    @GET("openclass/getTypedLatestClasses")
    Observable<BaseModel<List<OpenClassesEntity>>> getTypedLatestClassesWithUser(@Query("skuId") int skuId, @Query("num") int num, @Query("userId") int userId);

    /** type 0 预约，1 取消预约；返回预约后的人数 */
    @FormUrlEncoded
    @POST("openclass/subscribe")
    Observable<BaseModel<String>> updateSubscribe(@Field("classId") int classId, @Field("userId") long userId, @Field("type") int type);
}
