/*
 * Draws solid dividers between RecyclerView items. getItemOffsets reserves dividerHeight below
 * each item, and onDraw fills that gap under the visible children with dividerColor, inset by
 * padding plus leftMargin and rightMargin.
 */
package com.evdanix.duiba.base_core.divider

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class RecyclerViewDividerDecoration(val dividerHeight: Int, val dividerColor: Int, val needBottomDivider: Boolean = false,
                                    val leftMargin: Int = 0, val rightMargin: Int = 0)
    : RecyclerView.ItemDecoration() {

    /**
     * 分割线需要绘制的方块
     */
    private val dividerPaint: Paint = Paint()


    init {
        dividerPaint.color = dividerColor
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Space is reserved under every item, including the last, even when needBottomDivider is
        // false; that gap is then left blank.
        outRect.bottom = dividerHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        val left = parent.paddingLeft + leftMargin
        val right = parent.width - parent.paddingRight - rightMargin

        /**
         *是否绘制item下的分割线
         */
        val count = if (needBottomDivider) childCount else childCount - 1
        // Example: 5 visible children with needBottomDivider false draw 4 rectangles; with 0
        // children, count is -1 and the loop runs zero times.
        for (i in 0 until count) {
            val child = parent.getChildAt(i)
            c.drawRect(left.toFloat(), child.bottom.toFloat(),
                    right.toFloat(), (child.bottom + dividerHeight).toFloat(), dividerPaint)
        }
    }
}
