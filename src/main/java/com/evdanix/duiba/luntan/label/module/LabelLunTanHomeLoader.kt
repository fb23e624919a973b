/*
 * Loads the forum home page's filter labels and banner posters on the io scheduler and hands the
 * results over on the main thread. Label results reach the listener. On failure, two causes pass
 * on the failed response's own payload, and every other cause falls back to a cached copy of the
 * label response for the same gid. Banner loading wraps a callback-based poster fetch in an
 * Observable that always emits one list and then completes.
 */
package com.evdanix.duiba.luntan.label.module

import com.evdanix.duiba.base_core.kt.ext.httpApiFailureCause
import android.annotation.SuppressLint
import android.util.Log
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.base_core.http.cache.HttpCacheHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.utils.PosterManager
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 论坛主页筛选标签及banner获取
 */
class LabelLunTanHomeLoader {
    /**
     * CheckResult is suppressed because the Disposable is not kept. bindToLifecycle ends the
     * subscription with the fragment's lifecycle instead.
     */
    @SuppressLint("CheckResult")
    fun loadFiltrateLabels(rxFragment: RxFragment, gid: Long, listener: OnHttpResponseListenner<List<LabelLunTanHomeSearch>>?): Observable<BaseModle<List<LabelLunTanHomeSearch>>> {
        val http = ForumHttpServer.getInstance().getTopicListLunTanHomeMainFiltrateLabel(gid)
        http.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxFragment.bindToLifecycle())
                .subscribe(object : ApiObserver<BaseModle<List<LabelLunTanHomeSearch>>>() {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onSuccess(baseModule: BaseModle<List<LabelLunTanHomeSearch>>) {
                        // A success with a null resInfo reports nothing to the listener, neither
                        // success nor failure.
                        baseModule.resInfo?.let { label->
                            listener?.onSuccsess(label)
                        }

                    }

                    override fun onFailure(baseModule: BaseModle<List<LabelLunTanHomeSearch>>?, e: Throwable) {
                        XlogApi.e("ForumHomePageFiltrateLabelmodule", "getTopicListLunTanHomeMainFiltrateLabel onFailure e = ${Log.getStackTraceString(e)}")
                        // For the no-info and wrong-state causes, the failed response's own
                        // resInfo, possibly null, is passed to the listener. Any other cause is
                        // answered from the cache.
                        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                            listener?.onFailure(baseModule?.resInfo, e)
                        } else {
                            // The cache lookup uses the base URL plus this path, with gid as the
                            // only parameter. If nothing is cached, the listener receives null
                            // together with the error.
                            val getLabel = HttpUrlUtils.getBaseUrl() + "label/g-lbs"
                            val paramsLabel = mapOf(
                                    "gid" to gid)
                            listener?.onFailure(HttpCacheHelper.getCacheObject(getLabel, paramsLabel, CacheLabelTypeToken())?.resInfo, e)
                        }
                    }

                    override fun onComplete() {
                    }

                })


        // The returned Observable is the bare source, without the schedulers or the lifecycle
        // binding applied above.
        return http
    }

    /**
     * 获取banner
     */
    @SuppressLint("CheckResult")
    fun fetchPosterBanners(rxFragment: RxFragment, subscriber: Observer<List<PosterBean>>) {
        // Both the success callback and the failure callback emit and then complete, so the
        // subscriber never gets onError from this source. A failed fetch arrives as an empty list.
        Observable.create<List<PosterBean>> { emitter ->
            PosterManager.fetchBannerData(rxFragment.requireContext(), "0", 4,
                    { posters -> emitter.onNext(posters); emitter.onComplete() },
                    { emitter.onNext(emptyList()); emitter.onComplete() })
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)
    }
}
