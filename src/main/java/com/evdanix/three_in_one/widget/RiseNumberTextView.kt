/*
 * Text view that counts up from 0 to the number given by withNumber, over one second, once start
 * is called; withNumber returns the view, so the two calls chain.
 */
package com.evdanix.three_in_one.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 数字从 0 滚动增长到给定值的 TextView
 */
class RiseNumberTextView : AppCompatTextView {
    private var number = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun withNumber(number: Int): RiseNumberTextView {
        this.number = number
        return this
    }

    fun start() {
        // ofInt runs from 0 to number, so a negative number counts down, and without withNumber
        // the text just shows 0.
        val animator = ValueAnimator.ofInt(0, number)
        animator.duration = 1000
        animator.addUpdateListener { text = it.animatedValue.toString() }
        animator.start()
    }
}
