package com.ui.state

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

/**
 * Holds a page's content together with its empty-data and network-error pages in one root layout
 * and shows one of them at a time; the retry view of either page calls the listener back.
 */
class StatusManager private constructor(builder: Builder) {

    private val rootLayout: FrameLayout = FrameLayout(builder.context)
    private val contentView: View? = builder.contentView
    private val emptyDataView: View?
    private val netWorkErrorView: View?

    init {
        val inflater = LayoutInflater.from(builder.context)
        contentView?.let { rootLayout.addView(it) }
        emptyDataView = inflateState(inflater, builder.emptyDataLayout, builder)
        netWorkErrorView = inflateState(inflater, builder.netWorkErrorLayout, builder)
    }

    private fun inflateState(inflater: LayoutInflater, layout: Int, builder: Builder): View? {
        if (layout == 0) return null
        val view = inflater.inflate(layout, rootLayout, false)
        view.visibility = View.GONE
        view.findViewById<View>(builder.retryViewId)?.setOnClickListener { builder.listener?.onRetry() }
        rootLayout.addView(view)
        return view
    }

    fun getRootLayout(): View = rootLayout

    fun showContent() = show(contentView)

    fun showEmptyData() = show(emptyDataView)

    fun showNetWorkError() = show(netWorkErrorView)

    /** Moves the empty and error pages down, under a header that the content keeps above them. */
    fun setTransY(transY: Float) {
        emptyDataView?.translationY = transY
        netWorkErrorView?.translationY = transY
    }

    private fun show(shown: View?) {
        for (view in listOf(contentView, emptyDataView, netWorkErrorView)) {
            view?.visibility = if (view === shown) View.VISIBLE else View.GONE
        }
    }

    class Builder(val context: Context) {
        var contentView: View? = null
        var emptyDataLayout = 0
        var netWorkErrorLayout = 0
        var retryViewId = 0
        var listener: StatusListener? = null

        fun contentView(view: View) = apply { contentView = view }
        fun emptyDataView(layout: Int) = apply { emptyDataLayout = layout }
        fun netWorkErrorView(layout: Int) = apply { netWorkErrorLayout = layout }
        fun retryViewId(id: Int) = apply { retryViewId = id }
        fun onRetryListener(listener: StatusListener) = apply { this.listener = listener }
        fun build() = StatusManager(this)
    }

    companion object {
        fun newBuilder(context: Context) = Builder(context)
    }
}
