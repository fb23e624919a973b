/*
 * Relays the paged special topic filter request to an optional listener as List<TopicGeneral>.
 * onSubscribe forwards the Disposable, and onSuccess forwards only a non-null payload. onFailure
 * logs the error, then reports either the server's payload or a cached copy. The cached copy is
 * read from the same url as the keyword search with a different parameter map. Constructor values
 * other than isShowLoading serve only that lookup.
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
import com.evdanix.duiba.base_core.kt.ext.httpApiFailureCause
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import io.reactivex.disposables.Disposable

class TopicListSpecialTopicObserver(private val listener: OnHttpResponseListenner2<List<TopicGeneral>>?,
                                    private val userId: Long ,
                                    private val type: Int ,
                                    private val groupId: Long ,
                                    private val specialType: Long ,
                                    private val pageIndex: Int ,
                                    private val lengh: Int ,
                                    isShowLoading: Boolean = false) : ApiObserver<BaseModle<List<TopicGeneral>>>(isShowLoading) {
    override fun onSuccess(baseModule: BaseModle<List<TopicGeneral>>) {
        // When resInfo is null the listener is not called for this response.
        baseModule.resInfo?.let {
            listener?.onSuccsess(it)
        }

    }

    override fun onSubscribe(d: Disposable) {
        listener?.onSubscribe(d)
    }

    override fun onFailure(baseModule: BaseModle<List<TopicGeneral>>?, e: Throwable) {
        XlogApi.e("TopicListModuleImp","getTopicListLunTanHomeMainFiltrateSpecialTopic onFailure e = "+Log.getStackTraceString(e))
        // These causes carry a real server reply, so its payload is forwarded and no cache is
        // read.
        if (e.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO
                || e.httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE){
            listener?.onFailure(baseModule?.resInfo,e)
            return
        }
        // 其他失败时回退到本地缓存
        val url =  HttpUrlUtils.getBaseUrl() + "topic/search"
        // With userId 5, type 1, groupId 9, specialType 3, page 0 and length 20, the map is
        // {lguid=5, t=1, gid=9, st=3, idx=0, len=20}.
        val params = mapOf(
                "lguid" to userId,
                "t" to type,
                "gid" to groupId,
                "st" to specialType,
                "idx" to pageIndex,
                "len" to lengh)
        // The cached list, or null on a miss, reaches the listener through onFailure with the
        // error; without a listener the cache is not read.
        listener?.let {
            val cacheInfo = HttpCacheHelper.getCacheObject<BaseModle<List<TopicGeneral>>>(url, params, GeneralTopicListTypeToken())
            it.onFailure(cacheInfo?.resInfo,e)
        }

    }

    override fun onComplete() {
    }
}
