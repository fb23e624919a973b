/*
 * Relays the paged topic keyword search request to an optional listener, unwrapping resInfo from
 * BaseModle. onSubscribe forwards the Disposable so the caller can cancel, and onSuccess forwards
 * only a non-null payload. onFailure logs the error and, unless the server itself replied, reports
 * a cached copy of the same search instead. All constructor values except isShowLoading exist only
 * to rebuild that cache lookup.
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

class TopicListSearchKeywordObserver(private val listener: OnHttpResponseListenner2<List<TopicGeneral>>?,
                                    private val userId: Long ,
                                    private val type: Int ,
                                    private val groupId: Long ,
                                    private val topicKeyword: String ,
                                    private val pageIndex: Int ,
                                    private val lengh: Int ,
                                    isShowLoading: Boolean = false) : ApiObserver<BaseModle<List<TopicGeneral>>>(isShowLoading) {
    override fun onSuccess(baseModule: BaseModle<List<TopicGeneral>>) {
        // A null resInfo produces no listener call at all.
        baseModule.resInfo?.let {
            listener?.onSuccsess(it)
        }

    }

    override fun onSubscribe(d: Disposable) {
        listener?.onSubscribe(d)
    }

    override fun onFailure(baseModule: BaseModle<List<TopicGeneral>>?, e: Throwable) {
        XlogApi.e("TopicListModuleImp","getTopicListLunTanHomeMainSearchKeyWord onFailure e = "+Log.getStackTraceString(e))
        // A server reply with no info or a wrong state is reported with its own payload, possibly
        // null, and skips the cache.
        if (e.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO
                || e.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE){
            listener?.onFailure(baseModule?.resInfo,e)
            return
        }
        // 其他失败时回退到本地缓存
        val url =  HttpUrlUtils.getBaseUrl() + "topic/search"
        // With userId 5, type 1, groupId 9, keyword "abc", page 0 and length 20, the map is
        // {lguid=5, t=1, gid=9, topic=abc, idx=0, len=20}; every field takes part in the lookup.
        val params = mapOf(
                "lguid" to userId,
                "t" to type,
                "gid" to groupId,
                "topic" to topicKeyword,
                "idx" to pageIndex,
                "len" to lengh)
        // Cached results come back through onFailure alongside the error rather than through
        // onSuccess; a miss passes null.
        listener?.let {
            val cacheInfo = HttpCacheHelper.getCacheObject<BaseModle<List<TopicGeneral>>>(url, params, SearchKeywordResultType())
            it.onFailure(cacheInfo?.resInfo,e)
        }

    }

    override fun onComplete() {
    }
}
