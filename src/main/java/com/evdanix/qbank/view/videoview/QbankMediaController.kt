/*
 * A bottom bar with a play/pause text and a position/duration text, attached to an anchor layout
 * and driving a player through MediaPlayerControl. setMediaPlayer and setAnchorView come before
 * setup, which builds the bar and attaches it. togglePlay and onPlayCompleted update playState and
 * refresh the texts. playState lives in the companion object, so every controller shares one
 * value.
 */
package com.evdanix.qbank.view.videoview

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.qbank.utils.TimeFormatter

/**
 * 视频解析的播放控制条:播放/暂停按钮和 已播/总时长,贴在播放区域底部
 */
class QbankMediaController(private val context: Context) {

    interface MediaPlayerControl {
        fun start()
        fun pause()
        fun getDuration(): Int
        fun getCurrentPosition(): Int
        fun seekTo(pos: Int)
        fun isPlaying(): Boolean
        fun getBufferPercentage(): Int
        fun canPause(): Boolean
        fun canSeekBackward(): Boolean
        fun canSeekForward(): Boolean
        fun toggleFullScreen()
    }

    /**
     * The button label follows this shared flag, not the player's isPlaying.
     */
    companion object {
        /** 0 未播放或暂停,1 播放中 */
        var playState: Int = 0
    }

    private var player: MediaPlayerControl? = null
    private var anchor: ViewGroup? = null
    private val bar = LinearLayout(context)
    private val playButton = TextView(context)
    private val timeText = TextView(context)

    fun setMediaPlayer(player: MediaPlayerControl) {
        this.player = player
    }

    fun setAnchorView(anchor: ViewGroup) {
        this.anchor = anchor
    }

    /** 把控制条放到播放区域底部 */
    fun setup() {
        // A bar that already has a parent is left as it is, so setup attaches it once.
        if (bar.parent != null) return
        bar.orientation = LinearLayout.HORIZONTAL
        bar.gravity = Gravity.CENTER_VERTICAL
        bar.setBackgroundColor(0x99000000.toInt())
        playButton.setTextColor(0xFFFFFFFF.toInt())
        timeText.setTextColor(0xFFFFFFFF.toInt())
        playButton.setOnClickListener { togglePlay() }
        bar.addView(playButton)
        bar.addView(timeText)
        anchor?.addView(bar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        updateViews()
    }

    /** 播放中则暂停,否则开始播放 */
    fun togglePlay() {
        // Does nothing before setMediaPlayer or after release.
        val p = player ?: return
        if (p.isPlaying()) {
            p.pause()
            playState = 0
        } else {
            p.start()
            playState = 1
        }
        updateViews()
    }

    /** 显示控制条(timeout 毫秒内不自动隐藏) */
    fun show(timeout: Int) {
        bar.visibility = android.view.View.VISIBLE
        updateViews()
    }

    fun onPlayCompleted() {
        playState = 0
        show(Int.MAX_VALUE)
    }

    /**
     * Detaches the bar and drops the player, so later togglePlay calls do nothing.
     */
    fun release() {
        (bar.parent as? ViewGroup)?.removeView(bar)
        player = null
    }

    private fun updateViews() {
        playButton.text = if (playState == 1) "暂停" else "播放"
        // Without a player, only the button label is refreshed.
        val p = player ?: return
        // Player milliseconds are cut to whole seconds before formatting, e.g. 61500 ms becomes
        // 61.
        timeText.text = TimeFormatter.formatMinuteSecond((p.getCurrentPosition() / 1000).toLong()) + "/" +
                TimeFormatter.formatMinuteSecond((p.getDuration() / 1000).toLong())
    }
}
