/*
 * Resets a view's alpha, scale, translation and rotation to their defaults, recenters its pivot,
 * and clears its animator's interpolator and start delay.
 */
package com.evdanix.duiavideomiddle.adapter

import android.view.View

/**
 * 动画
 */
object ViewHelper {
    @JvmStatic
    fun clear(v: View) {
        v.alpha = 1f
        v.scaleY = 1f
        v.scaleX = 1f
        v.translationY = 0f
        v.translationX = 0f
        v.rotation = 0f
        v.rotationY = 0f
        v.rotationX = 0f
        // The pivot comes from the measured size: a 200 by 100 view pivots at (100, 50), and an
        // unmeasured view pivots at 0.
        v.pivotY = v.measuredHeight / 2f
        v.pivotX = v.measuredWidth / 2f
        v.animate().setInterpolator(null).startDelay = 0
    }
}
