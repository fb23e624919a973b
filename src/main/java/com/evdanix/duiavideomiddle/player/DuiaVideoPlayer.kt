package com.evdanix.duiavideomiddle.player

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import com.evdanix.duiavideomiddle.R
import com.evdanix.modulevideo.video.StandardGSYVideoPlayer

/**
 * Portrait course player of DuiaVideoPlayerActivity, built on StandardGSYVideoPlayer like
 * LandDuiaVideoPlayer; it goes full screen for landscape.
 */
class DuiaVideoPlayer : StandardGSYVideoPlayer {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, isFull: Boolean) : super(context, isFull)

    override fun getLayoutId(): Int {
        return R.layout.layout_duia_player
    }

    override fun getProgressDialogLayoutId(): Int {
        return R.layout.duia_video_progress_dialog
    }

    override fun getVolumeLayoutId(): Int {
        return R.layout.layout_duia_player_volume
    }

    override fun getBrightnessLayoutId(): Int {
        return R.layout.layout_duia_player_brightness
    }

    override fun getBrightnessTextId(): Int {
        return R.id.brightness_progressbar
    }

    val progressPosition: Int
        get() = findViewById<SeekBar>(R.id.progress).progress
}
