/*
 * onScrolled records the last visible position, and onScrollStateChanged reads it when scrolling
 * stops. Subclasses override onLoadNextPage, which does nothing by default.
 */
package com.evdanix.qbank.listener

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表滑到底(最后一项可见且停止滑动)时调 onLoadNextPage 加载下一页
 */
open class EndlessRecyclerOnScrollListener : RecyclerView.OnScrollListener() {

    private var lastVisibleItemPosition = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val manager = recyclerView.layoutManager
        // Other layout managers leave the position unchanged, so the trigger works only with
        // LinearLayoutManager and its subclasses.
        if (manager is LinearLayoutManager) {
            lastVisibleItemPosition = manager.findLastVisibleItemPosition()
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val count = recyclerView.layoutManager?.itemCount ?: 0
        // For example, with 20 items and the last visible position at 19, 19 >= 19 holds, so it
        // loads. An empty list never triggers.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && count > 0 && lastVisibleItemPosition >= count - 1) {
            onLoadNextPage(recyclerView)
        }
    }

    open fun onLoadNextPage(view: View) {
    }
}
