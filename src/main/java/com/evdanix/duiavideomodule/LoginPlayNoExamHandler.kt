/*
 * When invoked, hides the player's practice status control and resets the activity's stored exam
 * points to null.
 */
package com.evdanix.duiavideomodule

import com.evdanix.duiavideomiddle.player.DuiaVideoPlayer

/**
 * 无考点处理器
 */
 class LoginPlayNoExamHandler(private val palyer:DuiaVideoPlayer, private val activity: DuiaVideoPlayerActivity) : () -> Unit {
    override fun invoke() {
        palyer.setPracticeStatusVisiableOrGone(false)
        //清空考点数据
        activity.examPoints = null
    }
}
