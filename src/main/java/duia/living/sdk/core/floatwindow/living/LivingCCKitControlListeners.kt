package duia.living.sdk.core.floatwindow.living

import android.view.View
import tv.danmaku.ijk.media.player.IMediaPlayer

/** The float window's close button: ends the live class. */
internal class CloseClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        LivingCCKitControl.finishLivingActivity()
    }
}

/** After the CC login: hands the room to the player and starts playing. */
internal class LoginSuccessRunnable(private val dwLiveListener: LivingPlayOnline) : Runnable {
    override fun run() {
        LivingCCKitControl.startPlay(dwLiveListener)
    }
}

/** The player is ready: it draws into the surface the room has made. */
internal class PreparedListener : IMediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: IMediaPlayer?) {
        LivingCCKitControl.surface?.let { LivingCCKitControl.player?.setSurface(it) }
    }
}

/** The first frame is drawn (info 3): the watching time counts from here and the end notice hides. */
internal class InfoListener : IMediaPlayer.OnInfoListener {
    override fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        if (what == 3) {
            LivingCCKitControl.startStatistics()
            LivingCCKitControl.playerStart()
        }
        return false
    }
}

/** Keeps the stream's size, which the float window's height follows. */
internal class VideoSizeChangedListener : IMediaPlayer.OnVideoSizeChangedListener {
    override fun onVideoSizeChanged(mp: IMediaPlayer, width: Int, height: Int, sarNum: Int, sarDen: Int) {
        if (width * height != 0) {
            LivingCCKitControl.videoWidth = mp.videoWidth
            LivingCCKitControl.videoHeight = mp.videoHeight
        }
    }
}

/** The stream broke off: the window shows that the live has ended. */
internal class ErrorListener : IMediaPlayer.OnErrorListener {
    override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        LivingCCKitControl.playerEnd()
        LivingCCKitControl.cancelStatistics()
        return true
    }
}
