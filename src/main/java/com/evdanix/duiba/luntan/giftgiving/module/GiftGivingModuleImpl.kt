/*
 * Implements the gift-giving calls on top of the forum HTTP server. Each method builds the request
 * Observable, runs it on the io scheduler with results delivered on the Android main thread,
 * subscribes an ApiObserver itself and returns that same Observable. The observer adapts responses
 * to the optional listener: success passes on only a non-null resInfo, and failure is logged and
 * then forwarded. Only the goods list falls back to locally cached data, and only for failure
 * causes other than the two HttpApiWrongState ones it checks.
 */
package com.evdanix.duiba.luntan.giftgiving.module

import android.util.Log

import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.http.cache.HttpCacheHelper
import com.evdanix.duiba.base_core.kt.ext.httpApiFailureCause
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.duiba.luntan.giftgiving.entity.UserIntegral
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GiftGivingModuleImpl: GiftGivingModule {
    override fun getGoodsList(
        userId: Long,
        goodsType: Int,
        minId: Long,
        goodsLenght: Int,
        listenner: OnHttpResponseListenner2<List<GoodsDetail>>?
    ): Observable<BaseModle<List<GoodsDetail>>> {

        val responseObservable = ForumHttpServer.getServer().getGoodsListWithGoodsType(userId, goodsType, minId, goodsLenght)
        val observable = responseObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        // This internal subscription is what drives the listener callbacks, so a caller gets
        // results without subscribing to the returned Observable.
        observable.subscribe(object :ApiObserver<BaseModle<List<GoodsDetail>>>(){

            override fun onSubscribe(d: Disposable) {
                // Handing over the Disposable lets the listener dispose the subscription.
                listenner?.onSubscribe(d)

            }

            override fun onSuccess(baseModule: BaseModle<List<GoodsDetail>>) {
                // When resInfo is null this override notifies the listener of nothing.
                baseModule.resInfo?.let {
                    listenner?.onSuccsess(it)
                }
            }

            override fun onFailure(baseModule: BaseModle<List<GoodsDetail>>?, e: Throwable) {
                XlogApi.e("TopicDetailActivityModuleImp", "getGoodsListWithGoodsType onFailure e = " + Log.getStackTraceString(e))
                // For these two causes the failed response's own resInfo, possibly null, is passed
                // on with no cache lookup.
                if (e.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                    listenner?.onFailure(baseModule?.resInfo, e)


                } else {
                    // 请求失败时回退到本地缓存的数据
                    val url =HttpUrlUtils.getBaseUrl()+"goods/g-list"
                    // The cache is looked up by this URL plus these short keys, mapped one to one
                    // from the method's arguments.
                    val params = mapOf(
                        "uid" to userId,
                        "t" to goodsType,
                        "mid" to minId,
                        "len" to goodsLenght
                    )
                    // The cache is read only when a listener exists, since nothing else would use
                    // the result.
                    listenner?.let {
                        // TypeToken keeps the generic type for parsing the cached entry; a null
                        // cache object passes null, and cached goods still arrive through
                        // onFailure, so the listener must check its first argument.
                        val cacheObject = HttpCacheHelper.getCacheObject(url, params, object : TypeToken<BaseModle<List<GoodsDetail>>>() {})
                        it.onFailure(cacheObject?.resInfo, e)
                    }
                }




            }

            override fun onComplete() {
            }


        } )



        // Subscribing to this returned Observable adds a second subscription alongside the
        // internal one.
        return observable

    }

    override fun getUserIntegral2(
        userId: Long,
        listenner: OnHttpResponseListenner2<UserIntegral>?
    ): Observable<BaseModle<UserIntegral>> {
        val responseObservable = ForumHttpServer.getServer().getUserIntegral(userId)
        val observable =
            responseObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(object: ApiObserver<BaseModle<UserIntegral>>(){

            override fun onSubscribe(d: Disposable) {
                listenner?.onSubscribe(d)
            }

            override fun onSuccess(baseModule: BaseModle<UserIntegral>) {
                baseModule.resInfo?.let {
                    listenner?.onSuccsess(it)
                }
            }

            override fun onFailure(baseModule: BaseModle<UserIntegral>?, e: Throwable) {
                XlogApi.e("TopicDetailActivityModuleImp", "getUserIntegral onFailure e = " + Log.getStackTraceString(e))
                // Unlike getGoodsList, every failure cause goes straight to the listener with the
                // response's resInfo and no cache fallback.
                listenner?.onFailure(baseModule?.resInfo,e)
            }

            override fun onComplete() {

            }

        })
        return observable

    }

    override fun rewardTopic(
        userId: Long,
        topicId: Long,
        integral: Long,
        listenner: OnHttpResponseListenner2<Int>?
    ): Observable<BaseModle<Int>> {

        val responseObservable = ForumHttpServer.getServer().rewardsTopic(userId, topicId, integral)
        val observable =
            responseObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(object: ApiObserver<BaseModle<Int>>(){

            // Unlike the other two methods, the Disposable is not handed to the listener, so the
            // listener cannot dispose this subscription.
            override fun onSubscribe(d: Disposable) {
            }

            override fun onSuccess(baseModule: BaseModle<Int>) {
                // A null Int result is dropped without calling the listener.
                baseModule.resInfo?.let {
                    listenner?.onSuccsess(it)
                }

            }

            override fun onFailure(baseModule: BaseModle<Int>?, e: Throwable) {
                XlogApi.e("TopicDetailActivityModuleImps", "rewardsTopic onFailure e = " + Log.getStackTraceString(e))
                // No cached reward result is read; the listener gets whatever resInfo the failed
                // response carried, possibly null.
                listenner?.onFailure(baseModule?.resInfo,e)

            }

            override fun onComplete() {

            }

        })
        return observable
    }

}
