/*
 * Slides a view sideways over 500 ms and lets only one slide run at a time. The fields are shared
 * by every caller. Each call records the newest state and range, and a call made while a slide
 * runs only records them. The end listener then starts the newest request if its state differs
 * from the state that just ran.
 */
package com.evdanix.qbank.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

object XnAnimUtils {
    var currentFrom = 0f
    var currentTo = 0f
    /**
     * This is false while a slide runs. It is cleared before the start and set back in the end
     * listener.
     */
    var animEnd = true
    /**
     * This holds the state of the running slide, and currentState holds the newest request's
     * state. Both start at 2.
     */
    var awaitState = 2
    var currentState = 2

    fun startXNAnim(v:View,from:Float,to:Float,state:Int){
        currentState = state
        currentFrom = from
        currentTo = to
        if (animEnd){
            animEnd = false
            awaitState = state
            // The animation starts at from, not at the view's current offset.
            val animX = ObjectAnimator.ofFloat(v,"translationX",from,to)
            val animatorSet = AnimatorSet()
            animatorSet.play(animX)
            animatorSet.duration = 500
            animatorSet.start()
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    animEnd = true
                    // A request made while this animation ran is replayed with its latest values
                    if (currentState != awaitState){
                        // Only the state is compared, so a newer request with the same state but a
                        // different range is not replayed. The replay animates v, the view whose
                        // slide just ended.
                        startXNAnim(v, currentFrom, currentTo, currentState)
                    }
                }
            })
        }
    }
}
