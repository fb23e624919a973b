/*
 * Plays one remote voice URL at a time through a single shared MediaPlayer, keeps each URL's
 * playback position in preferences, and reports state through EventBus and a caller-supplied
 * updater. startPlay picks the path: with no URL it resumes; on first use or after stopPlay it
 * requests audio focus, builds the player and a noisy-audio receiver, then prepares the URL
 * asynchronously; the same URL resumes; a new URL saves the old position and re-prepares the
 * existing player. onPrepared starts playback and either seeks to the saved position or notifies
 * the lesson server, then UpdateUI starts a repeating timer that feeds the updater. stopPlay
 * releases everything and clears the URL, so the next startPlay rebuilds the player.
 */
package com.evdanix.duiba.luntan.voiceplay

import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.Log
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.base_core.kt.ext.getUrl
import com.evdanix.duiba.base_core.kt.ext.setUrl
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.luntan.LunTanBroadCastHelper
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.voiceplay.entity.MediaplayStateInfo
import com.evdanix.duiba.luntan.voiceplay.entity.NonetCompleteEntity
import com.evdanix.duiba.luntan.voiceplay.view.VoicePlayView
import com.evdanix.library.duia_utils.NetworkUtils2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.io.IOException

class DuiaVoicePlayer : MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    val TAG = "mediaplayer"

    val intervalMillisecong = 1000L
    lateinit var mDuiaVoicePlayer: DuiaVoicePlayer
    var mediaplayer: MediaPlayer? = null
    var timedispose: Disposable? = null
    var updateCounts = 0
    /**
     * Kept across calls, and replaced only when a caller passes a non-null updater, so later play
     * or startPlay calls without one reuse the last updater.
     */
    var mupdater: ((Player: MediaPlayer, isComplete: Boolean) -> Unit)? = null
    var voiceplayview: VoicePlayView? = null
    /**
     * Holds the URL after HttpUrlUtils normalisation, so a later request is compared in the same
     * form; null means no player has been set up yet.
     */
    var currentUrl: String? = null
    private var receiver: BroadcastReceiver? = null

    /**
     * Pauses on both transient and permanent focus loss; regaining focus does nothing, so playback
     * is not resumed automatically.
     */
    var afChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                //可以做一些淡出效果，暂停
                pause()
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                //可以做一些淡入效果，继续播放
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                //后台播放，暂停了
                pause()
            }
            else -> {
            }
        }
    }


    companion object {

        fun getInstance() = mduiavoicePlayer
        fun getPlayer() = getInstance()

        private val SHARE_KEY_DEFAULT_BASEMEDIAPLAYPOSITION = 0
        /**
         * Prefix of the preference key; the full key is this prefix followed by the URL stored on
         * the player, so each audio keeps its own position.
         */
        private var SHARE_KEY_BASEMEDIAPLAYPOSITION = "voiceplay"
        fun getShareKey() = SHARE_KEY_BASEMEDIAPLAYPOSITION

        fun getDefaultPosition() = SHARE_KEY_DEFAULT_BASEMEDIAPLAYPOSITION

        /**
         * Looked up once from the application context when the companion is initialised and shared
         * by every focus request and abandon.
         */
        private var mAm: AudioManager = ApplicationHelper.mAppContext.getSystemService(android.content.Context.AUDIO_SERVICE) as AudioManager

        private val mduiavoicePlayer = DuiaVoicePlayer()
    }


    /**
     * Any previous timer is disposed first, so only one ticker ever drives the updater.
     */
    fun UpdateUI(update: (Player: MediaPlayer, isComplete: Boolean) -> Unit) {
        timedispose?.dispose()
        timedispose = startIntervalTimer(intervalMillisecong, {
            updateCounts += 1
            // With the 1000 ms interval, and if the timer ticks once per interval, ticks 10, 20,
            // 30 and so on save the position, about every ten seconds; the count is reset only in
            // onCompletion.
            if (updateCounts % 10 == 0) {
                // 每十次回调保存一次当前播放进度
                var currentposition by DelegatesExt.preference(ApplicationHelper.mAppContext, "${getShareKey()}${mediaplayer!!.getUrl()}", getDefaultPosition())
                currentposition = mediaplayer!!.currentPosition
            }
            update(mediaplayer!!, false)
        })
    }

    /**
     * Does nothing to the player when mediaplayer is null, but still sends the start broadcast and
     * the "start" event.
     */
    fun play(updater: ((Player: MediaPlayer, isComplete: Boolean) -> Unit)? = null) {
        LunTanBroadCastHelper().sendBradStartPlayAudio(ApplicationHelper.mAppContext)
        EventBus.getDefault().post(MediaplayStateInfo("start"))
        mediaplayer?.let {
            if (!it.isPlaying) {
                it.start()
            }
            if (updater != null) {
                mupdater = updater
            }
            mupdater?.let {
                UpdateUI(it)
            }
        }

    }

    fun seekto(position: Int) {
        mediaplayer?.seekTo(position)
    }

    fun startPlay(urlcurrent: String? = null, updater: ((Player: MediaPlayer, isComplete: Boolean) -> Unit)? = null) {
        EventBus.getDefault().post(MediaplayStateInfo("start"))
        if (urlcurrent.isNullOrEmpty()) {
            if (updater != null) {
                mupdater = updater
            }
            // The timer is stopped here, and play then starts a new one through UpdateUI with the
            // updater saved just above.
            if (timedispose != null && !timedispose!!.isDisposed) {
                timedispose!!.dispose()
            }
            play()
        } else {
            // First use or after stopPlay: initMediaPlay creates the player only if audio focus is
            // granted; otherwise mediaplayer stays null and setMediaPlayData prepares nothing.
            if (currentUrl.isNullOrEmpty() || mediaplayer == null) {
                currentUrl = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(urlcurrent!!)
                initMediaPlay()
                setMediaPlayData()
                if (updater != null) {
                    mupdater = updater
                }
            } else if (currentUrl == HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(urlcurrent!!)) {
                if (updater != null) {
                    mupdater = updater
                }
                play()
            } else {
                // 切换音频前保存上一个音频的播放进度
                var currentposition by DelegatesExt.preference(ApplicationHelper.mAppContext, "$SHARE_KEY_BASEMEDIAPLAYPOSITION${mediaplayer!!.getUrl()}", SHARE_KEY_DEFAULT_BASEMEDIAPLAYPOSITION)
                // Saved under the old URL's key before setMediaPlayData resets the player and
                // replaces that URL.
                currentposition = mediaplayer!!.currentPosition

                currentUrl = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(urlcurrent!!)

                // Reuses the existing player; setMediaPlayData resets it before loading the new
                // source.
                setMediaPlayData()
                if (updater != null) {
                    mupdater = updater
                }
            }
        }
    }

    fun stopPlay() {
        // The timer is stopped before the player is nulled, because each tick dereferences
        // mediaplayer with !!.
        if (timedispose != null && !timedispose!!.isDisposed!!) {
            timedispose!!.dispose()
        }
        mediaplayer?.let {
            it.stop()
            it.release()
        }

        mediaplayer = null
        if (receiver != null) {
            ApplicationHelper.mAppContext.unregisterReceiver(receiver)
        }

        EventBus.getDefault().post(MediaplayStateInfo("stop"))
        // Clearing currentUrl and the receiver after this makes the next startPlay go through
        // initMediaPlay again.
        mAm.abandonAudioFocus(afChangeListener)
        mupdater = null
        currentUrl = null
        receiver = null

    }

    fun initMediaPlay() {
        if (requestFocus()) {
            LunTanBroadCastHelper().sendBradStartPlayAudio(ApplicationHelper.mAppContext)
            mediaplayer = MediaPlayer()
            mediaplayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaplayer?.setOnBufferingUpdateListener(this)
            mediaplayer?.setOnPreparedListener(this)
            mediaplayer?.setOnCompletionListener(this)
            mediaplayer?.setOnErrorListener(this)
            mediaplayer?.setOnBufferingUpdateListener(this)
            receiver = HeadsetDetectReceiver()
            val filter = IntentFilter()
            filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
            // AUDIO_BECOMING_NOISY is broadcast when output is about to move back to the device
            // speaker, for example when headphones are unplugged; this receiver is unregistered in
            // stopPlay.
            ApplicationHelper.mAppContext.registerReceiver(receiver, filter)

        }
    }

    fun setMediaPlayData() {
        try {
            mediaplayer?.let {
                // reset returns the player to the idle state so setDataSource is legal even when a
                // previous URL was loaded.
                it.reset()
                it.setDataSource(currentUrl)
                // The URL stored on the player is what onPrepared and the timer later use to build
                // the position key.
                it.setUrl(currentUrl!!)
                it.prepareAsync() // 进行缓冲
            }
        } catch (e: IllegalArgumentException) {
            Log.e("mediaplay", "IllegalArgumentException " + e.message)
            // Any setup failure tears down the whole player, focus and receiver, not just this
            // source.
            stopPlay()
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            Log.e("mediaplay", "IllegalStateException " + e.message)
            stopPlay()
            e.printStackTrace()
        } catch (e: IOException) {
            Log.e("mediaplay", "IOException " + e.message)
            stopPlay()
            e.printStackTrace()
        }
    }

    fun pause() {
        // Stopping the timer also stops the periodic position saves while paused.
        if (timedispose != null && !timedispose!!.isDisposed!!) {
            timedispose!!.dispose()
        }
        mediaplayer?.let {
            if (it.isPlaying) {
                it.pause()
            }
        }
        EventBus.getDefault().post(PauseEvent())
    }

    override fun onPrepared(mp: MediaPlayer?) {
        Log.e("DuiaVoicePlayer", "onPrepared")
        mp?.let {
            it.start()
        }

        // 读取上次保存的播放进度
        var currentpositionnow by DelegatesExt.preference(ApplicationHelper.mAppContext, "$SHARE_KEY_BASEMEDIAPLAYPOSITION${mp?.getUrl()}", SHARE_KEY_DEFAULT_BASEMEDIAPLAYPOSITION)
        // A saved position above 0 resumes there; 0 means a fresh start, and only then is the
        // lesson server notified with PLAYING_ID converted by toLongNoException.
        if (currentpositionnow > 0) {
            Log.e("mediaplay", " " + currentpositionnow)
            mp?.seekTo(currentpositionnow)
        } else {
            ForumHttpServer.instance.startLessonDianTai(Voiceplayconst.PLAYING_ID.toLongNoException())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(LessonPrepareObserver())
        }
        mupdater?.run {
            UpdateUI(this)
        }
        EventBus.getDefault().post(EmptyPlaceholder())

    }

    override fun onCompletion(mp: MediaPlayer?) {
        Log.e("DuiaVoicePlayer", "onCompletion")
        // Without network the completion is only reported as "nonet"; playback is not restarted
        // and the server is not called.
        if (!NetworkUtils2.isNetworkAvailable(ApplicationHelper.mAppContext)) {
            EventBus.getDefault().post(NonetCompleteEntity("nonet"))
            return
        }
        updateCounts = 0
        mupdater?.run {
            // The updater gets isComplete = true once before playback restarts.
            mupdater!!(mp!!, true)
        }

        if (timedispose != null && !timedispose!!.isDisposed!!) {
            timedispose!!.dispose()
        }


        // Completion loops the audio from the start and notifies the lesson server, then UpdateUI
        // restarts the timer.
        mp?.let {
            it.seekTo(0)
            it.start()
        }
        ForumHttpServer.instance.startLessonDianTai(Voiceplayconst.PLAYING_ID.toLongNoException())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LessonCompletionObserver())
        mupdater?.run {
            UpdateUI(this)
        }


    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        Log.e("DuiaVoicePlayer", "onError p1 = " + what + " , p2=" + extra)
        stopPlay()
        // Returning true marks the error handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true
    }

    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
        Log.e("DuiaVoicePlayer", "onBufferingUpdate p1 = " + percent)
    }

    /**
     * Requests permanent focus for the music stream and returns true only when the request is
     * granted.
     */
    private fun requestFocus(): Boolean {
        val result = mAm.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        //此处只是做了一个判断：如果获取了音频焦点返回true,否则返回false。
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result
    }


}
