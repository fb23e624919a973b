/*
 * Keeps its lines in items and animates them by redrawing itself. add places each line at the
 * right edge in the next row in turn. Each onDraw moves every line left by speed times the time
 * since the previous frame, drops any line whose right end has passed the left edge, and requests
 * another frame while lines remain and it is not paused. A lastFrame of zero marks a fresh start,
 * so the first frame after adding to an empty list, or after resume, moves nothing.
 */
package com.evdanix.duiavideomiddle.danmu

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The danmaku layer over the player: each added line enters at the right edge in the next free
 * row and scrolls left until it has left the view.
 */
class DuiaDanmakuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    class Item(val text: CharSequence, val color: Int, val row: Int, var x: Float)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 16 * resources.displayMetrics.scaledDensity }
    private val rowHeight get() = paint.textSize * 1.5f
    private var nextRow = 0
    private var lastFrame = 0L
    val items = mutableListOf<Item>()
    var isPaused = false
        private set

    /** Scroll speed in pixels a second. */
    var speed = 120f * resources.displayMetrics.density

    fun add(text: CharSequence, color: Int) {
        // Rows are the number of text lines that fit the height, never fewer than one; before
        // layout, when the height is 0, every line goes to row 0.
        val rows = maxOf(1, (height / rowHeight).toInt())
        if (items.isEmpty()) lastFrame = 0L
        items.add(Item(text, color, nextRow % rows, width.toFloat()))
        nextRow++
        invalidate()
    }

    fun pause() {
        isPaused = true
    }

    fun resume() {
        isPaused = false
        lastFrame = 0L
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val now = System.nanoTime()
        // Example: at density 3 the speed is 360 px a second, so with 16.7 ms between frames each
        // line moves about 6 px.
        val step = if (isPaused || lastFrame == 0L) 0f else speed * (now - lastFrame) / 1e9f
        lastFrame = now
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            item.x -= step
            if (item.x + paint.measureText(item.text, 0, item.text.length) < 0) {
                iterator.remove()
                continue
            }
            paint.color = item.color
            canvas.drawText(item.text, 0, item.text.length, item.x, rowHeight * (item.row + 1), paint)
        }
        if (items.isNotEmpty() && !isPaused) postInvalidateOnAnimation()
    }
}
