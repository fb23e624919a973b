/*
 * Clips a RecyclerView to a rounded rectangle. setCornerRadius stores per-corner radii and asks
 * the list to redraw its decorations. onDraw rebuilds the path at the list's full size and clips
 * the canvas to it before items are drawn.
 */
package com.evdanix.qbank.ui.home.dialog

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import androidx.recyclerview.widget.RecyclerView

/**
 * 给 RecyclerView 裁出圆角:四个角的半径依次为左上、右上、左下、右下(px)
 */
class RecyclerViewCornerRadius(private val recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {

    private val path = Path()
    private val rect = RectF()
    private var radii = FloatArray(8)

    fun setCornerRadius(topLeft: Int, topRight: Int, bottomLeft: Int, bottomRight: Int) {
        // Path radii come in x,y pairs clockwise from top-left, so bottom-right comes before
        // bottom-left. For example, (8, 8, 0, 0) rounds only the two top corners.
        radii = floatArrayOf(
            topLeft.toFloat(), topLeft.toFloat(),
            topRight.toFloat(), topRight.toFloat(),
            bottomRight.toFloat(), bottomRight.toFloat(),
            bottomLeft.toFloat(), bottomLeft.toFloat()
        )
        recyclerView.invalidateItemDecorations()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        rect.set(0f, 0f, parent.width.toFloat(), parent.height.toFloat())
        path.reset()
        path.addRoundRect(rect, radii, Path.Direction.CW)
        c.clipPath(path)
    }
}
