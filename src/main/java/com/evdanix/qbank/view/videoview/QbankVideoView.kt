/*
 * A VideoView where releasePlayer is another name for stopPlayback, which stops playback and
 * releases the underlying media player.
 */
package com.evdanix.qbank.view.videoview

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/**
 * 题目视频解析的播放器
 */
class QbankVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VideoView(context, attrs) {

    /** 停止播放并释放播放器 */
    fun releasePlayer() {
        stopPlayback()
    }
}
