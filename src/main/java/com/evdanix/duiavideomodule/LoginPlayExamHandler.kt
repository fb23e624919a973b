/*
 * A callback that ignores its argument and shows the practice status control only when the
 * captured exam data list is non-empty. It then stores that same list on the activity.
 */
package com.evdanix.duiavideomodule

import com.evdanix.duiavideomiddle.player.DuiaVideoPlayer

/**
 * 获取考点结果处理器
 * 参数 - examData: ArrayList<HashMap<String, Any>>
 */
 class LoginPlayExamHandler(private val examdata: ArrayList<HashMap<String, Any?>>?, private val palyer:DuiaVideoPlayer, private val activity: DuiaVideoPlayerActivity) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        if (examdata!!.size > 0) {
        palyer.setPracticeStatusVisiableOrGone(true)
        } else {
        palyer.setPracticeStatusVisiableOrGone(false)
        }

        //保存考点数据
        activity.examPoints = examdata
    }
}
