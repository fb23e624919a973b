/*
 * Opens PracticeListActivity and passes only the activity's videoData, under the videoData key.
 * videoData must be set before invocation, because the !! assertion throws on null.
 */
package com.evdanix.duiavideomodule

import com.evdanix.duiavideomiddle.activity.PracticeListActivity
import com.evdanix.duiavideomiddle.ext.startActivityWithParams

/**
 * 练习按钮点击
 */
class PracticeTriggerWithVideoData(private val activity: DuiaVideoPlayerActivity) : () -> Unit {
    override fun invoke() {
        //跳转到考点列表
        activity.apply {
            startActivityWithParams(
                this,
                PracticeListActivity::class,
                "videoData" to videoData!!
            )
        }
    }
}
