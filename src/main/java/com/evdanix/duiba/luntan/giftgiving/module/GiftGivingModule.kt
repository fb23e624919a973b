/*
 * Declares the gift-giving network calls: each returns an Observable of a BaseModle-wrapped result
 * and takes an optional listener for the unwrapped value or the failure.
 */
package com.evdanix.duiba.luntan.giftgiving.module

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.duiba.luntan.giftgiving.entity.UserIntegral

import io.reactivex.Observable

interface GiftGivingModule {

    /**
     * Lists GoodsDetail for a user and type; minId and goodsLenght go out as request parameters.
     */
    fun getGoodsList(
        userId:Long,
        goodsType:Int,
        minId:Long,
        goodsLenght:Int,
        listenner: OnHttpResponseListenner2<List<GoodsDetail>>?
    ): Observable<BaseModle<List<GoodsDetail>>>


    fun getUserIntegral2(
        userId:Long,
        listenner: OnHttpResponseListenner2<UserIntegral>?
    ): Observable<BaseModle<UserIntegral>>

    fun rewardTopic(
        userId: Long,
        topicId: Long,
        integral: Long,
        listenner: OnHttpResponseListenner2<Int>?
    ): Observable<BaseModle<Int>>

}
