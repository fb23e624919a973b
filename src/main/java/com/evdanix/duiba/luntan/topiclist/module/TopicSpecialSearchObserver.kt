/*
 * Relays the outcome of a TopicSpecial keyword search to an optional OnHttpResponseListenner2.
 * Successful responses pass on only their resInfo. Failures are logged. "No info" and "wrong
 * state" causes go straight to the listener with the server payload. Any other cause looks up
 * share/search in HttpCacheHelper with the search fields and hands that cached payload to
 * onFailure. The constructor fields serve only that lookup. onComplete does nothing.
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

class TopicSpecialSearchObserver(
    private val onHttpResponseListenner: OnHttpResponseListenner2<List<TopicSpecial>>?, private val userId: Long,
    private val groupId: Long, private val topicKeyword: String,
    private val pageIndex: Int, private val lenght: Int, isShowLoading: Boolean = false
) : ApiObserver<BaseModle<List<TopicSpecial>>>(isShowLoading) {
    override fun onComplete() {
    }

    /**
     * The caller receives the Disposable here, so it can cancel the request.
     */
    override fun onSubscribe(d: Disposable) {
        onHttpResponseListenner?.onSubscribe(d)
    }

    override fun onFailure(baseModule: BaseModle<List<TopicSpecial>>?, e: Throwable) {
        XlogApi.e(
            "TopicListModuleImp",
            "getTopicListSpecialSearch onFailure e = " + Log.getStackTraceString(e)
        )
        // These server-side causes forward baseModule?.resInfo, which can be null, without
        // touching the cache.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO ||
            e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE
        ) {//服务器返回无数据或状态错误
            onHttpResponseListenner?.onFailure(baseModule?.resInfo, e)
        } else {//其他异常，读取缓存
            // The lookup map is built from the constructor fields. For example, topicKeyword
            // "abc", pageIndex 2 and lenght 10 give topic=abc, idx=2, len=10 alongside lguid and
            // gid.
            val url = HttpUrlUtils.getBaseUrl() + "share/search"
            val param = mapOf(
                "lguid" to userId,
                "gid" to groupId,
                "topic" to topicKeyword,
                "idx" to pageIndex,
                "len" to lenght,
            )
            onHttpResponseListenner?.let {
                // Cached data, or null when nothing is found, is still reported through onFailure
                // together with the original throwable.
                val baseModle: BaseModle<List<TopicSpecial>>? =
                    HttpCacheHelper.getCacheObject(url, param, TopicSpecialSearchToken())
                it.onFailure(baseModle?.resInfo, e)
            }
        }
    }

    /**
     * A response whose resInfo is null ends silently, with no success or failure callback.
     */
    override fun onSuccess(baseModule: BaseModle<List<TopicSpecial>>) {
        baseModule.resInfo?.let {
            onHttpResponseListenner?.onSuccsess(it)
        }
    }
}
