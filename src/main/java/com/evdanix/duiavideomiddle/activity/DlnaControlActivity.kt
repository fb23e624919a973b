/*
 * Remote-controls a video cast to a DLNA renderer and mirrors the phone's music volume onto it.
 * onCreate stores the playback-stats data, then config() registers for EventBus, adds LiveData
 * observers on DlnaControlViewModel once and calls playNew(). playNew() starts a 15-second
 * countdown, which the videoInfo observer cancels; a success there starts one-second position
 * polling. VideoPlayProgressBean events then drive the progress bar and end-of-video detection in
 * needLogin. The flags isFromVolumeResponse and isFromDeviceChangeVolume stop phone and device
 * volume changes from echoing back and forth. Exits run through finishDl, which restores the phone
 * volume and posts the stats before finishing.
 */
package com.evdanix.duiavideomiddle.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.evdanix.duiavideomiddle.R
import com.evdanix.duiavideomiddle.base.viewModel.DlnaControlViewModel
import com.evdanix.duiavideomiddle.bean.DlnaVideoBean
import com.evdanix.duiavideomiddle.bean.VideoPlayProgressBean
import com.evdanix.duiavideomiddle.bean.VideoTongjiBean
import com.evdanix.duiavideomiddle.cling.ClingManager
import com.evdanix.duiavideomiddle.model.VideoPlayTjTimerTask
import com.evdanix.duiavideomiddle.utils.DayStampUtil
import com.evdanix.duiavideomiddle.view.AdPopWindow
import com.evdanix.duiavideomiddle.view.ClingDeviceListLandAdapter
import com.evdanix.modulevideo.utils.CommonUtil
import com.evdanix.modulevideo.utils.Debuger
import com.evdanix.tool_core.utils.LogUtils as LogUtil
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import kotlin.math.abs

import org.fourthline.cling.support.model.TransportState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 控制界面
 */
