/*
 * Provides a WebView from the Tencent SDK that forwards each scroll change to one optional
 * listener after the base class has handled it. A later set replaces the earlier listener, and
 * setting null stops the callbacks.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import android.content.Context
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebView

/**
 * 滚动时通知 ScrollListener 的 WebView
 */
open class ScrollListennerWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    interface ScrollListener {
        fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int)
    }

    private var scrollListener: ScrollListener? = null

    fun setOnScrollChangeListener(listener: ScrollListener?) {
        scrollListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListener?.onScrollChanged(l, t, oldl, oldt)
    }
}
