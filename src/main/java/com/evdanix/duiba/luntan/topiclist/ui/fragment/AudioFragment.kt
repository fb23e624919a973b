/*
 * Lets the user record one voice clip, play it back and discard it, driven by a four-value state
 * held in recoderState (INITIAL, RECODING, READYPLAY, PLAYING). Clicks on the input image advance
 * that state: start a LuntanRecorder and a capped countdown, stop it, start a MediaPlayer, or stop
 * playback. A SelectPic event with showVerify 9 can also start a recording. Each state change is
 * broadcast through notifyState, and start, stop and shade changes are posted as Event values on
 * EventBus. The clip path and length reach the host through TimeAlterListener. The recording
 * permission is cached in premission, refreshed by a delayed handler message or by SelectPic
 * events.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import android.Manifest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.badoo.mobile.util.WeakHandler
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.file.FileUtils
import com.evdanix.duiba.duiabang_core.utils.showConfirmDialog
import com.evdanix.duiba.duiabang_core.utils.checkRecordPermission
import com.evdanix.duiba.duiabang_core.utils.getSdkVersion
import com.evdanix.duiba.duiabang_core.utils.hasPermissions
import com.evdanix.duiba.luntan.Event
import com.evdanix.duiba.luntan.LunTanBroadCastHelper
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.view.LuntanRecorder
import com.evdanix.duiba.luntan.topiclist.view.HoloCircularProgressBar
import com.evdanix.duiba.luntan.voiceplay.DuiaVoicePlayer
import com.evdanix.duiba.luntan.voiceplay.VoicePausedEvent
import com.evdanix.library.duia_utils.ToastUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.jakewharton.rxbinding2.view.RxView
import com.tencent.mars.xlog.Log
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Every UI method below looks views up through view!!, so it must only run while the fragment's
 * view exists.
 */
class AudioFragment : BaseFragment() {

    /**
     * Player for the current playback only; null whenever nothing is prepared or playing, and
     * releseMedia returns it to null.
     */
    private var media: MediaPlayer? = null
    /**
     * A new recorder is made for each recording with a fresh path; it is stopped by stopRecoding,
     * or by onDestroyView while still recording.
     */
    private var recoder: LuntanRecorder? = null
    /**
     * Built as the sendicAudio directory path plus the current millisecond time plus ".aac", e.g.
     * a time of 12345 gives "<dir>12345.aac", so each recording gets its own file.
     */
    private var auodioPath: String? = null
    /**
     * Seconds recorded so far, rewritten on every timer tick; it later sizes the playback ring and
     * is passed to disTimeAlter.
     */
    var auodioDuration: Long = 0
    /**
     * Holds one of the four companion state codes; change it only together with notifyState so
     * listeners stay in step.
     */
    var recoderState = INITIAL
    var mshowTimeAlter: TimeAlterListener? = null

    /**
     * Recording cap in seconds; 120 gives a 120000 ms CountDownTimer and a 120000 ms progress
     * ring.
     */
    private var auodioDurationControl: Long = 120
    /**
     * Once the remaining seconds fall to this value or below, each tick reports them through
     * showTimeAlter.
     */
    private var auodioDurationAlert: Long = 30
    /**
     * Cached result of checkRecordPermission; it stays false until a check runs, and a false value
     * blocks starting a recording.
     */
    private var premission = false

    /**
     * Permission set passed to hasPermissions.
     */
    private val str = arrayOf(Manifest.permission.RECORD_AUDIO)
    /**
     * Recording countdown; cancelled on stop, reset and destroy so no tick can rewrite
     * auodioDuration afterwards.
     */
    var mRecodeIngTimerCountDownTimer: CountDownTimer? = null

    /**
     * Only the CHECK_AUDIO_PERMISSION message refreshes premission; returning false leaves the
     * message unmarked as handled.
     */
    private val mHandler = WeakHandler(Handler.Callback { msg ->
        if (msg.what == getCheckAudioPermission()) {
            premission = checkRecordPermission()
        }
        false
    })

