/*
 * Defines what a topic detail screen exposes to the code that drives it: its activity and context,
 * the topic's id, publisher, URL and type, and callbacks that reflect praise, collect, reply-count
 * and deletion changes. It also covers the embedded page: reloading it, loading page 1 of replies,
 * load-more control and scroll edges. It adds a touch-ban switch and a flag for reversing reply
 * order. Getters at the end return the bottom-bar views themselves, so callers can set text or
 * bind clicks on them directly.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import android.content.Context
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.evdanix.duiba.duiabang_core.baseui.ViewClickListener
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.topicdetail.entity.TopicDetailAllContent
import com.example.liangchi.animation.TopicDetailScaleTextView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

interface TopicDetailView {

    fun getSuperActivity(): RxAppCompatActivity

    fun getMContext(): Context

    fun getTopicId(): Long

    fun getTopicPublisherUserId(): Long

    fun getTopicUrl(): String

    fun showToast(toastStr: String)

    /**
     * Takes the type name as an argument even though getTopicTypeName exists, so a caller can test
     * a name other than the current one.
     */
    fun getIsSpecialTopic(topicTypeName: String?): Boolean

    fun getTopicTypeName(): String?

    fun isQiuZhuTopic(): Boolean

    fun isLiaoYiLiaoTopic(): Boolean

    fun updateStatus(status: Int)

    fun updataZanState(isPrise: Boolean, upNum: Int)

    fun updataCollectState(isCollect: Boolean)

    fun updata_lt_activity_topic_detail_join_huodong_tv(isJoinHuoDong: Boolean)

    fun init_lt_activity_topic_detail_reply_count_tv(replyNum: Int)

    fun clickZanSuccess(newUpNum: Int)

    fun clickCollectSuccess(isCollectNewState: Boolean)

    fun topicAlreadyDelete()

    fun onTopicDetailJsAllContentComplete(topicDetailAllContent: TopicDetailAllContent?)

    /**
     * topicUrl defaults to null, so callers may omit it. What a null URL means is left to the
     * implementation.
     */
    fun reLoadWapPage(topicUrl: String? = null)

    fun loadReplyListPageIndex1()

    fun pageIndex1IsLoadSuccess(): Boolean

    fun finishLoadMore()

    fun loadMoreEnable(enable: Boolean)

    fun webViewScroll(scrollOffset: Int)

    fun onPageEnd(l: Int, t: Int, oldl: Int, oldt: Int)

    fun onPageTop(l: Int, t: Int, oldl: Int, oldt: Int)

    /**
     * This setter and getPositiveSequenceInReverseIng read and write one flag, which the
     * implementation must keep between calls.
     */
    fun setPositiveSequenceInReverseIng(positiveSequenceInReverseIng: Boolean)

    fun getPositiveSequenceInReverseIng(): Boolean

    /**
     * banTouchEvent, resumeBanTouchEvent and isBanTouchiTouchEvent form one on/off switch with a
     * query.
     */
    fun banTouchEvent()

    fun resumeBanTouchEvent()

    fun isBanTouchiTouchEvent(): Boolean

    fun getViewClickLister(): ViewClickListener

    fun get_lt_activity_topic_detail_reply_count_tv(): TopicDetailScaleTextView

    fun get_lt_activity_topic_detail_praise_count_tv(): TextView

    fun get_lt_activity_topic_detail_praise_itv(): IconFontTextView

    fun get_lt_activity_topic_detail_collect_count_tv(): TextView

    fun get_lt_activity_topic_detail_collect_itv(): IconFontTextView

    fun get_lt_activity_topic_detail_share_layout(): LinearLayout

    fun get_lt_activity_topic_detail_dashang_layout(): FrameLayout

    fun get_lt_activity_topic_detail_join_huodong_tv(): TextView

    fun get_lt_activity_topic_detail_collect_layout(): LinearLayout

    fun get_lt_activity_topic_detail_praise_layout(): LinearLayout

}
