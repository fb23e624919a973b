/*
 * A no-argument callback that pauses the activity's GSY video player when invoked.
 */
package com.evdanix.duiavideomodule

/**
 * 弹出wifi提示框时 暂停播放
 */
class PauseVideoOnWifiDialog(private val activity: DuiaVideoPlayerActivity) : () -> Unit {
    override fun invoke() {
        activity.getGSYVideoPlayer().onVideoPause()
    }
}