    override fun setLayoutRes(): Int {
        return R.layout.lt_fragment_audio
    }

    override fun handleView() {
        //展开动画填充器
        init()
    }

    override fun click(view: View) {

    }


    override fun onPause() {
        super.onPause()
    }

    /**
     * On Android M and later without the permission, no check is scheduled, so premission stays
     * false until a SelectPic event with showVerify 5 or 9 refreshes it.
     */
    override fun business() {

        if (getSdkVersion() >= Build.VERSION_CODES.M) {
            if (!hasPermissions(mContext, str)) {
                // recording permission not granted yet
            } else {
                // The check runs 500 ms later rather than at once.
                mHandler.sendEmptyMessageDelayed(CHECK_AUDIO_PERMISSION, 500)
            }
        } else {

            mHandler.sendEmptyMessageDelayed(CHECK_AUDIO_PERMISSION, 500)
        }

        // throttleFirst lets only the first click in each 1000 ms window through, so a fast double
        // tap cannot start and then stop a recording at once.
        RxView.clicks(view!!.findViewById<View>(R.id.lt_sendtopic_audio_inputimg) as SimpleDraweeView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onError(throwable: Throwable) {
                Log.e("AudioFragment", android.util.Log.getStackTraceString(throwable))
            }

            override fun onComplete() {

            }

            override fun onSubscribe(disposable: Disposable) {

            }



            override  fun onNext(o: Any) {

                Log.e("AudioFragment", "click lt_sendtopic_audio_inputimg")

                // Any clip playing in the shared DuiaVoicePlayer is paused and announced before
                // this fragment records or plays, so two sources never sound together.
                val mediaplayer = DuiaVoicePlayer.getInstance().mediaplayer

                mediaplayer?.run {
                    pause()
                    EventBus.getDefault().post(VoicePausedEvent())
                }


                // Dispatches on the current state: INITIAL starts recording, RECODING stops it,
                // READYPLAY plays and PLAYING stops playback.
                if (recoderState == getInitial()) {

                    if (premission) {
                        /*将图标变为停止*/
                        auodioPath = FileUtils.getDirPath(currentContext, "sendicAudio") + System.currentTimeMillis() + ".aac"

                        // The recorder is only created here; recodingTimer starts it.
                        recoder = LuntanRecorder(auodioPath, currentContext)

                        Log.e("AudioFragment", "click lt_sendtopic_audio_inputimg new LuntanRecorder() currentThreadName = " + Thread.currentThread().name)

                        // The state is switched and broadcast before the views change, so
                        // listeners see RECODING as soon as recording begins.
                        recoderState = getRecoding()
                        notifyState()

                        (view!!.findViewById<View>(R.id.lt_sendtopic_audio_loading_dian) as View).visibility = View.VISIBLE
                        (view!!.findViewById<View>(R.id.lt_sendtopic_audio_bj) as SimpleDraweeView).visibility = View.GONE
                        (view!!.findViewById<View>(R.id.lt_sendtopic_audio_loading) as HoloCircularProgressBar).visibility = View.VISIBLE
                        FrescoApi.setImageURI(view!!.findViewById<View>(R.id.lt_sendtopic_audio_inputimg) as SimpleDraweeView, FrescoApi.getUriByRes(R.drawable.lt_audio_stop))

                        (view!!.findViewById<View>(R.id.lt_sendtopic_audio_loading) as HoloCircularProgressBar).setCountdownTime(auodioDurationControl * 1000)
                        (view!!.findViewById<View>(R.id.lt_sendtopic_audio_loading) as HoloCircularProgressBar).startCountdown(object : HoloCircularProgressBar.CountdownListener {
                            override fun onCountdownFinish() {

                            }
                        }, 0)

                        // Starts the recorder and the 1-second countdown that enforces
                        // auodioDurationControl.
                        recodingTimer()
                        showShade()
                        // Event(3) marks a start of recording or playback; Event(4) is posted on
                        // each stop.
                        EventBus.getDefault().post(Event(3))

                    } else {
                        /*无法获取录音权限*/
                        val event = SelectPic(ArrayList())
                        // Without permission a SelectPic with showVerify 7 is posted and the state
                        // stays INITIAL.
                        event.showVerify = 7
                        EventBus.getDefault().post(event)

                        return
                    }
                } else if (recoderState == getRecoding()) {

                    Log.e("AudioFragment", "click lt_sendtopic_audio_inputimg stopRecoding currentThreadName = " + Thread.currentThread().name)


                    // A manual stop before the cap; stopRecoding reports the path and elapsed
                    // seconds to the listener.
                    stopRecoding()


                    hideShade()

                    EventBus.getDefault().post(Event(4))

                } else if (recoderState == getReadyPlay()) {
                    // playAudio only moves to PLAYING once the player is prepared, so a failed
                    // prepare leaves the state at READYPLAY.
                    playAudio()

                    hideShade()
                    EventBus.getDefault().post(Event(3))

                } else if (recoderState == getPlaying()) {
                    // The player is released before playingStop resets the state to READYPLAY, so
                    // the next click builds a fresh player.
                    releseMedia()

                    Log.d("AudioFragment", "recoderState == PLAYING media!!.stop currentThreadName = " + Thread.currentThread().name)


                    playingStop()

                }

            }
        })

