/*
 * Counts watch time for DLNA playback once per tick and sends an upload through
 * VideoPlayTjTimerTask.videoCRM when enough time has built up.
 */
package com.evdanix.duiavideomiddle.model

import com.evdanix.duiavideomiddle.utils.ConfigManager
import com.evdanix.tool_core.helper.AppContextHelper
import org.fourthline.cling.support.model.TransportState
import java.util.TimerTask

class DlnaTimerTask internal constructor() : TimerTask() {

    override fun run() {
        // Ticks count only while the shared transport state is PLAYING.
        if (VideoPlayTjTimerTask.state == TransportState.PLAYING) {
            // Each tick adds the speed, so one tick at speed 1.5 adds 1.5.
            VideoPlayTjTimerTask.dlnWatchTime+= 1 * VideoPlayTjTimerTask.speed
            VideoPlayTjTimerTask.dlnTimeCount += 1 * VideoPlayTjTimerTask.speed
            // The threshold comes from ConfigManager. Once it is reached, the record is uploaded
            // and the interval counter starts again from zero.
            if (VideoPlayTjTimerTask.dlnTimeCount >= ConfigManager.getInstance().getUploadInterval(AppContextHelper.getContext())) {
                VideoPlayTjTimerTask.videoCRM()
                VideoPlayTjTimerTask.dlnTimeCount = 0.0f
            }
        }
    }
}
