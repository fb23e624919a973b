/*
 * A ViewPager whose swiping can be switched off with setNoScroll. While it is off, the pager
 * neither intercepts touches from its children nor handles them itself, so pages stay tappable but
 * cannot be dragged.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 可关掉左右滑动的 ViewPager(错题导出时不让切页)
 */
class QbankNoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var noScroll = false

    fun setNoScroll(noScroll: Boolean) {
        this.noScroll = noScroll
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean = !noScroll && super.onTouchEvent(ev)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = !noScroll && super.onInterceptTouchEvent(ev)
}