        RxView.clicks(view!!.findViewById<View>(R.id.linear_audio_restart) as LinearLayout).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(disposable: Disposable) {

            }


            override  fun onNext(o: Any) {
                // Asks for confirmation; only the positive action discards the clip, and the
                // negative one does nothing.
                showConfirmDialog(mContext, getString(R.string.lt_topic_send_cancel),
                        getString(R.string.lt_topic_send_audioreset_yes), getString(R.string.lt_topic_send_audioreset), false, {
                    Log.d("AudioFragment", "释放MediaPlayer，重置录音")

                    val state = recoderState

                    if (state == getPlaying()) {
                    }

                    // Stops and frees any playback before the state is reset, so no player
                    // outlives the clip.
                    releseMedia()

                    Log.d("AudioFragment", "showTwoChoseDialog media!!.stop currentThreadName = " + Thread.currentThread().name)


                    // Returns the state to INITIAL and hides the restart, ring and playback views.
                    init()

                    if (mRecodeIngTimerCountDownTimer != null) {

                        Log.d("AudioFragment", "mRecodeIngTimerCountDownTimer CountDownTimer cancel . currentThreadName = " + Thread.currentThread().name)

                        mRecodeIngTimerCountDownTimer!!.cancel()
                        // Nulled after cancelling so later stop and destroy paths skip it.
                        mRecodeIngTimerCountDownTimer = null
                    }
                    // The duration is cleared, and disTimeAlter(null, 0) tells the listener that
                    // no clip exists any more.
                    auodioDuration = 0
                    (view!!.findViewById<View>(R.id.lt_sendtopic_audio_loading) as HoloCircularProgressBar).stopCountdown()
                    if (mshowTimeAlter != null) {
                        mshowTimeAlter!!.disTimeAlter(null, 0)
                    }
                    EventBus.getDefault().post(Event(4))
                }, {})
            }

