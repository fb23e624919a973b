/*
 * Declares the view contracts that the forum home pages implement so their presenters can reach
 * lists, the pull-to-refresh layout and the load-more states. The home contract also exposes a
 * list of the top three posts.
 */
package com.evdanix.duiba.luntan.forumhome.view

import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 论坛首页带下拉刷新的帖子列表页
 */
interface ForumHomePageView : ForumFragmentView {
    /**
     * Separate from getForumListRV; this one is for the top-three list.
     */
    fun getForumListTop3RV(): ForumListRV
    fun getForumListRV(): ForumListRV
    fun getSmartRefreshLayout(): SmartRefreshLayout
    fun hasMoreDataStatu()
    fun noMoreDataStatu()
    fun notifyLabelRecyclerViewDataChage(data: List<com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch>?)
}

/**
 * 求助页
 */
interface ForumQiuZhuView : ForumFragmentView {
    fun getForumListRV(): ForumListRV
    fun getSmartRefreshLayout(): SmartRefreshLayout
    fun hasMoreDataStatu()
    fun noMoreDataStatu()
    fun notifyLabelRecyclerViewDataChage(labelList: MutableList<com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch>?)
}

/**
 * 晒证页
 */
interface ForumShaiZhengView : ForumFragmentView

/**
 * 论坛首页（Activity）
 */
interface ForumHomeView {
    fun onClickBack()
}
