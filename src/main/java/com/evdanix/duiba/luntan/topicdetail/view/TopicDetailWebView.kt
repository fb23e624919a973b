/*
 * Adds a touch switch on top of the scroll-reporting web view. While mIsBanTouchScreen is true,
 * onTouchEvent returns false without calling the base class, so the event is reported as not
 * consumed. Setting the flag back to false restores normal handling.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * 帖子详情的网页；mIsBanTouchScreen 为 true 时不接收触摸
 */
class TopicDetailWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollListennerWebView(context, attrs) {

    private var mIsBanTouchScreen = false

    fun getmIsBanTouchScreen(): Boolean = mIsBanTouchScreen

    fun setmIsBanTouchScreen(isBanTouchScreen: Boolean) {
        mIsBanTouchScreen = isBanTouchScreen
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (mIsBanTouchScreen) return false
        return super.onTouchEvent(event)
    }
}
