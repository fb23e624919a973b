/*
 * Retrofit interface for topic push lookups and push click records, created in ForumHttpServer as
 * textAreaHttpApi on the base URL.
 */
package com.evdanix.duiba.luntan.http

import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.frame.FrameHelper

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TopicPushApi{


    @FormUrlEncoded
    @POST("topic/push")
    fun pushTopic(@Field("skuId") skuId: Int,@Field("groupId") gId:Int): Observable<BaseModle<TopicGeneral>>

    /**
     * When a Kotlin call omits groupId, the default reads the current group from FrameHelper at
     * that moment. Java callers must pass it, since no overloads are generated.
     */
    @FormUrlEncoded
    @POST("topic/pushClickRecord")
    fun ClickAdd(@Field("groupId") gId:Int=FrameHelper.getGroupId(ApplicationHelper.mAppContext).toInt()): Observable<BaseModle<String>>

}
