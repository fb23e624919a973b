/*
 * Classifies a finished touch gesture as a left, right, up or down swipe and hands it to one of
 * four abstract callbacks. onTouch records the press point on ACTION_DOWN. On ACTION_UP, compare
 * measures the release point against it on the axis that moved most, using the system touch slop,
 * so each UP is judged against the DOWN before it.
 */
package com.android.duia.courses.ui.livetips

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

abstract class ExtendedTouchListener : View.OnTouchListener{
    private val MOVE_LEFT  = 1011
    private val MOVE_RIGHT = 1012
    private val MOVE_TOP = 1013
    private val MOVE_BOTTOM = 1014
    /**
     * 滑动最小距离
     */
    private var touchSlop: Int? = null

    private var preX: Int = 0
    private var preY: Int = 0

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The slop needs a context, so it is read once from the first touched view, before compare
        // first dereferences it.
        if (touchSlop == null) {
            touchSlop = ViewConfiguration.get(v!!.context).scaledTouchSlop
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                preX = event.x.toInt()
                preY = event.y.toInt()
            }
            MotionEvent.ACTION_UP -> {
                // Only UP events that passed the slop return true; DOWN, MOVE and short taps
                // return false so the view can still treat them as clicks.
                val num = compare(event.x.toInt(), event.y.toInt())
                when (num) {
                    MOVE_LEFT -> {
                        onLeftTouch(event)
                        return true
                    }
                    MOVE_RIGHT -> {
                        onRightTouch(event)
                        return true
                    }
                    MOVE_TOP-> {
                        onTopTouch(event)
                        return true
                    }
                    MOVE_BOTTOM-> {
                        onBottomTouch(event)
                        return true
                    }
                }
            }
        }
        return false
    }
    /**
     * -1 未移动
     * 1011 向左
     * 1012 向右
     * 1013 向上
     * 1014 向下
     */
    private fun compare(x: Int, y: Int): Int {
        val xOffset = x - preX
        val yOffset = y - preY
        val xAbs = Math.abs(xOffset)
        val yAbs = Math.abs(yOffset)
        // Equal movement on both axes counts as vertical. Example: press at (100,100) and release
        // at (40,120) gives xAbs 60 > yAbs 20, so a slop of 60 or less yields MOVE_LEFT.
        return if (xAbs > yAbs) {
            if (xAbs < touchSlop!!) {
                -1
            } else {
                if (xOffset > 10) MOVE_RIGHT else MOVE_LEFT
            }
        } else {
            if (yAbs < touchSlop!!) {
                -1
            } else {
                if (yOffset > 10) MOVE_BOTTOM else MOVE_TOP
            }
        }
    }


    abstract fun onTopTouch(event: MotionEvent)
    abstract fun onBottomTouch(event: MotionEvent)
    abstract fun onLeftTouch(event: MotionEvent)
    abstract fun onRightTouch(event: MotionEvent)

}