            override  fun onError(throwable: Throwable) {

            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Event(2) shows the shade for the length of a recording.
     */
    fun showShade() {

        EventBus.getDefault().post(Event(2))
    }

    /**
     * Event(1) hides the shade again after recording stops or playback starts.
     */
    fun hideShade() {
        EventBus.getDefault().post(Event(1))

    }

    /**
     * Returns without effect when no clip path exists or the state is not READYPLAY. It prepares
     * asynchronously and changes the UI and state only in the prepared callback. Exceptions from
     * setDataSource or prepareAsync are logged, leaving the state unchanged.
     */
    private fun playAudio() {
        if (auodioPath == null) {
            return
        }
        if (recoderState == getReadyPlay()) {
            // Any earlier player is released first, so at most one MediaPlayer exists at a time.
            releseMedia()

            media = MediaPlayer()
            Log.e("AudioFragment", "click lt_sendtopic_audio_inputimg new MediaPlayer() currentThreadName = " + Thread.currentThread().name)


            media?.setAudioStreamType(AudioManager.STREAM_MUSIC)

            val file = File(auodioPath)
            try {
                media?.setDataSource(file.absolutePath)
                media?.prepareAsync()
                // The start-of-playback broadcast goes out right after prepareAsync is requested,
                // before the player reports that it is ready.
                LunTanBroadCastHelper().sendBradStartPlayAudio(mContext)
                // Once prepared, playback starts, the ring is sized to the recorded length (e.g.
                // 45 s gives 45000 ms), and the state becomes PLAYING.
                media?.setOnPreparedListener { player ->
                    player.start()
                    (view!!.findViewById<View>(R.id.lt_sendtopic_audio_text) as TextView).setText(currentContext?.resources?.getText(R.string.lt_topic_send_audiostop))
                    FrescoApi.setImageURI(view!!.findViewById<View>(R.id.lt_sendtopic_audio_inputimg) as SimpleDraweeView, FrescoApi.getUriByRes(R.drawable.lt_audio_stop))

                    (view!!.findViewById<View>(R.id.lt_sendtopic_audio_loading) as HoloCircularProgressBar).visibility = View.VISIBLE
                    (view!!.findViewById<View>(R.id.lt_sendtopic_audio_loading_dian) as View).visibility = View.VISIBLE
                    (view!!.findViewById<View>(R.id.lt_sendtopic_audio_loading) as HoloCircularProgressBar).setCountdownTime(auodioDuration * 1000)
                    (view!!.findViewById<View>(R.id.lt_sendtopic_audio_bj) as SimpleDraweeView).visibility = View.GONE
                    FrescoApi.setImageURI(view!!.findViewById<View>(R.id.lt_sendtopic_audio_inputimg) as SimpleDraweeView, FrescoApi.getUriByRes(R.drawable.lt_audio_stop))

                    (view!!.findViewById<View>(R.id.lt_sendtopic_audio_loading) as HoloCircularProgressBar).startCountdown(object : HoloCircularProgressBar.CountdownListener {
                        override fun onCountdownFinish() {

                        }
                    }, mContext.resources.getColor(R.color.bang_sendtopicaudio))
                    recoderState = getPlaying()
                    notifyState()
                }
                // At the end of the clip the player is freed and the UI returns to READYPLAY, so
                // the clip can be played again.
                media?.setOnCompletionListener { mp ->
                    Log.e("AudioFragment", "setOnCompletionListener")
                    releseMedia()
                    playingStop()
                }
                // On a playback error the player is reset, freed, and the state goes back to
                // READYPLAY; false is returned to MediaPlayer as the error result.
                media?.setOnErrorListener { mp, what, extra ->
                    Log.e("AudioFragment", "onError p1 = $what , p2=$extra")
                    mp?.reset()
                    releseMedia()
                    playingStop()
                    false
                }


            } catch (e: IllegalArgumentException) {
                Log.e("AudioFragment", android.util.Log.getStackTraceString(e))
                e.printStackTrace()
            } catch (e: SecurityException) {
                Log.e("AudioFragment", android.util.Log.getStackTraceString(e))
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                Log.e("AudioFragment", android.util.Log.getStackTraceString(e))
                e.printStackTrace()
            } catch (e: IOException) {
                Log.e("AudioFragment", android.util.Log.getStackTraceString(e))
                e.printStackTrace()
            }

        }
    }

    /**
     * Stops only a player that is playing, then always releases it and clears the field; it does
     * nothing when media is null.
     */
    fun releseMedia() {
        if (media != null) {
            var flag: Boolean? = false
            flag = media!!.isPlaying
            if (flag) {
                media!!.stop()

            }
            media!!.release()
            media = null
        }
    }


    /**
     * Resets the state to INITIAL and hides every control except the input image, which gets the
     * record icon again.
     */
    fun init() {
        recoderState = INITIAL
        notifyState()
        FrescoApi.setImageURI(view!!.findViewById<View>(R.id.lt_sendtopic_audio_inputimg) as SimpleDraweeView, FrescoApi.getUriByRes(R.drawable.lt_senftopic_audio))
        (view!!.findViewById<View>(R.id.lt_sendtopic_audio_text) as TextView).setText(currentContext?.resources?.getText(R.string.lt_topic_send_audiotext))
        (view!!.findViewById<View>(R.id.linear_audio_restart) as LinearLayout).visibility = View.GONE
        (view!!.findViewById<View>(R.id.lt_sendtopic_audio_loading) as HoloCircularProgressBar).visibility = View.GONE
        (view!!.findViewById<View>(R.id.lt_sendtopic_audio_loading_dian) as View).visibility = View.GONE
        (view!!.findViewById<View>(R.id.lt_sendtopic_audio_bj) as SimpleDraweeView).visibility = View.GONE
    }

    /**
     * Shows the READYPLAY controls and stops the ring; unlike stopRecoding it keeps the timer
     * reference and does not call the listener.
     */
    fun playingStop() {

        recoderState = READYPLAY
        notifyState()
        FrescoApi.setImageURI(view!!.findViewById<View>(R.id.lt_sendtopic_audio_inputimg) as SimpleDraweeView, FrescoApi.getUriByRes(R.drawable.lt_audio_play))
        (view!!.findViewById<View>(R.id.lt_sendtopic_audio_bj) as SimpleDraweeView).visibility = View.VISIBLE
        (view!!.findViewById<View>(R.id.linear_audio_restart) as LinearLayout).visibility = View.VISIBLE
        (view!!.findViewById<View>(R.id.lt_sendtopic_audio_loading) as HoloCircularProgressBar).visibility = View.GONE
        (view!!.findViewById<View>(R.id.lt_sendtopic_audio_loading_dian) as View).visibility = View.GONE
        (view!!.findViewById<View>(R.id.lt_sendtopic_audio_text) as TextView).setText(currentContext?.resources?.getText(R.string.lt_topic_send_audioplay))
        // Cancels the recording countdown if one is still held.
        if (mRecodeIngTimerCountDownTimer != null) {
            mRecodeIngTimerCountDownTimer!!.cancel()
        }
        (view!!.findViewById<View>(R.id.lt_sendtopic_audio_loading) as HoloCircularProgressBar).stopCountdown()
        EventBus.getDefault().post(Event(4))
    }

    /**
     * Cancels the timer first so no later tick changes auodioDuration, stops the recorder,
     * switches to READYPLAY, then reports the clip.
     */
    fun stopRecoding() {


        if (mRecodeIngTimerCountDownTimer != null) {

            Log.d("AudioFragment", "stopRecoding CountDownTimer cancel . currentThreadName = " + Thread.currentThread().name)

            mRecodeIngTimerCountDownTimer?.cancel()
            mRecodeIngTimerCountDownTimer = null
        }
        recoder?.stop()

        Log.e("AudioFragment", "recoder?.stop() currentThreadName = " + Thread.currentThread().name)

        recoderState = READYPLAY
        notifyState()
        (view!!.findViewById<View>(R.id.lt_sendtopic_audio_loading) as HoloCircularProgressBar).stopCountdown()
        FrescoApi.setImageURI(view!!.findViewById<View>(R.id.lt_sendtopic_audio_inputimg) as SimpleDraweeView, FrescoApi.getUriByRes(R.drawable.lt_audio_play))
        (view!!.findViewById<View>(R.id.lt_sendtopic_audio_bj) as SimpleDraweeView).visibility = View.VISIBLE
        (view!!.findViewById<View>(R.id.linear_audio_restart) as LinearLayout).visibility = View.VISIBLE
        (view!!.findViewById<View>(R.id.lt_sendtopic_audio_loading) as HoloCircularProgressBar).visibility = View.GONE
        (view!!.findViewById<View>(R.id.lt_sendtopic_audio_loading_dian) as View).visibility = View.GONE
        (view!!.findViewById<View>(R.id.lt_sendtopic_audio_text) as TextView).setText(currentContext?.resources?.getText(R.string.lt_topic_send_audioplay))
        if (mshowTimeAlter != null) {
            // E.g. stopping after 37 counted seconds calls disTimeAlter(path, 37).
            mshowTimeAlter!!.disTimeAlter(auodioPath, auodioDuration)
        }
    }

    /**
     * Announces the start, starts the recorder, and replaces any earlier countdown with a new one
     * of auodioDurationControl seconds, ticking each second.
     */
    fun recodingTimer() {
        LunTanBroadCastHelper().sendBradStartRecordAudio(mContext)

        recoder?.start()
        (view!!.findViewById<View>(R.id.lt_sendtopic_audio_text) as TextView).setText(currentContext?.resources?.getText(R.string.lt_topic_send_audioing))
        if (mRecodeIngTimerCountDownTimer != null) {
            mRecodeIngTimerCountDownTimer!!.cancel()
        }
        mRecodeIngTimerCountDownTimer = object : CountDownTimer(1000 * auodioDurationControl, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                Log.d("AudioFragment", "recodingTimer CountDownTimer onTick millisUntilFinished = $millisUntilFinished")
                // Elapsed seconds come from integer division: with 89500 ms left, 89500 / 1000 =
                // 89, so the duration is 120 - 89 = 31 and 89 seconds remain.
                auodioDuration = auodioDurationControl - millisUntilFinished / 1000
                val remaining = auodioDurationControl - auodioDuration
                // With the default alert of 30, ticks report "30", "29" and so on down to the
                // limit.
                if (remaining <= auodioDurationAlert) {
                    if (mshowTimeAlter != null) {
                        mshowTimeAlter!!.showTimeAlter(remaining.toString())
                    }

                }
            }

            // At the cap, the recording stops as if clicked and the shade is hidden;
            // auodioDuration keeps the value from the last tick.
            override fun onFinish() {
                Log.d("AudioFragment", "recodingTimer CountDownTimer onTick onFinish")
                stopRecoding()
                hideShade()
            }
        }
        mRecodeIngTimerCountDownTimer?.start()
    }

