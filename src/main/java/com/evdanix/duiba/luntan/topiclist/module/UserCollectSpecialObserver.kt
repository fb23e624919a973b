/*
 * Processes the response to a request for TopicSpecial items collected by a user and passes it to
 * an optional OnHttpResponseListenner2. Success forwards only a non-null resInfo. Failure is
 * logged first. "No info" and "wrong state" causes forward the server payload. Other causes read
 * share/c-ts from HttpCacheHelper using the viewed user, logged-in user, type and paging fields.
 * Either way the listener hears onFailure, with the original throwable.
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

class UserCollectSpecialObserver(
    private val onHttpResponseListenner: OnHttpResponseListenner2<List<TopicSpecial>>?, private val willSelectedUserId: Long,
    private val loginUserId: Long, private val type: Int,
    private val lastMinCollectId: Long, private val lenght: Int, isShowLoading: Boolean = false
) : ApiObserver<BaseModle<List<TopicSpecial>>>(isShowLoading) {
    override fun onComplete() {
    }

    /**
     * The Disposable is forwarded so the listener can cancel the request.
     */
    override fun onSubscribe(d: Disposable) {
        onHttpResponseListenner?.onSubscribe(d)
    }

    override fun onFailure(baseModule: BaseModle<List<TopicSpecial>>?, e: Throwable) {
        XlogApi.e(
            "TopicListModuleImp",
            "getTopicListThisUserCellectSpecial onFailure e = " + Log.getStackTraceString(e)
        )
        // For these two causes the cache is skipped and the server's resInfo, possibly null, is
        // passed on.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO ||
            e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE
        ) {//服务器返回无数据或状态错误
            onHttpResponseListenner?.onFailure(baseModule?.resInfo, e)
        } else {//其他异常，读取缓存
            val url = HttpUrlUtils.getBaseUrl() + "share/c-ts"
            // Compared with the general collection map, the key t is added. For example, uid 7,
            // lguid 3, type 2, lastMinCollectId 0 and lenght 15 give uid=7, lguid=3, t=2, mid=0,
            // len=15.
            val param = mapOf(
                "uid" to willSelectedUserId,
                "lguid" to loginUserId,
                "t" to type,
                "mid" to lastMinCollectId,
                "len" to lenght
            )
            onHttpResponseListenner?.let {
                // A cache miss yields null, which is still delivered as the failure payload.
                val baseModle: BaseModle<List<TopicSpecial>>? =
                    HttpCacheHelper.getCacheObject(url, param, UserCollectSpecialToken())
                it.onFailure(baseModle?.resInfo, e)
            }
        }
    }

    /**
     * If resInfo is null, the listener gets neither onSuccsess nor onFailure.
     */
    override fun onSuccess(baseModule: BaseModle<List<TopicSpecial>>) {
        baseModule.resInfo?.let {
            onHttpResponseListenner?.onSuccsess(it)
        }
    }
}
