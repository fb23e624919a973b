/*
 * Records from the microphone into an AAC ADTS file at path. start builds, prepares and starts a
 * MediaRecorder, and stop stops it. Both paths end in release, which frees the recorder and clears
 * the field. A failed start therefore leaves no recorder, and a later stop does nothing.
 */
package com.evdanix.duiba.luntan.sendtopic.view

import android.content.Context
import android.media.MediaRecorder
import android.util.Log

/**
 * 把录音写到 path（AAC）
 */
class LuntanRecorder(private val path: String?, private val context: Context) {

    private var recorder: MediaRecorder? = null

    fun start() {
        try {
            recorder = MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(path)
                prepare()
                start()
            }
        } catch (e: Exception) {
            Log.e("LuntanRecorder", "start failed: " + e.message)
            release()
        }
    }

    fun stop() {
        try {
            recorder?.stop()
        } catch (e: Exception) {
            Log.e("LuntanRecorder", "stop failed: " + e.message)
        }
        release()
    }

    private fun release() {
        recorder?.release()
        recorder = null
    }
}
