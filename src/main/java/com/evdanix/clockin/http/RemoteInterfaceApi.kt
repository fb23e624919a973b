/*
 * Declares the clock-in endpoints for Retrofit to implement: every method is a POST returning an
 * RxJava 2 Observable, so a request goes out only on subscription and again on each new one. All
 * methods but fetchTimestamp send form-encoded fields, each value converted to text.
 * ClockHttpServer builds this same interface against both hosts.
 */
package com.evdanix.clockin.http

import com.evdanix.clockin.entity.AcquiredAward
import com.evdanix.clockin.entity.BaseAward
import com.evdanix.clockin.entity.ClockDialogInfo
import com.evdanix.clockin.entity.ClockInLog
import com.evdanix.clockin.entity.ClockShare
import com.evdanix.clockin.entity.ClockTimestamp
import com.evdanix.clockin.entity.ConvertedAward
import com.evdanix.clockin.entity.TargetAward
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RemoteInterfaceApi {
    @POST("common/getTimestamp")
    fun fetchTimestamp(): Observable<BaseModle<ClockTimestamp>>

    @FormUrlEncoded
    @POST("sentence-config/by-type")
    fun getSentenceConfig(@Field("type") type: Int, @Field("skuId") skuId: Int):
            Observable<BaseModle<ClockShare>>

    @FormUrlEncoded
    @POST("learn-app/gift/rules")
    fun getGiftRules(@Field("skuId") skuId: Int): Observable<BaseModle<String>>

    @FormUrlEncoded
    @POST("learn-app/punch-card/pop")
    fun getClockDialogInfo(
        @Field("skuId") skuId: Int,
        @Field("userId") userId: Int,
        @Field("last") last: Int,
        @Field("backGift") backGift: Int
    ): Observable<BaseModle<ClockDialogInfo>>

    @FormUrlEncoded
    @POST("learn-app/punch-card/log")
    fun getClockInLog(
        @Field("skuId") skuId: Int,
        @Field("userId") userId: Int, @Field("month") month: String
    ): Observable<BaseModle<ClockInLog>>

    /**
     * userId is a Long here and in the later gift calls but an Int in the punch-card calls above;
     * both are sent as the same decimal text.
     */
    @FormUrlEncoded
    @POST("learn-app/gift/award")
    fun getAcquiredAwards(
        @Field("skuId") skuId: Int,
        @Field("userId") userId: Long
    ): Observable<BaseModle<List<AcquiredAward>>>

    /**
     * Posts to the same path as convertGiftWithAddress; the two differ only in the fields sent,
     * mobile and qq here against a name, mobile and postal address there.
     */
    @FormUrlEncoded
    @POST("learn-app/gift/convert")
    fun convertGift(
        @Field("skuId") skuId: Int,
        @Field("userId") userId: Long,
        @Field("giftId") giftId: Long,
        @Field("mobile") mobile: String,
        @Field("qq") qq: String
    ): Observable<BaseModleNoinfo>

    @FormUrlEncoded
    @POST("learn-app/gift/convert")
    fun convertGiftWithAddress(
        @Field("skuId") skuId: Int,
        @Field("userId") userId: Long,
        @Field("giftId") giftId: Long,
        @Field("username") username: String,
        @Field("mobile") mobile: String,
        @Field("province") province: String,
        @Field("city") city: String,
        @Field("area") area: String,
        @Field("address") address: String
    ): Observable<BaseModleNoinfo>

    /**
     * The one gift call without skuId; the award is named by userId and giftId alone.
     */
    @FormUrlEncoded
    @POST("learn-app/gift/converted")
    fun getConvertedAward(
        @Field("userId") userId: Long,
        @Field("giftId") giftId: Long
    ): Observable<BaseModle<ConvertedAward>>

    @FormUrlEncoded
    @POST("learn-app/gift/list")
    fun getTargetAwards(
        @Field("skuId") skuId: Int,
        @Field("userId") userId: Long
    ): Observable<BaseModle<List<TargetAward>>>

    /**
     * Resubscribing or retrying this Observable posts the save again.
     */
    @FormUrlEncoded
    @POST("learn-app/punch-card/save")
    fun saveClockIn(
        @Field("skuId") skuId: Int, @Field("userId") userId: Long
    ): Observable<BaseModle<BaseAward>>
}
