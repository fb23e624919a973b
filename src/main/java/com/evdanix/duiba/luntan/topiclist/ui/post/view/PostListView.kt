/*
 * Callbacks a presenter uses to hand status-tagged post pages and delete results back to the view,
 * plus the placeholder states from PlaceholderView.
 */
package com.evdanix.duiba.luntan.topiclist.ui.post.view

import com.evdanix.duiba.duiabang_core.PlaceholderView
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import io.reactivex.disposables.Disposable

/**
 * 我的帖子列表的 view 接口
 */
interface PostListView : PlaceholderView {
  fun getMyPostList(status: Int, topicList: List<TopicGeneral>?)

  fun showPullDownRefresh()

  fun finishPullDownRefresh()

  fun deleteMyPost(tid: Long)

  fun addRetrofitDisposable(disposable: Disposable)
}
