/*
 * Relays the paged recommended topic request to an optional listener, unwrapping resInfo from the
 * response wrapper. onSubscribe forwards the Disposable, and onSuccess forwards only a non-null
 * payload. onFailure logs the error, then reports either the server's payload or a cached copy.
 * The group, topic title, page index and length are kept only to rebuild the cache lookup.
 */
package com.evdanix.duiba.luntan.topiclist.module

import android.util.Log
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.http.cache.HttpCacheHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.httpApiFailureCause
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import io.reactivex.disposables.Disposable

/**
 * Unlike the sibling observers, isShowLoading has no default, and no user id is taken.
 */
class TopicListRecommendObserver(private val listener: OnHttpResponseListenner2<List<TopicGeneral>>?,
                                     private val groupId: Long ,
                                     private val topicTitle: String ,
                                     private val pageIndex: Int ,
                                     private val lengh: Int ,
                                     isShowLoading: Boolean) : ApiObserver<BaseModle<List<TopicGeneral>>>(isShowLoading) {
    override fun onSuccess(baseModule: BaseModle<List<TopicGeneral>>) {
        // When resInfo is null nothing is called, so the caller sees neither success nor failure
        // for this response.
        baseModule.resInfo?.let {
            listener?.onSuccsess(it)
        }

    }

    override fun onSubscribe(d: Disposable) {
        listener?.onSubscribe(d)
    }

    override fun onFailure(baseModule: BaseModle<List<TopicGeneral>>?, e: Throwable) {
        XlogApi.e("TopicListModuleImp","getTopicListLunTanHomeMainSearchKeyWord onFailure e = "+Log.getStackTraceString(e))
        // The server answered in these two cases, so its payload is passed on and the method
        // returns before any cache read.
        if (e.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO
                || e.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE){
            listener?.onFailure(baseModule?.resInfo,e)
            return
        }
        // 其他失败时回退到本地缓存
        val url =  HttpUrlUtils.getBaseUrl() + "newIndex/getRecommendTopicList"
        // For group 9, title "abc", page 0 and length 20, the lookup map is {gid=9, topic=abc,
        // idx=0, len=20}; changing the title or page reads a different entry.
        val params = mapOf(
                "gid" to groupId,
                "topic" to topicTitle,
                "idx" to pageIndex,
                "len" to lengh)
        // The fallback result, or null on a miss, arrives through onFailure with the error; no
        // lookup happens without a listener.
        listener?.let {
            val cacheInfo = HttpCacheHelper.getCacheObject<BaseModle<List<TopicGeneral>>>(url, params, RecommendTopicResultType())
            it.onFailure(cacheInfo?.resInfo,e)
        }

    }

    override fun onComplete() {
    }
}
