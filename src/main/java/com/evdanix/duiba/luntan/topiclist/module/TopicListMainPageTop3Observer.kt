/*
 * Relays the main page top-three special topic request to an optional listener as
 * List<TopicSpecial>. It follows the same path as the general observer: it forwards the Disposable
 * and forwards a non-null payload on success. On failure it either reports the server's payload or
 * falls back to a cached copy. Only the user and group ids are kept, because this request has no
 * paging.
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
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import io.reactivex.disposables.Disposable

/**
 * 综合页请求头3的话题
 */
class TopicListMainPageTop3Observer (private val listener: OnHttpResponseListenner2<List<TopicSpecial>>?,
                                        private val userId: Long,
                                        private val groupId: Long,
                                        isShowLoading: Boolean = false) : ApiObserver<BaseModle<List<TopicSpecial>>>(isShowLoading) {

    override fun onSubscribe(d: Disposable) {
        listener?.onSubscribe(d)
    }

    override fun onSuccess(baseModule: BaseModle<List<TopicSpecial>>) {
        // A null resInfo is dropped silently, so the listener gets no callback for that response.
        baseModule.resInfo?.let {
            listener?.onSuccsess(it)
        }
    }

    override fun onFailure(baseModule: BaseModle<List<TopicSpecial>>?, e: Throwable) {
        XlogApi.e("TopicListModuleImp","getTopicListMainPageTop3 onFailure e = "+Log.getStackTraceString(e))
        // These causes mean the server replied, so its resInfo, possibly null, goes out as-is and
        // no cache is read.
        if (e.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO
                || e.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE){
            listener?.onFailure(baseModule?.resInfo,e)
            return
        }
        // 其他失败时回退到本地缓存
        val url =  HttpUrlUtils.getBaseUrl() + "share/g-s-h"
        // With userId 5 and groupId 9 the lookup map is {lguid=5, gid=9}; the lookup varies only
        // by user and group.
        val params = mapOf(
                "lguid" to userId,
                "gid" to groupId)
        // A cached hit is delivered through onFailure with the original error; a miss delivers
        // null.
        listener?.let {
            val cacheInfo = HttpCacheHelper.getCacheObject<BaseModle<List<TopicSpecial>>>(url, params, MainPageTop3ResultType())
            it.onFailure(cacheInfo?.resInfo,e)
        }
    }

    override fun onComplete() {
    }
}
