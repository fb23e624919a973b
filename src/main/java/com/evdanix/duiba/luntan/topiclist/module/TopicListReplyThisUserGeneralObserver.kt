/*
 * Reports the result of the reply/f-m-replys request, as a list of TopicGeneralRelyMe, to an
 * optional listener. The constructor keeps the target user, minimum id, length and appType because
 * onFailure uses them to rebuild the cache lookup. onSubscribe forwards the Disposable, and
 * onSuccess forwards only a non-null resInfo. onFailure logs, then reports either the failed
 * response's resInfo or the cached list through the same listener callback.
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
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import io.reactivex.disposables.Disposable

class TopicListReplyThisUserGeneralObserver(
        private val listenner: OnHttpResponseListenner2<List<TopicGeneralRelyMe>>?,
        private val willSelectedUserId: Long,
        private val lastMinTopicId: Long,
        private val lenght: Int,
        private val appType: Int,
        isShowLoading: Boolean = false
) : ApiObserver<BaseModle<List<TopicGeneralRelyMe>>>(isShowLoading) {

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
        listenner?.onSubscribe(d)
    }


    override fun onSuccess(t: BaseModle<List<TopicGeneralRelyMe>>) {
        // When resInfo is null nothing is called, so a caller waiting for an answer is never told.
        t.resInfo?.let { listenner?.onSuccsess(it) }
    }

    override fun onFailure(baseModule: BaseModle<List<TopicGeneralRelyMe>>?, e: Throwable) {
        XlogApi.e("TopicListModuleImp", "getTopicListRplyThisUserGeneral onFailure e = ${Log.getStackTraceString(e)}")


        // NO_INFO and WRONGSTATE keep the server response's data; any other cause switches to the
        // cached copy.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
            listenner?.onFailure(baseModule?.resInfo, e)
        } else {

            val url = HttpUrlUtils.getBaseUrl() + "reply/f-m-replys"
            // Unlike TopicListReplyThisUserSpecialObserver, this map has no "t" entry. It is the
            // cache lookup key together with url, so any edit here changes which cached response
            // is found.
            val map = mapOf("uid" to willSelectedUserId, "mid" to lastMinTopicId, "len" to lenght,"appType" to appType)

            listenner?.apply {
                onFailure(HttpCacheHelper.getCacheObject<BaseModle<List<TopicGeneralRelyMe>>>(url, map, TopicListReplyThisUserGeneralTypeToken())?.resInfo, e)
            }
        }
    }

}
