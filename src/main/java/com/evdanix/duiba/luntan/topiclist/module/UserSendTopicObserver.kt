/*
 * Handles the response listing TopicGeneral topics sent by the logged-in user and forwards it to
 * an optional OnHttpResponseListenner2. A non-null resInfo goes to onSuccsess. Failures are
 * logged, then forwarded with either the server payload ("no info" or "wrong state" causes) or the
 * payload HttpCacheHelper returns for topic/m-ts and the request fields. The fields are kept only
 * for that lookup, and appType is part of it.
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

class UserSendTopicObserver(
    private val onHttpResponseListenner: OnHttpResponseListenner2<List<TopicGeneral>>?, private val currentLoginedUserId: Long,
    private val lastMinTopicId: Long, private val lenght: Int, private val appType: Int, isShowLoading: Boolean = false
) : ApiObserver<BaseModle<List<TopicGeneral>>>(isShowLoading) {
    override fun onComplete() {
    }

    /**
     * The Disposable is forwarded so the listener can cancel the request.
     */
    override fun onSubscribe(d: Disposable) {
        onHttpResponseListenner?.onSubscribe(d)
    }

    override fun onFailure(baseModule: BaseModle<List<TopicGeneral>>?, e: Throwable) {
        XlogApi.e(
            "TopicListModuleImp",
            "getTopicListThisUserSendTopicRecord onFailure e = " + Log.getStackTraceString(e)
        )
        // Only these two causes pass on the server's resInfo directly; it may be null.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO ||
            e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE
        ) {//服务器返回无数据或状态错误
            onHttpResponseListenner?.onFailure(baseModule?.resInfo, e)
        } else {//其他异常，读取缓存
            val url = HttpUrlUtils.getBaseUrl() + "topic/m-ts"
            // uid and lguid both take currentLoginedUserId, because the list is the logged-in
            // user's own. For example, user 3 with lastMinTopicId 0, lenght 20 and appType 1 gives
            // uid=3, lguid=3, mid=0, len=20, appType=1.
            val param = mapOf(
                "uid" to currentLoginedUserId,
                "lguid" to currentLoginedUserId,
                "mid" to lastMinTopicId,
                "len" to lenght,
                "appType" to appType
            )
            onHttpResponseListenner?.let {
                // A null result from the cache is still reported through onFailure with the
                // original throwable.
                val baseModle: BaseModle<List<TopicGeneral>>? =
                    HttpCacheHelper.getCacheObject(url, param, UserSendTopicToken())
                it.onFailure(baseModle?.resInfo, e)
            }
        }
    }

    /**
     * If resInfo is null, the listener is not called at all.
     */
    override fun onSuccess(baseModule: BaseModle<List<TopicGeneral>>) {
        baseModule.resInfo?.let {
            onHttpResponseListenner?.onSuccsess(it)
        }
    }
}
