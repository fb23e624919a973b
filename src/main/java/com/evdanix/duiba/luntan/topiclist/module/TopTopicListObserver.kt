/*
 * Passes the result of the topic/top-list request, for one user and group, to an optional listener
 * as a list of TopicGeneralTop3. onSubscribe and onSuccess forward directly. onFailure logs the
 * stack trace, then passes on either the response's own payload or a cached copy looked up with
 * the same URL and the two request values. Unlike the search observers, this lookup carries no
 * paging or filter keys.
 */
package com.evdanix.duiba.luntan.topiclist.module

import com.evdanix.duiba.base_core.kt.ext.httpApiFailureCause
import android.util.Log
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.http.cache.HttpCacheHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import io.reactivex.disposables.Disposable

class TopTopicListObserver(
    private val listener: OnHttpResponseListenner2<List<TopicGeneralTop3>>?,
    private val userId: Long,
    private val groupId: Long,
    showLoading: Boolean = false
) : ApiObserver<BaseModle<List<TopicGeneralTop3>>>(showLoading) {
    /**
     * A null resInfo skips the listener entirely, so no callback follows that success.
     */
    override fun onSuccess(baseModule: BaseModle<List<TopicGeneralTop3>>) {
        baseModule.resInfo?.let {
            listener?.onSuccsess(it)
        }
    }

    override fun onFailure(baseModule: BaseModle<List<TopicGeneralTop3>>?, e: Throwable) {
        XlogApi.e("TopicListModuleImp", "getTopicListTop onFailure e = ${Log.getStackTraceString(e)}")
        // These two causes pass on the response's resInfo, or null without a baseModule; any other
        // cause tries the cache.
        if (e.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
            listener?.onFailure(baseModule?.resInfo, e)
        } else {
            // Fall back to the cached response of the same request
            val requestUrl = HttpUrlUtils.getBaseUrl() + "topic/top-list"
            // Only the user id and group id form the lookup, so one cached copy stands for each
            // user and group pair.
            val requestParams = mapOf(
                "lguid" to userId, "gid" to groupId)
            // On a cache miss, the listener receives null data along with e, so onFailure fires
            // either way.
            listener?.onFailure(
                HttpCacheHelper.getCacheObject<BaseModle<List<TopicGeneralTop3>>>(
                    url = requestUrl,
                    params = requestParams,
                    typeToken = TopTopicListTypeToken()
                )?.resInfo, e
            )
        }
    }

    override fun onSubscribe(d: Disposable) {
        listener?.onSubscribe(d)
    }

    /**
     * Completion is deliberately not forwarded to the listener.
     */
    override fun onComplete() {
    }
}
