/*
 * Declares Retrofit POST endpoints for the AI recitation feature: exam-point lists, collected and
 * forgotten lists with their items, and updates to collect or forget state. Each call sends
 * serialNum as a query parameter and a JSON map as the body. Each returns an Observable of
 * OldQbankBaseModle wrapping a typed result, which matches the type QbankObserver consumes.
 */
package com.evdanix.qbank.net;

import com.evdanix.qbank.bean.EmptyVo;
import com.evdanix.qbank.bean.OldQbankBaseModle;
import com.evdanix.qbank.bean.recite.AiCollectListVo;
import com.evdanix.qbank.bean.recite.AiExampointListVo;
import com.evdanix.qbank.bean.recite.ReciteCollectASVo;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Most paths are relative to the Retrofit base URL. getLammaByAppRember starts with "/", so
 * Retrofit resolves it from the host root and drops any path segment in the base URL.
 */
public interface ReciteApi {

    /**
     * 获取AI 背题
     */
    @Headers("Content-Type: application/json")
    @POST("app/lemma/getAiExampointList")
    Observable<OldQbankBaseModle<AiExampointListVo>> getAiExampointList(
            @Query("serialNum") String serialNum,
            @Body HashMap<String, Object> body);


    /**
     * 获取ai收藏列表
     */
    @Headers("Content-Type: application/json")
    @POST("app/lemma/getAiExampointListByAppCollect")
    Observable<OldQbankBaseModle<AiCollectListVo>> getAiExampointListByAppCollect(
            @Query("serialNum") String serialNum,
            @Body HashMap<String, Object> body);

    /**
     * 获取ai收藏的题目
     */
    @Headers("Content-Type: application/json")
    @POST("app/lemma/getLammaByAppCollect")
    Observable<OldQbankBaseModle<ReciteCollectASVo>> getLammaByAppCollect(
            @Query("serialNum") String serialNum,
            @Body HashMap<String, Object> body);

    /**
     * 获取ai遗忘列表
     */
    @Headers("Content-Type: application/json")
    @POST("app/lemma/getAiExampointListByAppRember")
    Observable<OldQbankBaseModle<AiCollectListVo>> getAiExampointListByAppRember(
            @Query("serialNum") String serialNum,
            @Body HashMap<String, Object> body);

    /**
     * 获取ai遗忘的题目
     */
    @Headers("Content-Type: application/json")
    @POST("/app/lemma/getLammaByAppRember")
    Observable<OldQbankBaseModle<ReciteCollectASVo>> getLammaByAppRember(
            @Query("serialNum") String serialNum,
            @Body HashMap<String, Object> body);

    /**
     * 收藏和取消收藏
     */
    @Headers("Content-Type: application/json")
    @POST("app/lemma/updateLemmaByCollect")
    Observable<OldQbankBaseModle<EmptyVo>> updateLemmaByCollect(
            @Query("serialNum") String serialNum,
            @Body HashMap<String, Object> body);

    /**
     * 更新遗忘状态
     */
    @Headers("Content-Type: application/json")
    @POST("app/lemma/updateLemmaByRember")
    Observable<OldQbankBaseModle<EmptyVo>> updateLemmaByRember(
            @Query("serialNum") String serialNum,
            @Body HashMap<String, Object> body);
}
