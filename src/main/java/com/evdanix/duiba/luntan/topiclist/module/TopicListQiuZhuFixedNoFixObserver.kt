/*
 * Passes the result of a paged topic-list request on to an optional OnHttpResponseListenner2, and
 * falls back to cached data on failure. The constructor keeps the request parameters because
 * onFailure rebuilds the cache lookup from them. onSubscribe forwards the Disposable. onSuccess
 * forwards only a non-null resInfo. onFailure logs the error, then hands the listener either the
 * failed response's own resInfo or the cached list. Failure data may be null in either branch.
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

class TopicListQiuZhuFixedNoFixObserver(
        private val listenner: OnHttpResponseListenner2<List<TopicGeneral>>?,
        private val userId: Long,
        private val groupId: Long,
        private val lastMinTopicId: Long,
        private val lenght: Int,
        private val type: Int,
        isShowLoading: Boolean = false
) : ApiObserver<BaseModle<List<TopicGeneral>>>(isShowLoading) {

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
        listenner?.onSubscribe(d)
    }


    override fun onSuccess(t: BaseModle<List<TopicGeneral>>) {
        // A success whose resInfo is null reaches no listener callback at all.
        t.resInfo?.let { listenner?.onSuccsess(it) }
    }

    override fun onFailure(baseModule: BaseModle<List<TopicGeneral>>?, e: Throwable) {
        XlogApi.e("TopicListModuleImp", "getTopicListQiuZhuFixedNoFix onFailure e = ${Log.getStackTraceString(e)}")


        // Only the NO_INFO and WRONGSTATE causes report the server's own body; every other cause,
        // such as a network error, falls through to the cache.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
            listenner?.onFailure(baseModule?.resInfo, e)
        } else {

            val url = HttpUrlUtils.getBaseUrl() + "topic/g-ques-list"
            // The map is passed to the cache lookup together with url. It differs from
            // TopicListQiuZhuObserver's map only by the "s" entry taken from type.
            val map = mapOf("lguid" to userId, "gid" to groupId, "mid" to lastMinTopicId, "len" to lenght,"s" to type)
            listenner?.apply {
                // getCacheObject can return null, so the listener gets a null list whenever no
                // cached object is found.
                onFailure(HttpCacheHelper.getCacheObject<BaseModle<List<TopicGeneral>>>(url, map, TopicListQiuZhuFixedNoFixTypeToken())?.resInfo, e)
            }
        }
    }

}
