/*
 * Passes the result of a topic/search request filtered by an example id to an optional listener,
 * and on failure may pass on a cached copy of the same page instead. onSubscribe forwards the
 * disposable, and onSuccess hands over the payload. onFailure logs the stack trace and then either
 * passes on the response's own payload or looks up a cached response. That lookup is built from
 * the request values stored in the constructor, so they must match the values the original call
 * sent.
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
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import io.reactivex.disposables.Disposable

class ExampleTopicListObserver(
    private val listener: OnHttpResponseListenner2<List<TopicGeneral>>?,
    private val userId: Long,
    private val type: Int,
    private val groupId: Long,
    private val exampleId: Long,
    private val pageIndex: Int,
    private val lengh: Int,
    showLoading : Boolean = false
) : ApiObserver<BaseModle<List<TopicGeneral>>>(showLoading) {
    override fun onSubscribe(d: Disposable) {
        listener?.onSubscribe(d)
    }
    /**
     * If resInfo is null, the listener is not called at all, so the caller hears neither success
     * nor failure for that response.
     */
    override fun onSuccess(baseModule: BaseModle<List<TopicGeneral>>) {
        baseModule.resInfo?.let {
            listener?.onSuccsess(it)
        }
    }
    override fun onFailure(baseModule: BaseModle<List<TopicGeneral>>?, e: Throwable) {
        XlogApi.e("TopicListModuleImp", "getTopicListLunTanHomeMainFiltrateExample onFailure e = ${Log.getStackTraceString(e)}")
        // For these two causes, the response's own resInfo goes to the listener, or null when
        // baseModule is null. Any other cause, including one httpApiFailureCause does not match,
        // falls through to the cache lookup below.
        if (e.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
            listener?.onFailure(baseModule?.resInfo, e)
        } else {
            // Fall back to the cached response of the same request
            val requestUrl = HttpUrlUtils.getBaseUrl() + "topic/search"
            // These keys and values have to mirror the live topic/search call for the lookup to
            // find its copy; changing a key name or value type here breaks that match.
            val requestParams = mapOf(
                "lguid" to userId,
                "t" to type,
                "gid" to groupId,
                "eid" to exampleId,
                "idx" to pageIndex,
                "len" to lengh
            )
            // When the lookup returns null, the listener still gets onFailure, with null data,
            // together with the original exception e.
            listener?.onFailure(
                HttpCacheHelper.getCacheObject<BaseModle<List<TopicGeneral>>>(
                    url = requestUrl,
                    params = requestParams,
                    typeToken = ExampleTopicListTypeToken()
                )?.resInfo, e
            )
        }
    }
    /**
     * Completion is not forwarded, so the listener only ever hears onSubscribe, onSuccsess and
     * onFailure.
     */
    override fun onComplete() {
    }
}
