/*
 * Callbacks the presenter uses to hand the voice play screen its share info and a downloaded
 * bitmap, on top of LoadingView.
 */
package com.evdanix.duiba.luntan.voiceplay.view

import android.graphics.Bitmap
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.duiabang_core.LoadingView
import com.evdanix.duiba.luntan.voiceplay.entity.CommandShareInfo

interface VoicePlayView: LoadingView {

    fun getShareInfo(shareinfo: BaseModle<CommandShareInfo>?)

    fun getBlurView(blurView: Bitmap?)
}
