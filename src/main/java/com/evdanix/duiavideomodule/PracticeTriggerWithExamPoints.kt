/*
 * Ignores its argument and opens PracticeListActivity with the activity's examPoints and videoData
 * as extras. Both must be non-null when it is invoked, or the !! assertions throw.
 */
package com.evdanix.duiavideomodule

import com.evdanix.duiavideomiddle.activity.PracticeListActivity
import com.evdanix.duiavideomiddle.ext.startActivityWithParams

/**
 * 练习按钮点击
 * 参数 - 课程考点
 */
class PracticeTriggerWithExamPoints(private val activity: DuiaVideoPlayerActivity) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        //跳转到考点列表
        activity.apply {
            startActivityWithParams(
                this,
                PracticeListActivity::class,
                "EXTRA_LIST_DATA" to examPoints!!,
                "videoData" to videoData!!
            )
        }
    }
}
