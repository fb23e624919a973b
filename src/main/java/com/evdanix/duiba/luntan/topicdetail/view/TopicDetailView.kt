package com.evdanix.duiba.luntan.topicdetail.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import com.evdanix.duiba.duiabang_core.baseui.ViewClickListener
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * The screen contract through which topic-detail logic reads ids and pushes state back.
 */
interface TopicDetailView {

    val superActivity: RxAppCompatActivity

    val mContext: Context

    val topicId: Long

    fun showToast(toastStr: String)

    fun getIsSpecialTopic(topicTypeName: String): Boolean

    fun getTopicTypeName(): String

    fun updateStatus(status: Int)

    /**
     * Like state and like count are updated together so they cannot drift apart.
     */
    fun updataZanState(isPrise: Boolean, upNum: Int)

    fun updataCollectState(isCollect: Boolean)

    fun updata_lt_activity_topic_detail_join_huodong_tv(mIsJoinHuoDong: Boolean)

    fun clickZanSuccess(newUpNum: Int)

    fun clickCollectSuccess(isCollectNewState: Boolean)

    /**
     * topicUrl defaults to null, so callers may reload without giving a URL.
     */
    fun reLoadWapPage(topicUrl: String? = null)

    fun getViewClickLister(): ViewClickListener

    fun get_lt_activity_topic_detail_join_huodong_tv(): TextView

    fun get_lt_activity_topic_detail_collect_layout(): LinearLayout

    fun get_lt_activity_topic_detail_praise_layout(): LinearLayout

}
