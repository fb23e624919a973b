/*
 * Slides a view horizontally between two translationX offsets over 300 ms, with shared state in
 * this object allowing only one such animation at a time. A call made while one runs only records
 * its from, to and state. When the running animation ends, the latest recorded request is replayed
 * if its state differs from the state that started it.
 */
package com.evdanix.qbank.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

object AnimUtils {

    var inteAnimEnd = true
    var inteAwaitState = 1
    var inteCurrentState = 1


    var inteCurrentFrom = 0
    var inteCurrentTo = 0


    /**
     * Example: a run starts with state 1, then a call with state 2 arrives; only the inteCurrent
     * fields change. On end, 2 differs from 1, so the animation restarts with the latest from and
     * to.
     */
    fun <V : View> startZoomAnim(v: V, from: Int, to: Int, state: Int) {
        inteCurrentState = state
        inteCurrentFrom = from
        inteCurrentTo = to
        if (inteAnimEnd) {
            inteAnimEnd = false
            inteAwaitState = state
            val animAbout = ObjectAnimator.ofFloat(v, "translationX",
                    from.toFloat(), to.toFloat())
            val set = AnimatorSet()
            set.play(animAbout)
            set.duration = 300
            set.start()
            set.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    inteAnimEnd = true
                    if (inteCurrentState != inteAwaitState) {
                        startZoomAnim(v, inteCurrentFrom, inteCurrentTo, inteCurrentState)
                    }
                }
            })
        }
    }


}
