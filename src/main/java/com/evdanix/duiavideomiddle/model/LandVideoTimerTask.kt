/*
 * Counts watch time for the in-app landscape player once per tick and calls landVideoCRM once the
 * tongjiStep threshold is reached.
 */
package com.evdanix.duiavideomiddle.model

import java.util.TimerTask

class LandVideoTimerTask internal constructor() : TimerTask() {
    override fun run() {
        // state 2: playing
        var isPlaying = VideoPlayTjTimerTask.landVideoPlayer != null && VideoPlayTjTimerTask.landVideoPlayer!!.currentPlayer !=null
                && VideoPlayTjTimerTask.landVideoPlayer!!.currentPlayer.currentState== 2

        // Ticks count only when the shared player exists, has a current player, and that player's
        // state is 2.
        if(isPlaying) {
            VideoPlayTjTimerTask.dlnWatchTime += 1 * VideoPlayTjTimerTask.speed
            VideoPlayTjTimerTask.dlnTimeCount += 1 * VideoPlayTjTimerTask.speed
            // If tongjiStep is still 0, every playing tick reaches the threshold and sends an
            // upload.
            if (VideoPlayTjTimerTask.dlnTimeCount >= VideoPlayTjTimerTask.tongjiStep) {
                VideoPlayTjTimerTask.landVideoCRM()
                VideoPlayTjTimerTask.dlnTimeCount = 0.0f
            }
        }
    }
}
