package com.android.duia.flash.net

import com.android.duia.courses.model.BaseModel
import com.android.duia.flash.model.CommodityBuyRecordBean
import com.android.duia.flash.model.FlashBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 秒杀接口：makeRequest() 的商品接口与 makeOrderRequest() 的订单接口
 */
interface FlashApi {

    /** 当前 sku 正在进行的秒杀及其商品 */
    @GET("flash/getFlashSaleGoods")
    fun getFlashSaleGoods(@Query("skuId") skuId: Int, @Query("platform") platform: Int): Observable<BaseModel<FlashBean>>

    /** 当前 sku 最近的购买记录 */
    @GET("order/getRecentBuyRecord")
    fun getRecentBuyRecord(@Query("skuId") skuId: Int): Observable<BaseModel<List<CommodityBuyRecordBean>>>
}
