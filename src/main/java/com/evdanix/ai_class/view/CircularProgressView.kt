/*
 * Draws a ring chart: a light grey track circle, then one clockwise arc per value starting at
 * twelve o'clock, each sized by its share of the sum. A segment with two or more colours gets a
 * gradient fitted to its own arc. Otherwise it is drawn flat in its one colour, or in mid grey
 * when it has none.
 */
package com.evdanix.ai_class.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View

/**
 * 学习时长环形图：每项时长占一段圆环，段长按其在总时长中的占比，每段用自己的一组渐变色
 */
class CircularProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.BUTT
    }
    private val oval = RectF()
    private var values: List<Float> = emptyList()
    private var colors: List<List<Int>> = emptyList()

    /** 各段的时长与渐变色（与 values 一一对应）；总时长为 0 时只画底环 */
    fun setData(values: List<Float>, colors: List<List<Int>>) {
        this.values = values
        this.colors = colors
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A 400x300 view gives a 37.5 stroke and an oval inset by 18.75, half the stroke, so the
        // ring stays inside the view.
        val stroke = Math.min(width, height) / 8f
        paint.strokeWidth = stroke
        oval.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2)
        paint.shader = null
        paint.color = 0xFFEEEEEE.toInt()
        canvas.drawArc(oval, 0f, 360f, false, paint)
        val total = values.sum()
        if (total <= 0f) return
        var start = -90f
        for ((i, value) in values.withIndex()) {
            // Values [1, 3] sweep 90 and 270 degrees.
            val sweep = value / total * 360f
            val segment = colors.getOrNull(i)
            // A 90 degree arc with three colours places its stops at 0, 0.125 and 0.25 of a turn,
            // then rotates them to the arc's start.
            if (segment != null && segment.size > 1) {
                // 渐变只铺满本段的 sweep，并转到本段起点
                paint.shader = SweepGradient(oval.centerX(), oval.centerY(), segment.toIntArray(),
                        FloatArray(segment.size) { it * sweep / 360f / (segment.size - 1) })
                        .apply { setLocalMatrix(Matrix().apply { setRotate(start, oval.centerX(), oval.centerY()) }) }
            } else {
                paint.shader = null
                paint.color = segment?.firstOrNull() ?: 0xFF999999.toInt()
            }
            canvas.drawArc(oval, start, sweep, false, paint)
            start += sweep
        }
    }
}
