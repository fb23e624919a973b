/*
 * Handles a failed playback of the analysis voice by resetting the analyzeView controls the same
 * way completion does, then showing a long toast with the qbank_no_network string. Neither
 * exception argument is inspected, so the same toast appears whether the failure is an IOException
 * or an ExoPlaybackException.
 */
package com.evdanix.qbank.view

import android.view.View
import android.widget.Toast
import com.evdanix.qbank.R
import com.evdanix.qbank.utils.ExoPlayerManager
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.SimpleExoPlayer
import java.io.IOException

internal class AnalyzeErrorListener(private val clickListener: AnalyzeVoiceClickListener) : ExoPlayerManager.ErrorListener {
    override fun onError(player: SimpleExoPlayer?, ioException: IOException?, playbackException: ExoPlaybackException?) {
        clickListener.analyzeView.iv_voice_anim.visibility = View.GONE
        clickListener.analyzeView.iv_voice_end_view.visibility = View.VISIBLE
        clickListener.analyzeView.analyzeVoiceAnim.selectDrawable(2)
        clickListener.analyzeView.analyzeVoiceAnim.stop()
        clickListener.analyzeView.finishLoading()
        clickListener.analyzeView.tv_analyze_voice_time.text = ""
        Toast.makeText(clickListener.analyzeView.context, R.string.qbank_no_network, Toast.LENGTH_LONG).show()
    }
}