    /**
     * Host callback: showTimeAlter gets the remaining seconds as text near the cap, and
     * disTimeAlter gets the clip path and length, or null and 0 after a reset.
     */
    interface TimeAlterListener {

        fun showTimeAlter(text: String)

        fun disTimeAlter(path: String?, lenght: Long)
    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    fun setListener(mmshowTimeAlter: TimeAlterListener) {
        this.mshowTimeAlter = mmshowTimeAlter
    }

    /**
     * Stops an active recording or playback; nothing is done in the INITIAL and READYPLAY states.
     */
    fun backFinish() {
        val state = recoderState
        if (state == getRecoding()) {
            stopRecoding()

        } else if (state == getPlaying()) {

            Log.d("AudioFragment", "backFinish media!!.stop currentThreadName = " + Thread.currentThread().name)

            releseMedia()
            playingStop()
        }
    }

    /**
     * A close-audio event stops playback only while the player is playing; a prepared but paused
     * player is left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    fun onEvent(event: Event) {
        if (event.eventType == Event.getCloseAudio()) {
            if (media != null) {

                if (media?.isPlaying!!) {

                    Log.d("AudioFragment", "onEvent media!!.stop currentThreadName = " + Thread.currentThread().name)

                    releseMedia()
                    playingStop()
                }
            }
        }
    }

    /**
     * showVerify 9 starts a recording like a click in INITIAL, but shows a toast instead of
     * posting showVerify 7 and does not pause DuiaVoicePlayer; showVerify 5 only refreshes
     * premission.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    fun receiveEvent(eventBean: SelectPic) {
        if (eventBean.showVerify == 9) {

            if (getSdkVersion() >= Build.VERSION_CODES.M) {
                if (!hasPermissions(mContext, str)) {
                    // Returns before premission is touched, so its earlier value is kept.
                    ToastUtils.showShort(context, com.evdanix.duiba.luntan.R.string.lt_recoder_quanxian)
                    return

                } else {
                    premission = checkRecordPermission()

                }
            } else {
                premission = checkRecordPermission()

            }
            // Snapshot of the refreshed flag used for the decision below.
            val permission = premission

            // In any state other than INITIAL this event does nothing further.
            if (recoderState == getInitial()) {

                if (permission) {
                    /*将图标变为停止*/
                    auodioPath = FileUtils.getDirPath(currentContext, "sendicAudio") + System.currentTimeMillis() + ".aac"

