/*
 * Receives the result of a TopicSpecial list request and passes it to an optional
 * OnHttpResponseListenner2. On success it passes on the resInfo payload. On failure it logs the
 * error, then passes on either the server's own payload or, for other causes, the payload
 * HttpCacheHelper returns for share/gs-t and the request fields. The constructor fields are used
 * only to rebuild that cache lookup. With a null listener, only the log line runs.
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

class TopicSpecialListObserver(
    private val onHttpResponseListenner: OnHttpResponseListenner2<List<TopicSpecial>>?, private val userId: Long,
    private val groupId: Long, private val type: Int,
    private val lastMinTopicId: Long, private val lenght: Int, isShowLoading: Boolean = false
) : ApiObserver<BaseModle<List<TopicSpecial>>>(isShowLoading) {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
        onHttpResponseListenner?.onSubscribe(d)
    }

    override fun onFailure(baseModule: BaseModle<List<TopicSpecial>>?, e: Throwable) {
        XlogApi.e(
            "TopicListModuleImp",
            "getTopicListSpecial onFailure e = " + Log.getStackTraceString(e)
        )
        // Only these two causes from getHttpApiFailureCause skip the cache. In that case the
        // listener gets the server's payload, which may be null.
        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO ||
            e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE
        ) {//服务器返回无数据或状态错误
            onHttpResponseListenner?.onFailure(baseModule?.resInfo, e)
        } else {//其他异常，读取缓存
            // The cache lookup gets this base URL plus path and the map below. For example,
            // groupId 5, type 1, lastMinTopicId 0 and lenght 20 give gid=5, t=1, mid=0, len=20.
            val url = HttpUrlUtils.getBaseUrl() + "share/gs-t"
            val param = mapOf(
                "lguid" to userId,
                "gid" to groupId,
                "t" to type,
                "mid" to lastMinTopicId,
                "len" to lenght
            )
            onHttpResponseListenner?.let {
                // Whether or not a cached entry is found, the listener is told onFailure, never
                // onSuccsess. A missing entry arrives as a null payload with the original
                // throwable.
                val baseModle: BaseModle<List<TopicSpecial>>? = HttpCacheHelper.getCacheObject(
                    url,
                    param,
                    TopicListSpecialTypeToken()
                )
                it.onFailure(baseModle?.resInfo, e)
            }
        }
    }

    /**
     * When resInfo is null, no listener method is called at all.
     */
    override fun onSuccess(baseModule: BaseModle<List<TopicSpecial>>) {
        baseModule.resInfo?.let {
            onHttpResponseListenner?.onSuccsess(it)
        }
    }
}
