/*
 * A RecyclerView that takes over a gesture once two consecutive touch events differ more
 * horizontally than vertically. Only dispatchTouchEvent sets the shared isMove flag. While it is
 * set, all three touch methods return true, so the list neither scrolls nor passes events on. The
 * next ACTION_DOWN clears the flag.
 */
package com.evdanix.duiba.luntan.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class PracticeRecyclerView : RecyclerView {
    private var isMove: Boolean = false
    var downX: Int = 0
    var downY: Int = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        if (isMove) {
            return true
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val moveX = ev.x.toInt()
        val moveY = ev.y.toInt()
        when (ev.action) {
            // A new gesture starts with the flag cleared, so this down event reaches the list
            // normally.
            MotionEvent.ACTION_DOWN -> isMove = false
            MotionEvent.ACTION_MOVE ->{
                val dx = moveX-downX //x轴方向移动总距离
                val dy = moveY - downY  //y轴方向移动总距离
                 if (Math.abs(dx) > Math.abs(dy)) {
                    if (!isMove) {
                        // Only on the first such move, a copy of this event marked ACTION_CANCEL
                        // goes through normal dispatch, so the list and its children drop the
                        // gesture they were tracking. For example, dx=8 and dy=3 triggers it.
                        val cancel = MotionEvent.obtain(ev)
                        cancel.action = MotionEvent.ACTION_CANCEL
                        super.dispatchTouchEvent(cancel)
                        cancel.recycle()
                    }
                    isMove = true
                }
            }
        }
        // These are overwritten on every event, so dx and dy measure from the previous event, not
        // from the down point.
        downX = moveX
        downY = moveY
        // While isMove is set, every event is consumed here; the RecyclerView and its children
        // only receive a cancel when it is first set.
        if (isMove) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        if (isMove) {
            return true
        }
        return super.onTouchEvent(e)
    }

}