                    recoder = LuntanRecorder(auodioPath, currentContext)

                    recoderState = getRecoding()
                    notifyState()

                    (view!!.findViewById<View>(R.id.lt_sendtopic_audio_loading_dian) as View).visibility = View.VISIBLE
                    (view!!.findViewById<View>(R.id.lt_sendtopic_audio_bj) as SimpleDraweeView).visibility = View.GONE
                    (view!!.findViewById<View>(R.id.lt_sendtopic_audio_loading) as HoloCircularProgressBar).visibility = View.VISIBLE
                    FrescoApi.setImageURI(view!!.findViewById<View>(R.id.lt_sendtopic_audio_inputimg) as SimpleDraweeView, FrescoApi.getUriByRes(R.drawable.lt_audio_stop))

                    (view!!.findViewById<View>(R.id.lt_sendtopic_audio_loading) as HoloCircularProgressBar).setCountdownTime(auodioDurationControl * 1000)
                    (view!!.findViewById<View>(R.id.lt_sendtopic_audio_loading) as HoloCircularProgressBar).startCountdown(object : HoloCircularProgressBar.CountdownListener {
                        override fun onCountdownFinish() {

                        }
                    }, 0)

                    recodingTimer()
                    showShade()
                    EventBus.getDefault().post(Event(3))

                } else {
                    /*无法获取录音权限*/
                    ToastUtils.showShort(activity, "获取录音权限失败，您将无法录音，快去设置->权限管理去打开吧，并且重启APP")
                }
            }
        } else if (eventBean.showVerify == 5) {
            if (getSdkVersion() >= Build.VERSION_CODES.M) {
                if (!hasPermissions(mContext, str)) {
                    // recording permission not granted yet
                } else {
                    premission = checkRecordPermission()

                }
            } else {
                premission = checkRecordPermission()

            }
        }
    }

    /**
     * Posts SelectPic with showVerify 6 and the current state; callers set recoderState first so
     * the posted value is the new one.
     */
    fun notifyState() {
        val event = SelectPic(ArrayList())
        event.showVerify = 6
        event.recodeState = recoderState
        EventBus.getDefault().post(event)
    }

    override fun onResume() {
        super.onResume()

    }


    /**
     * Frees the player, stops the ring and the countdown, and stops the recorder if still
     * recording, all before super so the view can still be looked up.
     */
    override fun onDestroyView() {

        releseMedia()

        val progressBar = view!!.findViewById<HoloCircularProgressBar>(R.id.lt_sendtopic_audio_loading)
        if (progressBar != null) {

            progressBar.stopCountdown()
        }

        if (mRecodeIngTimerCountDownTimer != null) {
            mRecodeIngTimerCountDownTimer!!.cancel()
        }
        // The recorder is only stopped while in RECODING; in other states it was already stopped
        // by stopRecoding.
        if (recoderState == getRecoding()) {
            recoder?.stop()
            recoder = null
        }
        super.onDestroyView()
    }

    /**
     * State codes 1 to 4 and the handler message code 101, exposed through getters.
     */
    companion object {
        private var RECODING = 1
        private var INITIAL = 2
        private var READYPLAY = 3
        private var PLAYING = 4

        private var CHECK_AUDIO_PERMISSION = 101

        fun getRecoding(): Int {
            return RECODING
        }

        fun getInitial(): Int {
            return INITIAL
        }

        fun getReadyPlay(): Int {
            return READYPLAY
        }

        fun getPlaying(): Int {
            return PLAYING
        }

        fun getCheckAudioPermission(): Int {
            return CHECK_AUDIO_PERMISSION
        }
    }
}
