/*
 * A text view that animates between two labels, interpolating its width and rounded background and
 * swapping the text partway through. Call initScaleTextView first: it stores both labels and draws
 * the collapsed state at once. changePackUpOrExpandStatus then runs a 200 ms ValueAnimator that
 * feeds anim, forward from 0 to 1 for expand and backward for any other status. Each frame builds
 * a new background drawable and reassigns the layout width, so the view must already have layout
 * params.
 */
package com.example.liangchi.animation

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.TextView
import com.evdanix.duiba.luntan.R

class TopicDetailScaleTextView
(context: Context, attrs: AttributeSet) : TextView(context, attrs) {
    // Both radii are 50, so the interpolated corner radius stays 50 at every progress value.
    private val startRadius = 50
    private val endRadius = 50
    /**
     * 文字以外的宽度及padding值
     */
    private val oldSpaceWidth = 60


    /**
     * 当前状态及前后文字
     */
    var mCurrentState = -1
    var mBeferScaleText = ""
    var mAfterScaleText = ""

    // 0 means packed up and 1 expanded; only 1 runs the animation forward.
    companion object {
        private val SCALE_TEXT_VIEW_PACKA_UP = 0
        private var SCALE_TEXT_VIEW_EXPAND = 1

        val scaleTextViewExpand: Int
            get() = SCALE_TEXT_VIEW_EXPAND

        val scaleTextViewPackaUp: Int
            get() = SCALE_TEXT_VIEW_PACKA_UP
    }

    /**
     * 初始化方法
     */
    fun initScaleTextView(beferScaleText: String, afterScaleText: String) {
        mBeferScaleText = beferScaleText
        mAfterScaleText = afterScaleText
        // Progress 0 shows the before text and sizes the width to it plus the fixed spacing.
        anim(0f)
    }

    /**
     * 收缩展开
     */
    fun changePackUpOrExpandStatus(status: Int) {
        // Holds the last requested status; it stays -1 until the first call.
        mCurrentState = status
        val animator: ValueAnimator
        if (status == scaleTextViewExpand) {
            animator = ValueAnimator.ofFloat(0f, 1f)
        } else {
            animator = ValueAnimator.ofFloat(1f, 0f)
        }
        animator.duration = 200
        // Reversing from 1 to 0 collapses along the same frames that expand uses.
        animator.addUpdateListener { animation -> anim(animation.animatedValue as Float) }
        animator.start()
    }

    private fun setLayoutParam(width: Int) {
        val layoutParams = this.layoutParams
        layoutParams.width = width
        this.layoutParams = layoutParams
    }

    /**
     * 动画更新textview的宽度、文字及背景
     *
     * @param process 动画进度0～1
     */
    private fun anim(process: Float) {
        val drawable = GradientDrawable()
        drawable.setCornerRadius(startRadius + (endRadius - startRadius) * process)
        drawable.setColor(resources.getColor(R.color.bang_color1))

        // The text flips at 0.8 in both directions; both branches set the same color.
        if (process < 0.8) {
            setTextColor(resources.getColor(R.color.bang_color5))
            text = mBeferScaleText

        } else {
            setTextColor(resources.getColor(R.color.bang_color5))
            text = mAfterScaleText
        }

        // Width is 60 + before + (after − before) × process; with before 40, after 100 and process
        // 0.5 it gives 60 + 40 + 30 = 130, and toInt truncates.
        val w = oldSpaceWidth + getTextWidth(paint, mBeferScaleText) + (getTextWidth(paint, mAfterScaleText) - getTextWidth(paint, mBeferScaleText)) * process
        setLayoutParam(w.toInt())
        setBackgroundDrawable(drawable)


    }


    /**
     * 获取字符串在改画笔下的尺寸
     *
     * @param paint paint
     * @param str   str
     */
    private fun getTextWidth(paint: Paint, str: String?): Int {
        // Rounds each character width up before summing, so the total can exceed the exact string
        // width; null or empty input returns 0.
        var width = 0
        if (str != null && str.length > 0) {
            val len = str.length
            val widths = FloatArray(len)
            paint.getTextWidths(str, widths)
            for (j in 0 until len) {
                width += Math.ceil(widths[j].toDouble()).toInt()
            }
        }
        return width
    }
}
