/*
 * Probes microphone access by opening a 44.1 kHz stereo 16-bit AudioRecord, starting it and
 * reading one 1024-byte block. A failure at any step returns false. Once the recorder is created,
 * it is released before every return.
 */
@file:JvmName("RecordPermissionChecker")

package com.evdanix.duiba.duiabang_core.utils

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import com.tencent.mars.xlog.Log

fun checkRecordPermission(): Boolean {
    //获取缓冲区字节大小
    val bufferSizeInBytes =
        AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT)
    var audioRecord: AudioRecord? = null
    // Creating or starting the recorder may throw; the exception is only logged, and the state
    // check below decides the result.
    try {
        //创建AudioRecorder对象
        audioRecord =
            AudioRecord(
                MediaRecorder.AudioSource.MIC,
                44100, AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes
            )
        audioRecord.startRecording()
    } catch (e: Exception) {
        Log.e(
            "checkRecorderPermissionUndersix",
            android.util.Log.getStackTraceString(e)
        )
        e.printStackTrace()
    }
    if (audioRecord == null || audioRecord.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
        audioRecord?.release()
        return false
    }
    val bytes = ByteArray(1024)
    val readSize = audioRecord.read(bytes, 0, 1024)
    // An error code or an empty read means no audio actually arrived, so the recorder is stopped
    // and released and the result is false.
    if (readSize == AudioRecord.ERROR_INVALID_OPERATION || readSize <= 0) {
        audioRecord.stop()
        audioRecord.release()
        return false
    }
    // If recording has already stopped, release alone is enough before returning true.
    if (audioRecord.recordingState == AudioRecord.RECORDSTATE_STOPPED) {
        audioRecord.release()
        return true
    }
    audioRecord.stop()
    audioRecord.release()
    return true
}
