/*
 * Draws a score gauge: a background half-ring, a coloured arc over it for value/full, and the
 * value as text in the middle. setData stores both numbers and redraws. Stroke, arc box and text
 * size all scale from the view's width.
 */
package com.evdanix.qbank.ui.report.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 模考报告的得分仪表盘:半圆刻度上按 得分/满分 画出进度,中间写得分
 */
class QbankDashBoardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bounds = RectF()
    private var value = 0.0
    private var full = 0.0

    fun setData(value: Double, full: Double) {
        this.value = value
        this.full = full
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val stroke = width / 16f
        // The arc box is a width-sized square inset by one stroke, and height is not used.
        // Starting at 180° and sweeping 180° covers the upper half from left to right.
        bounds.set(stroke, stroke, width - stroke, width - stroke)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = stroke
        paint.color = 0xFFF3F3F3.toInt()
        canvas.drawArc(bounds, 180f, 180f, false, paint)
        paint.color = 0xFF47C88A.toInt()
        // When full is 0 or below, the arc stays empty instead of dividing. For example, 75 of 100
        // sweeps 135°, and 120 of 100 is capped at 180°.
        val ratio = if (full > 0) (value / full).coerceIn(0.0, 1.0) else 0.0
        canvas.drawArc(bounds, 180f, (180 * ratio).toFloat(), false, paint)
        paint.style = Paint.Style.FILL
        paint.textSize = width / 8f
        paint.textAlign = Paint.Align.CENTER
        // The text is centred horizontally, with its baseline at the ring's centre height,
        // width/2.
        canvas.drawText(com.evdanix.qbank.utils.PercentFormatUtils.format(value), width / 2f, width / 2f, paint)
    }
}
