/*
 * Callbacks a presenter uses to deliver reply-list pages tagged with a load status, report single
 * and bulk deletion outcomes, and hand over request disposables.
 */
package com.evdanix.duiba.luntan.reply.view

import com.evdanix.duiba.duiabang_core.LoadingView
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import io.reactivex.disposables.Disposable

interface MyReplyView : LoadingView {

    fun getMyReplyList(status: Int, datas: MutableList<TopicGeneralRelyMe>?)

    fun deleteReply(mid: Int)

    fun deleteAllReplySuccess()

    fun deleteAllReplyFailure()

    /**
     * 添加请求返回的disposable 用于通过compositeDisposable管理
     */
    fun addRetrofitDisposable(disposable: Disposable)
}
