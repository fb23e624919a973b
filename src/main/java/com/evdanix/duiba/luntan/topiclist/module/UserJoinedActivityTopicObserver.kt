/*
 * Passes the result of the share/g-j-st request, a list of TopicSpecial for a chosen user, to an
 * optional listener. It falls back to a cached copy of the same request on some failures.
 * onSuccess and onSubscribe only forward. onFailure logs the stack trace and then hands the
 * listener either the response's own payload or a cached one, looked up by URL and a map of the
 * user id, lastMinTopicId and length given to the constructor.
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
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import io.reactivex.disposables.Disposable

class UserJoinedActivityTopicObserver(
    private val listener: OnHttpResponseListenner2<List<TopicSpecial>>?,
    private val willSelectedUserId : Long,
    private val lastMinTopicId: Long,
    private val lenght: Int,
    showLoading: Boolean = false
) : ApiObserver<BaseModle<List<TopicSpecial>>>(showLoading) {
    /**
     * A null resInfo means no callback at all for this response.
     */
    override fun onSuccess(baseModule: BaseModle<List<TopicSpecial>>) {
        baseModule.resInfo?.let {
            listener?.onSuccsess(it)
        }
    }

    override fun onSubscribe(d: Disposable) {
        listener?.onSubscribe(d)
    }

    /**
     * Completion is not reported; the listener only gets the other three callbacks.
     */
    override fun onComplete() {
    }

    override fun onFailure(baseModule: BaseModle<List<TopicSpecial>>?, e: Throwable) {
        XlogApi.e("TopicListModuleImp", "getTopicListUserJoinHuoDong onFailure e = ${Log.getStackTraceString(e)}")
        // These two causes pass the response's resInfo through, or null without a baseModule; all
        // other causes use the cache lookup.
        if (e.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO || e.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
            listener?.onFailure(baseModule?.resInfo, e)
        } else {
            // Fall back to the cached response of the same request
            val requestUrl = HttpUrlUtils.getBaseUrl() + "share/g-j-st"
            // The map pairs the constructor values with the request's keys; they must equal the
            // ones sent in the live call for the cached copy to be found.
            val requestParams = mapOf(
                "uid" to willSelectedUserId,
                "uid" to willSelectedUserId,
                "mid" to lastMinTopicId,
                "len" to lenght)
            // Even on a cache miss, onFailure is called with null data and e.
            listener?.onFailure(
                HttpCacheHelper.getCacheObject<BaseModle<List<TopicSpecial>>>(
                    url = requestUrl,
                    params = requestParams,
                    typeToken = UserJoinedActivityTypeToken()
                )?.resInfo, e
            )
        }
    }
}
