/*
 * Relays the reply/f-m-replys result as a list of TopicSpecialRelyMe to an optional listener,
 * falling back to cached data on failure. The observed type declares the list itself nullable. The
 * constructor keeps the user id, the type sent as "t", the minimum id, the length and appType for
 * rebuilding the cache lookup. Callbacks run in the usual order: onSubscribe passes the
 * Disposable, then onSuccess or onFailure reports. onComplete forwards nothing.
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
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecialRelyMe
import io.reactivex.disposables.Disposable

class TopicListReplyThisUserSpecialObserver(
        private val listenner: OnHttpResponseListenner2<List<TopicSpecialRelyMe>>?,
        private val willSelectedUserId: Long,
        private val type: Int,
        private val lastMinTopicId: Long,
        private val lenght: Int,
        private val appType: Int,
        isShowLoading: Boolean = false
) : ApiObserver<BaseModle<List<TopicSpecialRelyMe>?>>(isShowLoading) {

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
        listenner?.onSubscribe(d)
    }


    override fun onSuccess(t: BaseModle<List<TopicSpecialRelyMe>?>) {
        // Because the list is declared nullable, ?.let is the only guard, and a null list triggers
        // no callback.
        t.resInfo?.let { listenner?.onSuccsess(it) }
    }

    override fun onFailure(baseModule: BaseModle<List<TopicSpecialRelyMe>?>?, e: Throwable) {
        XlogApi.e("TopicListModuleImp", "getTopicListRplyThisUserSpecial onFailure e = ${Log.getStackTraceString(e)}")


        // Only these two causes report the failed response's own resInfo; the rest consult the
        // cache.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
            listenner?.onFailure(baseModule?.resInfo, e)
        } else {

            val url = HttpUrlUtils.getBaseUrl() + "reply/f-m-replys"
            // Same url as the general reply observer, but this map adds "t". The map must list the
            // same parameters the request used.
            val map = mapOf("uid" to willSelectedUserId, "t" to type, "mid" to lastMinTopicId, "len" to lenght,"appType" to appType)
            listenner?.apply {
                // A missing cache entry or a null cached list both reach the listener as null.
                onFailure(HttpCacheHelper.getCacheObject<BaseModle<List<TopicSpecialRelyMe>?>>(url, map, TopicListReplyThisUserSpecialTypeToken())?.resInfo, e)
            }
        }
    }

}
