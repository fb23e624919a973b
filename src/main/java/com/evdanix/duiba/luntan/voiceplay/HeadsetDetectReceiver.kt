/*
 * Pauses the player from DuiaVoicePlayer.getInstance() when Android broadcasts
 * ACTION_AUDIO_BECOMING_NOISY, such as on a headset unplug, then posts HeadsetPauseEvent on the
 * default EventBus.
 */
package com.evdanix.duiba.luntan.voiceplay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import org.greenrobot.eventbus.EventBus

class HeadsetDetectReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        //耳机拔出时暂停播放并发送通知
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent?.action) {
            // A null mediaplayer skips both the pause and the event.
            DuiaVoicePlayer.getInstance().mediaplayer?.apply {
                this.pause()
                EventBus.getDefault().post(HeadsetPauseEvent())
            }
        }
    }


}
