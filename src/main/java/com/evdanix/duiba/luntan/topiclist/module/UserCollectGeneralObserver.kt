/*
 * Handles the response to a request for TopicGeneral topics collected by a given user and forwards
 * it to an optional OnHttpResponseListenner2. onSuccess forwards a non-null resInfo. onFailure
 * logs, then forwards either the server payload for "no info" and "wrong state" causes, or the
 * payload HttpCacheHelper returns for topic/c-ts with the paging fields. Both failure paths call
 * onFailure, so cached lists reach the listener as failure data.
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

class UserCollectGeneralObserver(
    private val onHttpResponseListenner: OnHttpResponseListenner2<List<TopicGeneral>>?, private val willSelectedUserId: Long,
    private val loginUserId: Long, private val lastMinCollect: Long,
    private val lenght: Int, isShowLoading: Boolean = false
) : ApiObserver<BaseModle<List<TopicGeneral>>>(isShowLoading) {
    override fun onComplete() {
    }

    /**
     * The listener is given the Disposable so it can dispose the subscription.
     */
    override fun onSubscribe(d: Disposable) {
        onHttpResponseListenner?.onSubscribe(d)
    }

    override fun onFailure(baseModule: BaseModle<List<TopicGeneral>>?, e: Throwable) {
        XlogApi.e(
            "TopicListModuleImp",
            "getTopicListThisUserCellectGeneral onFailure e = " + Log.getStackTraceString(e)
        )
        // Server-reported empty or bad-state results bypass the cache. Their resInfo, possibly
        // null, is forwarded unchanged.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO ||
            e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE
        ) {//服务器返回无数据或状态错误
            onHttpResponseListenner?.onFailure(baseModule?.resInfo, e)
        } else {//其他异常，读取缓存
            val url = HttpUrlUtils.getBaseUrl() + "topic/c-ts"
            // uid is the user whose collection is viewed and lguid is the logged-in user. For
            // example, viewing user 7 while logged in as 3, with lastMinCollect 0 and lenght 20,
            // gives uid=7, lguid=3, mid=0, len=20.
            val param = mapOf(
                "uid" to willSelectedUserId,
                "lguid" to loginUserId,
                "mid" to lastMinCollect,
                "len" to lenght
            )
            onHttpResponseListenner?.let {
                // When nothing is cached this is null, and the listener still gets onFailure with
                // a null payload.
                val baseModle: BaseModle<List<TopicGeneral>>? =
                    HttpCacheHelper.getCacheObject(url, param, UserCollectGeneralToken())
                it.onFailure(baseModle?.resInfo, e)
            }
        }
    }

    /**
     * No callback fires if resInfo is null.
     */
    override fun onSuccess(baseModule: BaseModle<List<TopicGeneral>>) {
        baseModule.resInfo?.let {
            onHttpResponseListenner?.onSuccsess(it)
        }
    }
}
