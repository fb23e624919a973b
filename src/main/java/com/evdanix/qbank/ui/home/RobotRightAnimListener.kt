/*
 * Tracks the robot's slide out to 40.18 dp: isRobotAnim is cleared at start, and at the end the
 * robot is marked hidden and isRobotAnim is set so the next scroll can move it.
 */
package com.evdanix.qbank.ui.home

import android.animation.Animator

/**
 * 描述：机器人右移动画监听
 */
class RobotRightAnimListener(private val listener: HomeScrollListener) :Animator.AnimatorListener{
    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        listener.fragment.isTranRobotShow = false
        listener.fragment.isRobotAnim = true
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {
        listener.fragment.isRobotAnim = false

    }
}
