/*
 * Moves analyzeView between its loading state and the playing state as the player reports whether
 * it is still loading.
 */
package com.evdanix.qbank.view

import android.view.View
import com.evdanix.qbank.utils.ExoPlayerManager
import com.google.android.exoplayer2.SimpleExoPlayer

internal class AnalyzeLoadingListener(private val clickListener: AnalyzeVoiceClickListener) : ExoPlayerManager.LoadingListener {
    override fun onLoading(player: SimpleExoPlayer?, isLoading: Boolean) {
        if (isLoading) {
            clickListener.analyzeView.loading()
        } else {
            clickListener.analyzeView.iv_voice_anim.visibility = View.VISIBLE
            clickListener.analyzeView.iv_voice_end_view.visibility = View.GONE
            clickListener.analyzeView.analyzeVoiceAnim.start()
            clickListener.analyzeView.finishLoading()
            // The duration is kept in the time view's tag so AnalyzeProgressListener can read it,
            // which means it has to be set before the first progress callback arrives.
            clickListener.analyzeView.tv_analyze_voice_time.tag = player!!.duration
        }
    }
}
