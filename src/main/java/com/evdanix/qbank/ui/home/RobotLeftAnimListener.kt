/*
 * Tracks the robot's slide back to 0: isRobotAnim is cleared at start, and at the end the robot is
 * marked shown and isRobotAnim is set again. Cancel and repeat are ignored.
 */
package com.evdanix.qbank.ui.home

import android.animation.Animator

/**
 * 描述：机器人左移动画监听
 */
class RobotLeftAnimListener(private val listener: HomeScrollListener) :Animator.AnimatorListener{

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        listener.fragment.isTranRobotShow = true
        listener.fragment.isRobotAnim = true
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {
        listener.fragment.isRobotAnim = false
    }

}
