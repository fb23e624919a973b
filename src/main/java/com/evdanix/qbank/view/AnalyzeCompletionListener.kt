/*
 * Resets the voice-explanation controls on the listener's analyzeView when playback ends: loading
 * finishes, the animated icon gives way to the end icon, the animation stops on frame 2 and the
 * remaining-time text is cleared.
 */
package com.evdanix.qbank.view

import android.view.View
import com.evdanix.qbank.utils.ExoPlayerManager
import com.google.android.exoplayer2.SimpleExoPlayer

internal class AnalyzeCompletionListener(private val clickListener: AnalyzeVoiceClickListener) : ExoPlayerManager.CompletionListener {

    override fun onCompletion(player: SimpleExoPlayer?) {
        clickListener.analyzeView.finishLoading()
        clickListener.analyzeView.iv_voice_anim.visibility = View.GONE
        clickListener.analyzeView.iv_voice_end_view.visibility = View.VISIBLE
        clickListener.analyzeView.analyzeVoiceAnim.selectDrawable(2)
        clickListener.analyzeView.analyzeVoiceAnim.stop()
        clickListener.analyzeView.tv_analyze_voice_time.text = ""
    }
}
