/*
 * Toggles the analysis voice on click. If the player manager is already playing this entity's
 * voice URL, the view stops it; otherwise playback starts with a new set of four listeners that
 * all update the same analyzeView.
 */
package com.evdanix.qbank.view

import android.view.View
import com.evdanix.qbank.utils.ExoPlayerManager

internal class AnalyzeVoiceClickListener(val analyzeView: QbankAnalyzeView) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (ExoPlayerManager.getInstance().isPlayingUrl(analyzeView.titleEntity.analyzeVoiceUrl)) {
            analyzeView.stopVoicePlayer()
        } else {
            ExoPlayerManager.getInstance().play(analyzeView.titleEntity.analyzeVoiceUrl,
                    AnalyzeProgressListener(this),
                    AnalyzeLoadingListener(this),
                    AnalyzeCompletionListener(this),
                    AnalyzeErrorListener(this))
        }
    }
}
