/*
 * Lets a RecyclerView row slide sideways by scrolling its content, up to the width the callback
 * reports for that row. onInterceptTouchEvent records the down point and the touched row, and
 * claims the gesture once a move is mostly horizontal. onTouchEvent then scrolls that row and, on
 * release, snaps it fully open or shut. The down point and start scroll are shared state that the
 * next gesture's down resets.
 */
package com.evdanix.duiba.luntan.reply.view

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表项左滑露出右侧按钮（宽度由 getHorizontalRange 给出），再滑或点别处收回
 */
class ItemSlideHelper(context: Context, private val callback: ItemSlideCallback) : RecyclerView.OnItemTouchListener {

    interface ItemSlideCallback {
        fun getHorizontalRange(holder: RecyclerView.ViewHolder): Int
        fun getChildViewHolder(childView: View): RecyclerView.ViewHolder?
        fun findTargetView(x: Float, y: Float): View?
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var targetView: View? = null
    private var downX = 0f
    private var downY = 0f
    private var startTranslation = 0f
    private var dragging = false

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                dragging = false
                val view = callback.findTargetView(e.x, e.y)
                // A new touch on another row, or on empty space where view is null, scrolls the
                // row left open by the last gesture back to 0.
                if (targetView != null && targetView != view) {
                    targetView?.scrollTo(0, 0)
                }
                targetView = view
                // Keeps the row's current scroll, so dragging a row that is already open continues
                // from where it is.
                startTranslation = (view?.scrollX ?: 0).toFloat()
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - downX
                val dy = e.y - downY
                // Only a move past touch slop that is more horizontal than vertical is taken. For
                // example, with a slop of 8, dx 30 and dy 10 intercepts, while dx 10 and dy 30
                // stays with the list's own scrolling.
                if (targetView != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true
                    return true
                }
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        val view = targetView ?: return
        val holder = callback.getChildViewHolder(view) ?: return
        val range = callback.getHorizontalRange(holder)
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // Dragging left lowers e.x and raises the scroll, clamped to 0..range. With start
                // 0 and range 120, a 50 px move left scrolls to 50, and a 200 px move left stops
                // at 120.
                val x = (startTranslation - (e.x - downX)).coerceIn(0f, range.toFloat())
                view.scrollTo(x.toInt(), 0)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Snaps at half the range: with range 120, a scroll of 61 opens fully to 120, and
                // a scroll of 60 closes to 0.
                view.scrollTo(if (view.scrollX > range / 2) range else 0, 0)
                dragging = false
            }
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
