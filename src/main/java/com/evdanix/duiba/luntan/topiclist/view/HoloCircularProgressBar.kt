/*
 * Draws a green ring whose sweep follows a progress value from 0 to 1, driven by a linear
 * ValueAnimator. setCountdownTime must come before startCountdown. startCountdown restarts from
 * the given elapsed milliseconds and calls the listener when progress reaches 1. stopCountdown
 * cancels the run and empties the ring.
 */
package com.evdanix.duiba.luntan.topiclist.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * 录音时的圆形倒计时进度
 */
class HoloCircularProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface CountdownListener {
        fun onCountdownFinish()
    }

    private var countdownTime = 0L
    private var progress = 0f
    private var animator: ValueAnimator? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6 * resources.displayMetrics.density
        color = Color.parseColor("#2CC486")
    }
    private val oval = RectF()

    /**
     * 倒计时总时长，毫秒
     */
    fun setCountdownTime(millis: Long) {
        countdownTime = millis
    }

    /**
     * 从 startProgress（毫秒）开始走到总时长，走完时回调 listener
     */
    fun startCountdown(listener: CountdownListener?, startProgress: Int) {
        // Any running countdown is cancelled first, so only one animator updates progress. With a
        // total of 0 or less, the ring stays empty.
        stopCountdown()
        if (countdownTime <= 0) return
        // For example, a total of 60000 with startProgress 15000 starts at 0.25 and runs the
        // remaining 45000 ms. A start past the total clamps to 1 with zero duration.
        val start = (startProgress.toFloat() / countdownTime).coerceIn(0f, 1f)
        animator = ValueAnimator.ofFloat(start, 1f).apply {
            duration = ((1f - start) * countdownTime).toLong()
            interpolator = LinearInterpolator()
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
                if (progress >= 1f) listener?.onCountdownFinish()
            }
            start()
        }
    }

    fun stopCountdown() {
        // The update listeners are removed so the old animator no longer changes progress.
        animator?.removeAllUpdateListeners()
        animator?.cancel()
        animator = null
        progress = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The oval is inset by half the stroke so the ring stays inside the view's bounds. The arc
        // starts at the top (-90°) and sweeps 360 times progress, so 0.25 draws a quarter circle.
        val inset = paint.strokeWidth / 2
        oval.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(oval, -90f, 360f * progress, false, paint)
    }
}
