/*
 * Refreshes the remaining-time label on each progress update, using the duration stored in the
 * label's tag and the current playback position.
 */
package com.evdanix.qbank.view

import com.evdanix.qbank.utils.ExoPlayerManager
import com.evdanix.qbank.utils.TimeFormatter

internal class AnalyzeProgressListener(private val clickListener: AnalyzeVoiceClickListener) : ExoPlayerManager.ProgressListener {

    override fun onProgress(progress: Int, currentPosition: Int) {
        val duration1 = clickListener.analyzeView.tv_analyze_voice_time.getTag() as Long
        clickListener.analyzeView.tv_analyze_voice_time.text = TimeFormatter.formatRemainingTime(duration1, currentPosition.toLong())
    }
}