class DlnaControlActivity : AppCompatActivity(), View.OnClickListener,
    SeekBar.OnSeekBarChangeListener, ClingManager.PlaybackListener {

    /**
     * Set to true when a command is sent and cleared by each response observer. It is read only in
     * onStopTrackingTouch, where it holds back a seek while another command is in flight.
     */
    private var isRequesting: Boolean = false
    private var mPlayButton: View? = null
    private var mSeekBar: AppCompatSeekBar? = null
    private var mDurationLabel: AppCompatTextView? = null
    private var mProgressLabel: AppCompatTextView? = null
    private var mVolumeLabel: AppCompatTextView? = null
    private var mDeviceStateLabel: AppCompatTextView? = null
    private var mVideoTitleLabel: AppCompatTextView? = null

    private var mVolumePlus: AppCompatImageView? = null
    private var mVolumeMinus: AppCompatImageView? = null

    private var vibrator: Vibrator? = null

    /**
     * Start position taken from the intent's "progress" extra. When it is non-zero, a seek to it
     * is sent as soon as playNew reports success.
     */
    private var mOuterProgress: Int = 0
    /**
     * -1 means no user drag is pending; a value of 0 or more is the dragged position. needLogin
     * sets it back to -1 once the device reports a position within 2 of the seek target.
     */
    private var mSeekBarProgress: Int = -1
    /**
     * 0 means the duration is not known yet. The duration observer accepts only the first value
     * after playNew clears it.
     */
    private var mDuration: Int = 0

    /**
     * Set by reset() for a new intent and cleared by the videoInfo response. While it is set,
     * progress updates are held back and config() skips re-adding observers and restarting the
     * stats timer.
     */
    private var isResetting = false
    /**
     * Decides whether the status shows disconnected and, through enableOperate, whether the
     * controls accept input.
     */
    private var isConnectionBroken = true

    private var mDeviceState: TransportState? = null
    /**
     * Each disposable is null when its timer is not running. The start methods create a timer only
     * when it is null, and the stop methods dispose it and null it again.
     */
    private var mPositionUpdateDisposable: Disposable? = null
    private var mCountDownDisposable: Disposable? = null

    private var mPositionUpdateConsumer: Consumer<Long>? = null
    private var mCountDownConsumer: Consumer<Long>? = null

    /**
     * Built once, on the first call to showNotFullScreenHorWindow, and reused by later calls
     * together with the lazily inflated view below.
     */
    private var screenHorWindow: AdPopWindow? = null
    private val screenWindowHorView by lazy {
        LayoutInflater.from(this).inflate(R.layout.dialog_tv_for_screen_hor,null,false)
    }

    private val mDlnaViewModel by viewModels<DlnaControlViewModel>()

    /**
     * Measured on the device's 0-100 scale. For example, 95 plus one step gives 105, which
     * setVolume clamps to 100.
     */
    private val mVolumeStep = 10//每次调节的音量 0-100 分

    private val audioManager by lazy {
        getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    //手机的音量大小
    private val mDeviceVolume by lazy { audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) }

    //手机最大音量
    private val mMaxDeviceVolume by lazy { audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) }

    /**
     * Counts consecutive negative position reports. Any positive report resets it to 0.
     */
    private var mProgressRequestFailureCount: Int = 0
    /**
     * A negative value means the position is not yet synced. From -3 with no report of 1 or less,
     * needLogin counts up to 0 over three reports, then takes the device value. For example, with
     * reports of 50: -3→-2→-1→0, then 50 through the jump branch.
     */
    private var mProgress: Int = -3

    /**
     * Last volume the device reported, 0-100. A failed read (-1) leaves it unchanged.
     */
    private var mVolume: Int = 0

    // 由dlna返回的音量变化引起的系统音量变化
    private var isFromVolumeResponse = false
    // 由设备音量变化引起的dlna音量变化
    private var isFromDeviceChangeVolume = false


    /**
     * System broadcast action and extra for volume changes, matched by VolumeBroadCastReceiver.
     */
    companion object {
        const val VOLUME_CHANGE_ACTION = "android.media.VOLUME_CHANGED_ACTION"
        const val EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE"
    }

    /**
     * init() must run before config(), because config and the observers it adds use the views
     * found there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dlna_activity1)
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(false)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .navigationBarDarkIcon(false)
            .keyboardEnable(true)
            .init()
        init()
        // Stats data from the caller is set before config() starts the stats timer task.
        VideoPlayTjTimerTask.setDlnData(intent.getFloatExtra("timeProgress",0f),
            intent.getFloatExtra("timeCount",0f))
        VideoPlayTjTimerTask.setVideoPlayerData(intent.getLongExtra("lectureId",0),
            intent.getLongExtra("subId",0),intent.getIntExtra("videoPlay",0),
            intent.getIntExtra("isVipCourse",0))
        config()
        // Registered after config(). It is unregistered in onDestroy.
        mVolumeBroadCastReceiver = VolumeBroadCastReceiver()
        val mFilter = IntentFilter()
             mFilter.addAction(VOLUME_CHANGE_ACTION)
        mVolumeBroadCastReceiver?.let { registerReceiver(it, mFilter) }
    }

    /**
     * reset() sets isResetting, so that config() replays on the current device without adding
     * duplicate observers or a second stats timer.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        reset()
        config()
    }

    /**
     * Unlike the back and exit buttons, the system back key leaves the device playing and sends no
     * stop.
     */
    override fun onBackPressed() {
        finishDl()
    }

    /**
     * Restores the phone volume, stops the stats task, posts a VideoTongjiBean with its progress
     * and total, and finishes. Several paths can reach it: stop, end of video, 30 failures,
     * STOPPED state, no device.
     */
    private fun finishDl() {
        backDeviceVolume()
        VideoPlayTjTimerTask.videoCRM()
        EventBus.getDefault().post(VideoTongjiBean(
            VideoPlayTjTimerTask.getTimeProgress(),VideoPlayTjTimerTask.getTimeCount()))
        VideoPlayTjTimerTask.cancleTimeTask()
        finish()
    }

    /**
     * Looks up the views and routes all clicks through onClick and seek bar events through this
     * activity.
     */
    private fun init() {
        mPlayButton = findViewById(R.id.play_button)
        mSeekBar = findViewById(R.id.seekBar)
        mDurationLabel = findViewById(R.id.duration)
        mProgressLabel = findViewById(R.id.progress)
        mVolumeLabel = findViewById(R.id.volume)
        mDeviceStateLabel = findViewById(R.id.status)
        mVideoTitleLabel = findViewById(R.id.title)
        mVolumePlus = findViewById(R.id.volume_plus)
        mVolumeMinus = findViewById(R.id.volume_minus)
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator

        mSeekBar!!.setOnSeekBarChangeListener(this)

        findViewById<ImageView>(R.id.back).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.exit).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.change_device).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.play_button).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.volume_plus).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.volume_minus).setOnClickListener(this)

    }

    /**
     * Adds one observer per ViewModel response, then pushes the phone volume to the device. For
     * example, phone volume 7 of 15 gives (7/15)*100 = 46.67, truncated to 46.
     */
    private fun initObservable() {
        // Result of playNew. On success the state becomes playing, polling starts and any start
        // position is sought. On failure the status shows disconnected. Either way, the 15-second
        // countdown is cancelled.
        mDlnaViewModel.videoInfo.observe(this, Observer {
            this.isRequesting = false
            this.isResetting = false

            if (it) {
                this.isConnectionBroken = false
                this.mDeviceState = TransportState.PLAYING
                updateDeviceStateText()
                setPlayButtonStatus(true)
                startUpdatePosition()
                if (this.mOuterProgress != 0) {
                    this.isRequesting = true
                    mDlnaViewModel.seekProgress(this.mOuterProgress)
                }
            } else {
                this.isConnectionBroken = true
                updateDeviceStateText()
            }
            stopCountdown()
        })

        // Syncs the label and the phone volume from the device's reported volume.
        mDlnaViewModel.getVolumeResponse.observe(this, Observer {
            isRequesting = false

            // A failed read (-1) keeps the last volume and leaves the phone's volume alone.
            if (it >= 0) this.mVolume = it

            LogUtil.log("tag_dlna_volume", "getVolumeResponse dlnavolume : $mVolume")

            if (it >= 0) {
                runOnUiThread { mVolumeLabel!!.text = String.format(getString(R.string.lib_dlna_control_volume_format), mVolume) }
            }

            // A response caused by a phone-side change must not write back to the phone. The flag
            // is cleared after use.
            if (this.isFromDeviceChangeVolume) {
                this.isFromDeviceChangeVolume = false
            } else if (it >= 0) {
                // Marks the coming system volume broadcast as self-caused, so the receiver ignores
                // it. For example, device 46 with a phone maximum of 15 gives 46/100*15 = 6.9,
                // truncated to 6.
                this.isFromVolumeResponse = true
                var deviceVolumeResult = ((mVolume / 100f) * mMaxDeviceVolume).toInt()
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, deviceVolumeResult, 0)
                LogUtil.log("tag_dlna_volume", "getVolumeResponse set deviceVolume : $deviceVolumeResult")
            }

        })

        // Only the first duration after playNew is used. It sets the seek bar range and the stats
        // duration.
        mDlnaViewModel.getDurationResponse.observe(this, Observer {

            if (this.mDuration == 0) {
                this.mDuration = it
                setDuration()
                Log.e("VideoTaskDln","mDuration:"+mDuration)
                VideoPlayTjTimerTask.setDuration(mDuration)
            }

        })

        //获取当前位置，现已屏蔽
        mDlnaViewModel.getProgressResponse.observe(this, Observer {
        })
        mDlnaViewModel.stopResponse.observe(this, Observer {
            this.isRequesting = false
            if (it) setPlayButtonStatus(false)

            // The exit buttons' stop has finished the screen already; the timeout's stop has not.
            if (!isFinishing) finishDl()
        })
        // Seek results only release the request lock. The position itself comes from later
        // progress reports.
        mDlnaViewModel.seekProgressResponse.observe(this, Observer {
            this.isRequesting = false
        })
        mDlnaViewModel.pauseResponse.observe(this, Observer {
            this.isRequesting = false
            if (it) setPlayButtonStatus(false)
        })

        mDlnaViewModel.playResponse.observe(this, Observer {
            this.isRequesting = false
            if (it) setPlayButtonStatus(true)
        })

        // A successful set is followed by a read, so the label and the phone volume follow the
        // device's actual value.
        mDlnaViewModel.setVolumeResponse.observe(this, Observer {
            this.isRequesting = false
            if (it) getVolume()
        })

        val dlnaVolumeResult = ((mDeviceVolume.toFloat() / mMaxDeviceVolume) * 100).toInt()

        this.mDlnaViewModel.setVolume(dlnaVolumeResult)
        LogUtil.log("tag_dlna_volume", "initObservable deviceVolume : $mDeviceVolume , dlnaVolume : $dlnaVolumeResult")
    }

    /**
     * Moves the bar only when no drag is pending and no reset is running, so the user's dragged
     * position is not overwritten. Animated on API 24 and later.
     */
    private fun setSeekBarProgress(){

        if (mSeekBarProgress < 0 && !isResetting) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Log.d("dlna_debug","mProgress = "+mProgress)
                mSeekBar!!.setProgress(mProgress, true)
            } else {
                Log.d("dlna_debug","mProgress = "+mProgress)
                mSeekBar!!.setProgress(mProgress)
            }
            VideoPlayTjTimerTask.updateProgress(mProgress)
        }
    }

    /**
     * Posted to the UI thread. Skipped while a reset is in progress.
     */
    private fun setProgressLabel(){

        runOnUiThread {
            if (!isResetting) mProgressLabel!!.text = DayStampUtil.formatTime(mProgress)
        }

        if (mSeekBarProgress < 0) {
            runOnUiThread {
                if (!isResetting) mProgressLabel!!.setText(DayStampUtil.formatTime(mProgress))
            }
        }
    }

    /**
     * Called from the seek bar callback on the UI thread, so the label shows the dragged position
     * directly.
     */
    private fun setProgressLabel(progress : Int) {
        mProgressLabel!!.setText(DayStampUtil.formatTime(progress))
    }

    private fun stopCountdown() {
        if (mCountDownDisposable != null && !mCountDownDisposable!!.isDisposed) {
            mCountDownDisposable!!.dispose()
            mCountDownDisposable = null
        }
    }

    /**
     * The button's selected state means playing. playOrPause reads it to choose between pause and
     * play.
     */
    private fun setPlayButtonStatus(boolean: Boolean) {
        runOnUiThread { mPlayButton!!.isSelected = boolean }
    }

    private fun getVolume() {
        this.isRequesting = true
        mDlnaViewModel.getVolume()
    }

    /**
     * Polls the device position every second on the main thread. Polling pauses while the user
     * holds the seek bar, so reports do not fight the drag. Calling it again while it is running
     * has no effect.
     */
    private fun startUpdatePosition() {
        if (mPositionUpdateDisposable == null) {

            mPositionUpdateDisposable = Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe() {
                    if(!isSeekBarTracking) {
                        mDlnaViewModel.getPosition()
                    }
                }
        }
    }

    private var isSeekBarTracking: Boolean = false

    /**
     * Registers for EventBus once and reads the start position. Without a selected device, the
     * screen finishes at once.
     */
    private fun config() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mOuterProgress = intent.getIntExtra("progress", 0)

        // A new intent (after reset) keeps the observers added by the first config.
        if (!isResetting) initObservable()
        if (ClingManager.getInstance().selectedDevice != null) {
            mVideoTitleLabel!!.text = ClingManager.getInstance().mediaTitle
            ClingManager.getInstance().setListener(this)
            playNew()
            // A new intent (after reset) keeps the stats timer that the first config started.
            if (!isResetting) VideoPlayTjTimerTask.startTimeTask()
        } else {
            finishDl()
        }
    }

    /**
     * Handles each position report. A positive value is a position, a negative value is a failed
     * read, and 0 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun needLogin(event: VideoPlayProgressBean) {

        Log.d("tag_dlna_progress", "getPosition() ->  mDuration : $mDuration , mProgress : $mProgress , dlna progress : ${event.prgress}")

        if (event.prgress > 0 ) {

            // End detection: the same position twice within 1 of the duration. For example,
            // duration 600 and last position 599 with a report of 599 finishes the screen.
            if (event.prgress == mProgress && mDuration - event.prgress <= 1) {
                mProgress = mDuration
                Log.d("tag_dlna_progress", "play finish")
                finishDl()
            } else {
                if ( mProgress < 0) {

                    //初始化阶段 :progress值 <=1 才被认可 , 否则直接+1

                    if (event.prgress <= 1) {
                        mProgress = event.prgress
                    } else {
                        mProgress++
                    }

                } else if (abs(mProgress - event.prgress) <= 2) {
                    if (mSeekBarProgress < 0) mProgress = event.prgress else mSeekBarProgress = -1

                    setProgressLabel()
                    setSeekBarProgress()
                } else {
                    // 处理dlna 存在快进的情况
                    mProgress = event.prgress
                }
            }

            // Any positive report clears the failure count and restores a status that had been
            // marked disconnected.
            mProgressRequestFailureCount = 0
            if (isConnectionBroken) {
                isConnectionBroken = false
                updateDeviceStateText()
            }
        } else if (event.prgress < 0) {
            mProgressRequestFailureCount++
            if (mProgressRequestFailureCount >= 30) {
                //连续30次刷新进度失败，就退出播放控制
                finishDl()
            } else if (mProgressRequestFailureCount >= 25) {
                //连续25次刷新进度失败，就提示网络连接断开
                isConnectionBroken = true
                updateDeviceStateText()
            }
        }
    }

    /**
     * Using the duration as the bar's maximum puts bar positions and device positions in the same
     * units.
     */
    private fun setDuration() {
        runOnUiThread {
            mSeekBar!!.max = mDuration
            mDurationLabel!!.text = DayStampUtil.formatTime(mDuration)
        }
    }

    /**
     * Clearing the duration lets the new video's duration be accepted. The 15-second countdown
     * stops playback if no videoInfo response arrives.
     */
    private fun playNew() {
        mDuration = 0
        this.isRequesting = true
        VideoPlayTjTimerTask.updatePlayState(TransportState.PLAYING)
        mDlnaViewModel.playNew()
        startCountdown()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Posts the final position in a DlnaVideoBean and releases the timers, the ClingManager
     * listener, the seek bar listener, EventBus and the volume receiver.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().post(DlnaVideoBean(mProgress))
        stopUpdatePosition()
        stopCountdown()
        ClingManager.getInstance().setListener(null)
        mSeekBar!!.setOnSeekBarChangeListener(null)
        EventBus.getDefault().unregister(this)
        //注销广播
        mVolumeBroadCastReceiver?.let {
            unregisterReceiver(it)
            this.mVolumeBroadCastReceiver = null
        }
    }

    private fun backDeviceVolume(){
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mDeviceVolume, 0);
    }

    /**
     * intervalRange(0, 1, 15, 0) emits a single value after 15 seconds. It then marks the
     * connection broken and sends stop, and the stopResponse observer closes the screen.
     */
    private fun startCountdown() {
        if (mCountDownDisposable == null) {
            mCountDownDisposable = Observable.intervalRange(0, 1, 15, 0, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    this.isConnectionBroken = true
                    updateDeviceStateText()
                    mDlnaViewModel.stop()
                    stopCountdown()
                }
        }
    }

    /**
     * While connected, only the PLAYING state changes the text; other states keep the previous
     * text. The controls are always re-enabled or disabled to match.
     */
    private fun updateDeviceStateText() {
        runOnUiThread {
            if (this.isConnectionBroken) {
                mDeviceStateLabel!!.setText(R.string.lib_dlna_control_state_disconnected)
            } else {
                if (mDeviceState == TransportState.PLAYING) {
                    mDeviceStateLabel!!.setText(R.string.lib_dlna_control_state_playing)
                }
            }
            enableOperate()
        }
    }

    /**
     * Disabling click and seek input here is what blocks commands while the connection is marked
     * broken.
     */
    private fun enableOperate() {
        mPlayButton!!.setClickable(!this.isConnectionBroken)
        mVolumePlus!!.setClickable(!this.isConnectionBroken)
        mVolumeMinus!!.setClickable(!this.isConnectionBroken)
        mSeekBar!!.setEnabled(!this.isConnectionBroken)
        mSeekBar!!.setFocusable(!this.isConnectionBroken)
    }

    /**
     * Clears the progress UI and stops polling before config() plays the new intent. mProgress
     * goes back to -3, so the next reports resync from the start.
     */
    private fun reset() {
        isResetting = true
        mProgress = -3
        mProgressLabel?.setText(DayStampUtil.formatTime(0))
        mSeekBar!!.setProgress(0)
        mDeviceStateLabel!!.setText(R.string.lib_dlna_control_state_connecting)
        mPlayButton!!.setSelected(false)
        stopUpdatePosition()
    }

    private fun stopUpdatePosition() {
        if (mPositionUpdateDisposable != null && !mPositionUpdateDisposable!!.isDisposed) {
            mPositionUpdateDisposable!!.dispose()
            mPositionUpdateDisposable = null
        }
    }

    /**
     * State changes from ClingManager. UI work goes through runOnUiThread inside the helpers.
     * STOPPED on the device closes this screen.
     */
    override fun onStateChanged(playState: TransportState?) {
        this.mDeviceState = playState
        Log.e("VideoTaskDln","playState:"+mDeviceState?.value+"   "+TransportState.PLAYING)
        VideoPlayTjTimerTask.updatePlayState(playState)
        when(mDeviceState) {
            TransportState.PLAYING -> {
                updateDeviceStateText()
                setPlayButtonStatus(true)
                startUpdatePosition()
            }
            TransportState.STOPPED -> {
                finishDl()
            }
            TransportState.PAUSED_PLAYBACK -> setPlayButtonStatus(false)
            else -> {}
        }
    }

    override fun onDurationReceived(duration: Int) {

    }

    /**
     * Only user drags are recorded; programmatic updates from setSeekBarProgress are ignored here.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            mSeekBarProgress = progress
            setProgressLabel(progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        isSeekBarTracking = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        isSeekBarTracking = false

        // A drag released while another command is in flight sends no seek. The position stays in
        // mSeekBarProgress until a later release. A release with no drag pending sends none either.
        if (!isRequesting && mSeekBarProgress >= 0) {
            seekProgress()
        }
    }

    /**
     * Dragging exactly to the duration ends the session. Otherwise the seek is sent and mProgress
     * is set to the target, so the next report within 2 of it clears the pending drag. For
     * example, duration 600 and a drag to 600 finishes; a drag to 300 seeks.
     */
    private fun seekProgress() {
        if (mDuration >= 0 && mDuration == mSeekBarProgress) {
            this.mProgress = mDuration
            finishDl()
        } else {
            this.isRequesting = true
            mDlnaViewModel.seekProgress(mSeekBarProgress)
            this.mProgress = mSeekBarProgress
        }
    }

    /**
     * Finishes without waiting for the stop response. When that response arrives, isFinishing
     * prevents a second finishDl.
     */
    private fun stop() {
        this.isRequesting = true
        mDlnaViewModel.stop()
        finishDl()
    }

    /**
     * Toggles the button at once. The pause and play responses set it again only when they
     * succeed.
     */
    private fun playOrPause() {
        this.isRequesting = true
        if (mPlayButton!!.isSelected) {
            mDlnaViewModel.pause()
            mPlayButton!!.setSelected(false)
        } else {
            mDlnaViewModel.play()
            mPlayButton!!.setSelected(true)
        }
    }

    /**
     * Steps the device volume by mVolumeStep within 0-100. The response triggers a read-back,
     * which also moves the phone volume.
     */
    private fun setVolume(isPlus: Boolean) {
        this.isRequesting = true
        var toVolume = mVolume + if (isPlus) mVolumeStep else -mVolumeStep

        if (toVolume > 100) {
            toVolume = 100
        } else if (toVolume < 0) {
            toVolume = 0
        }

        mDlnaViewModel.setVolume(toVolume)

        vibrator?.hasVibrator()
    }

    /**
     * Back and exit both stop device playback. Changing device opens the picker with an empty URL
     * and title.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.back -> {
                stop()
            }
            R.id.exit -> {
                stop()
            }
            R.id.play_button -> {
                playOrPause()
            }
            R.id.volume_plus -> {
                setVolume(true)
            }
            R.id.volume_minus -> {
                setVolume(false)
            }
            R.id.change_device -> {
                showNotFullScreenHorWindow(this,"","",0)
            }
        }
    }

    //投屏按钮
    fun showNotFullScreenHorWindow(
        context: Context,
        url: String,
        videoTitle: String,
        totalTime: Int
    ) {
        // Unbinds the UPnP service, shows the device-search panel, and attaches a new adapter
        // whose devices arrive through attach's callback on the main thread. Picking a type-2
        // entry selects that device and replays; a type-1 entry switches to the description panel.
        // A tip item is shown when devices arrive or after 30 seconds, whichever comes first.
        ClingManager.getInstance()
            .unbindUpnpService(context)
        Debuger.printfLog("showPopWindow")
        val rlNoDevice = screenWindowHorView.findViewById<ConstraintLayout>(R.id.cl_des)
        val rl_search = screenWindowHorView.findViewById<ConstraintLayout>(R.id.cl_search)
        rl_search.visibility = View.VISIBLE
        rlNoDevice.visibility = View.GONE

        if (screenHorWindow == null) {
            screenHorWindow = AdPopWindow.Builder(context)
                .customView(screenWindowHorView)
                .isHide(false)
                .animationStyle(R.style.PopWindowRlInStyle)
                    .size(ConvertUtils.dp2px(320f), com.blankj.utilcode.util.ScreenUtils.getScreenHeight())
                    .build()
        }

        val adapter = ClingDeviceListLandAdapter(context)
        val deviceRecyclerView = screenWindowHorView.findViewById<RecyclerView>(R.id.tv_for_screen_recycler)
        deviceRecyclerView.layoutManager = LinearLayoutManager(context)
        deviceRecyclerView.adapter = adapter
        adapter.setOnItemClickListener { view, position ->
            val entry = adapter.getItem(position) as ClingDeviceListLandAdapter.ListItem


            when (entry.type) {

                1 -> {
                    rl_search.visibility = View.GONE
                    rlNoDevice.visibility = View.VISIBLE
                }

                2 -> {
                    val device = entry.device
                    ClingManager.getInstance()
                        .selectDevice(device)

                    playNew()
                    screenHorWindow?.dismiss()
                }
            }
        }
        adapter.showSearchItem()
        ClingManager.getInstance()
            .attach(context, url, videoTitle) { device ->
                Handler(Looper.getMainLooper()).post {
                    adapter.setDevices(
                        device
                    )
                    adapter.showTipItem()
                }
            }
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            adapter.showTipItem()
        }, 30000
        )

        // The popup's own back control returns from the description panel to the search panel
        // without closing the popup.
        screenWindowHorView.findViewById<ImageView>(R.id.back).setOnClickListener {
            rl_search.visibility = View.VISIBLE
            rlNoDevice.visibility = View.GONE
        }
        screenHorWindow?.prepareShow()
        screenHorWindow?.show(
            CommonUtil.scanForActivity(context).findViewById(android.R.id.content),
            4,
            4,
            0,
            0, false
        )

    }

    /**
     * Created in onCreate and nulled after it is unregistered in onDestroy.
     */
    private var mVolumeBroadCastReceiver: VolumeBroadCastReceiver? = null

    /**
     * Converts phone music volume changes to the device scale. For example, 9 of 15 gives
     * (9/15)*100 = 60.
     */
    inner class VolumeBroadCastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            //系统音量变化时同步dlna音量
            if (VOLUME_CHANGE_ACTION == intent.action && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC
            ) {

                LogUtil.log("tag_dlna_volume", "VolumeBroadCastReceiver isFromVolumeResponse : $isFromVolumeResponse")

                // A change caused by setStreamVolume in the volume response is skipped once, so it
                // is not sent back to the device.
                if (isFromVolumeResponse) {
                    //由dlna返回引起的音量变化 , 不重复操作
                    isFromVolumeResponse = false
                    return
                }

                // Tells the next volume response not to write back to the phone, which would
                // otherwise turn this change into a loop.
                isFromDeviceChangeVolume = true
                //当前的音量
                val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

                var changeVolume = ((currentVolume.toFloat() / mMaxDeviceVolume) * 100).toInt()

                LogUtil.log("tag_dlna_volume", "VolumeBroadCastReceiver deviceVolume : $currentVolume , set dlnaVolume : $changeVolume")

                // Hands the new level to the ViewModel through volumeFlow.
                mDlnaViewModel.volumeFlow.value = changeVolume
            }
        }
    }
}
