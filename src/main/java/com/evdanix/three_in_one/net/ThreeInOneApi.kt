package com.evdanix.three_in_one.net

import com.evdanix.three_in_one.model.GuideBaseModel
import com.evdanix.three_in_one.model.PublicClassBean
import com.evdanix.three_in_one.model.ThreeInOneDYScreenPushBean
import com.evdanix.three_in_one.model.ThreeInOneTopicBean
import com.evdanix.tool_core.net.BaseModel
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 三合一卡片的接口（帮根地址）
 */
interface ThreeInOneApi {

    /** 抖音半屏推送：给该用户推送的一条帖子，没有时 resInfo 为空 */
    @GET("threeInOne/getDYScreenPush")
    fun getDYScreenPush(@Query("userId") userId: Long): Observable<BaseModel<ThreeInOneDYScreenPushBean>>

    /** 右上角卡片的内容，没有时 resInfo 为空 */
    @GET("threeInOne/getThreeTopic")
    fun getThreeTopic(@Query("userId") userId: Long): Observable<BaseModel<ThreeInOneTopicBean>>

    /** 当天的公开课（课堂根地址） */
    @GET("publicClass/getTodayPublicClass")
    fun getTodayPublicClass(@Query("skuId") skuId: Int, @Query("type") type: Int, @Query("userId") userId: Int): Observable<BaseModel<ArrayList<PublicClassBean>>>

    /** 关注用的微信小程序原始 id（引导根地址） */
    @get:GET("guide/getMiniProgramOriginalId")
    val miniProgramOriginalId: Observable<GuideBaseModel<String>>
}
