package com.android.duia.courses.net

import com.android.duia.courses.model.BaseModel
import com.android.duia.courses.model.GoodsBean
import com.android.duia.courses.model.PublicClassBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 课程模块接口
 */
interface CoursesApi {

    /** 当前 sku 在售的商品：courseType 0 系统课，1 专题课 */
    @GET("goods/getGoodsListByType")
    fun getGoodsListByType(@Query("skuId") skuId: Int, @Query("courseType") courseType: Int): Observable<BaseModel<ArrayList<GoodsBean>>>

    /** 今天的公开课，state 标出用户是否已预约 */
    @GET("publicClass/getTodayPublicClass")
    fun getTodayPublicClass(@Query("skuId") skuId: Int, @Query("type") type: Int, @Query("userId") userId: Int): Observable<BaseModel<List<PublicClassBean>>>

    /** 首页的今天公开课 */
    @GET("publicClass/getMainPagePublicClass")
    fun getMainPagePublicClass(@Query("skuId") skuId: Int, @Query("userId") userId: Int): Observable<BaseModel<ArrayList<PublicClassBean>>>

    /** 今天之后 days 天内的公开课 */
    @GET("publicClass/getMainPagePublicClassRecent")
    fun getMainPagePublicClassRecent(@Query("skuId") skuId: Int, @Query("days") days: Int, @Query("userId") userId: Int): Observable<BaseModel<ArrayList<PublicClassBean>>>

    /** 预约公开课 */
    @POST("publicClass/subscribe")
    fun subscribePublicClass(@Query("userId") userId: Int, @Query("skuId") skuId: Int, @Query("classId") classId: Long): Observable<BaseModel<Any>>

    /** 记下用户进过的公开课直播 */
    @POST("publicClass/setLiveRecord")
    fun setLiveRecord(@Query("userId") userId: Long, @Query("skuId") skuId: Int, @Query("classId") classId: Int): Observable<BaseModel<Any>>

    /** 免费领取商品 */
    @POST("goods/receiveFree")
    fun receiveFreeGoods(@Query("userId") userId: Int, @Query("goodsId") goodsId: Int): Observable<BaseModel<Any>>
}
