package com.evdanix.duiavideomiddle.danmu

import android.content.Context
import android.graphics.Color
import android.view.WindowManager

/**
 * Feeds danmaku into the player's DuiaDanmakuView: others' lines in white, the user's own (type 0)
 * in orange, lines on the user's topic (type 2) in blue.
 */
class DanmuControl(private val context: Context, private val windowManager: WindowManager) {
    private var danmakuView: DuiaDanmakuView? = null

    fun setDanmakuView(view: DuiaDanmakuView?) {
        danmakuView = view
    }

    fun addDanmu(danmu: Danmu) {
        val color = when (danmu.msgType) {
            0 -> Color.rgb(255, 106, 0)
            2 -> Color.rgb(30, 136, 229)
            else -> Color.WHITE
        }
        danmakuView?.add(danmu.contentSsb ?: danmu.content, color)
    }

    fun pause() {
        danmakuView?.pause()
    }

    fun resume() {
        danmakuView?.resume()
    }
}
