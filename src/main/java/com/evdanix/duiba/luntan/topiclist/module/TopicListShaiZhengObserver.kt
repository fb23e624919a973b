/*
 * Forwards the outcome of the topic/g-c-list request to an optional listener. The constructor
 * captures user, group, minimum-id and length values so that onFailure can rebuild the same url
 * and parameter map for a cache lookup. onSubscribe hands over the Disposable. onSuccess forwards
 * only a non-null resInfo. onFailure logs the stack trace and then chooses between the response's
 * own data and cached data, depending on the failure cause.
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

class TopicListShaiZhengObserver(
        private val listenner: OnHttpResponseListenner2<List<TopicGeneral>>?,
        private val userId: Long,
        private val groupId: Long,
        private val lastMinTopicId: Long,
        private val lenght: Int,
        isShowLoading: Boolean = false
) : ApiObserver<BaseModle<List<TopicGeneral>>>(isShowLoading) {

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
        listenner?.onSubscribe(d)
    }

    override fun onSuccess(t: BaseModle<List<TopicGeneral>>) {
        // A null resInfo is swallowed without any listener call.
        t.resInfo?.let { listenner?.onSuccsess(it) }
    }

    override fun onFailure(baseModule: BaseModle<List<TopicGeneral>>?, e: Throwable) {
        XlogApi.e("TopicListModuleImp", "getTopicListShaiZheng onFailure e = ${Log.getStackTraceString(e)}")


        // NO_INFO or WRONGSTATE: report whatever resInfo the failed response held, possibly null.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
            listenner?.onFailure(baseModule?.resInfo, e)
        } else {

            val url = HttpUrlUtils.getBaseUrl() + "topic/g-c-list"
            // Has the same keys as TopicListQiuZhuObserver's map, but a different path, so only
            // the url keeps the two cache lookups apart.
            val map = mapOf("lguid" to userId, "gid" to groupId, "mid" to lastMinTopicId, "len" to lenght)
            listenner?.apply {
                // The cached resInfo, or null when nothing is found, is delivered through
                // onFailure together with the original error.
                onFailure(HttpCacheHelper.getCacheObject<BaseModle<List<TopicGeneral>>>(url, map, TopicListShaiZhengTypeToken())?.resInfo, e)
            }
        }
    }

}
