/*
 * Relays the paged main page general topic request to an optional listener and unwraps resInfo
 * from the BaseModle wrapper. onSubscribe hands the Disposable on, and onSuccess forwards only a
 * non-null payload. onFailure logs the error, then reports either the server's own payload or a
 * cached copy. The user, group, page index and length are kept only to rebuild the cache lookup.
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
 * 综合页请求回来的内部结构
 */
class TopicListMainPageGeneralObserver (private val listener: OnHttpResponseListenner2<List<TopicGeneral>>?,
                                        private val userId: Long,
                                        private val groupId: Long,
                                        private val pageIndex: Int,
                                        private val lenght: Int,
                                        isShowLoading: Boolean = false) : ApiObserver<BaseModle<List<TopicGeneral>>>(isShowLoading) {

    override fun onSubscribe(d: Disposable) {
        listener?.onSubscribe(d)
    }

    /**
     * A response whose resInfo is null reaches the listener neither as success nor as failure.
     */
    override fun onSuccess(baseModule: BaseModle<List<TopicGeneral>>) {
        baseModule.resInfo?.let {
            listener?.onSuccsess(it)
        }
    }

    override fun onFailure(baseModule: BaseModle<List<TopicGeneral>>?, e: Throwable) {
        XlogApi.e("TopicListModuleImp","getTopicListMainPageGeneral onFailure e = "+Log.getStackTraceString(e))
        // For these two causes the server did answer, so its payload, possibly null, is reported
        // and the cache is skipped.
        if (e.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO
                || e.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE){
            listener?.onFailure(baseModule?.resInfo,e)
            return
        }
        // 其他失败时回退到本地缓存
        val url =  HttpUrlUtils.getBaseUrl() + "topic/g-hts"
        // The lookup depends on the exact user, group, page index and length this observer was
        // built with, so each page is read on its own.
        val params = mapOf(
                "lguid" to userId,
                "gid" to groupId,
                "idx" to pageIndex,
                "len" to lenght)
        // Cached data reaches the listener through onFailure along with the error, never through
        // onSuccess. With no listener the cache is not read.
        listener?.let {
            val cacheInfo = HttpCacheHelper.getCacheObject<BaseModle<List<TopicGeneral>>>(url, params, MainPageGeneralResultType())
            it.onFailure(cacheInfo?.resInfo,e)
        }
    }

    override fun onComplete() {
    }
}
