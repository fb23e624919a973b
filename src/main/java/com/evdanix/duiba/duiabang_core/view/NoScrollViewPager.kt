/*
 * A ViewPager whose paging can be switched off with setScroll: while off, it never intercepts
 * touches, so child views still receive them, and it takes any touch that reaches it without
 * moving pages.
 */
package com.evdanix.duiba.duiabang_core.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoScrollViewPager : ViewPager {

    private var isScroll = true
    constructor(context: Context) : super(context)
    constructor(context: Context,attrs: AttributeSet) : super(context,attrs)
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (isScroll) {
            super.onInterceptTouchEvent(ev)
        } else {
            false
        }

    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (isScroll) {
            super.onTouchEvent(ev)
        } else {
            // Returning true takes the gesture here, so it does not pass up to parent views, yet
            // no paging happens.
            true
        }
    }

    fun setScroll(scroll : Boolean){
        isScroll = scroll
    }
}
