/*
 * Manages audio focus for live playback through one shared AudioManager and listener.
 * requestAudioFocus fetches the AudioManager on first use and asks for indefinite music-stream
 * focus. If focus is lost permanently, the listener closes live and recorded playback and releases
 * focus. abandonAudioFocus clears mAudioMgr, so the next request fetches it again.
 */
package duia.living.sdk.core.floatwindow.media

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.util.Log
import com.evdanix.tool_core.helper.AppContextHelper
import duia.living.sdk.core.utils.LivingJumpAppUtils

object MediaSession {

    private var mAudioMgr: AudioManager? = null

    /**
     * Only permanent AUDIOFOCUS_LOSS closes playback; transient losses fall through both branches
     * and are ignored.
     */
    private val mAudioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            Log.e("MediaSession", "(onAudioFocusChange:" + Thread.currentThread().stackTrace[2].lineNumber + ") 失去焦点")
            LivingJumpAppUtils.closeLivingAndRecord()
            abandonAudioFocus()
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            Log.e("MediaSession", "(onAudioFocusChange:" + Thread.currentThread().stackTrace[2].lineNumber + ") 获取焦点")
        }
    }


    /**
     * 请求焦点
     */
    fun requestAudioFocus() {
        // Audio focus APIs are unavailable up to API 7, so on those versions both methods do
        // nothing.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
            return
        }
        if (mAudioMgr == null) {
            mAudioMgr = AppContextHelper.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        if (mAudioMgr != null) {
            Log.e("MediaSession", "(requestAudioFocus:" + Thread.currentThread().stackTrace[2].lineNumber + ") Request audio focus")
            // A refused request is only logged; playback continues without focus.
            val result = mAudioMgr!!.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.e("MediaSession", "(requestAudioFocus:" + Thread.currentThread().stackTrace[2].lineNumber + ") request audio focus fail. " + result)
            }
        }
    }


    /**
     * 失去焦点
     */
    fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
            return
        }
        if (mAudioMgr != null) {
            Log.e("MediaSession", "(requestAudioFocus:" + Thread.currentThread().stackTrace[2].lineNumber + ") Abandon audio focus")
            // The same listener instance as in the request is passed, so the system can match it;
            // mAudioMgr is then nulled, so repeated abandon calls do nothing until focus is
            // requested again.
            mAudioMgr?.abandonAudioFocus(mAudioFocusChangeListener)
            mAudioMgr = null
        }
    }


}
