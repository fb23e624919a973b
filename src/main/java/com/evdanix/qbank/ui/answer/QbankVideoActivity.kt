/*
 * Plays one question-bank video at full width and 16:9 in portrait, and scaled to the screen in
 * landscape. The view model's video list arrives through the videoUrl observer. It picks pathUrl,
 * falling back to a non-empty cached file from localPath, and hands it to QbankVideoView.
 * Preparation then calls onPrepared, which wires QbankMediaController to this activity as its
 * MediaPlayerControl. The play button checks network state first, and off Wi‑Fi goes through
 * NotWifiPlayDialog. While resumed, a one-second RxJava interval counts into currentMillers, which
 * onPause posts as a sticky QbankVideoTimerEvent, and an orientation listener switches between
 * sensor portrait and sensor landscape when system auto-rotate is on.
 */
package com.evdanix.qbank.ui.answer

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.QbankVideoTimerEvent
import com.evdanix.qbank.bean.answer.VideoEntity
import com.evdanix.qbank.ui.answer.viewmodel.QbankVideoViewModel
import com.evdanix.qbank.view.NotWifiPlayDialog
import com.evdanix.qbank.view.videoview.QbankMediaController
import com.evdanix.qbank.view.videoview.QbankVideoView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * The activity is both the video view's prepared listener and the control interface the controller
 * calls back into, so the controller's actions end up in the start, pause and seekTo overrides
 * below.
 */
class QbankVideoActivity : QbankBaseActivity(), MediaPlayer.OnPreparedListener, com.evdanix.qbank.view.videoview.QbankMediaController.MediaPlayerControl {

    private var videoId: String? = null
    /**
     * Set to an empty string when the localPath extra is missing or empty, so the observer's
     * fallback can test it with StringUtils.isEmpty without a null check.
     */
    private lateinit var localPath: String
    /**
     * Set by a play tap on the Wi‑Fi path; onPrepared reads and clears it, so a tap made before
     * preparation still starts playback once the video is ready.
     */
    private var isClickStart=false

    private var nativeVideoView: QbankVideoView? = null
    lateinit var img_recoderfinishBack : RelativeLayout
    private lateinit var mVideoViewModel: QbankVideoViewModel
    private var controller: QbankMediaController? = null
    lateinit var fl_videoView_parent: RelativeLayout
    lateinit var recodefinidh_starplay: ImageView
    private var mOrientationListener: OrientationEventListener? = null
    private var progressSelfDialog: NotWifiPlayDialog? = null
    private var text_againplay4gPlay: TextView? = null
    private var text_cancelplay1: TextView? = null
      var paperMode = 0
      var paperState = 0
    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_playvideo
    }

    override fun initViewModel(): QbankBaseViewModel {
        mVideoViewModel = ViewModelProviders.of(this).get(QbankVideoViewModel::class.java)
        // Registered before initAfterView requests the URL, so the result of getVideoUrl is
        // delivered to videoUrl.
        mVideoViewModel.videoLiveData.observe(this, videoUrl)
        return mVideoViewModel

    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
        // Resets the static playState on QbankMediaController before this screen uses it, since a
        // static field keeps its value across activity instances.
        QbankMediaController.playState=0
        videoId = intent.getStringExtra("videoId")
        val strLocalPath =intent.getStringExtra("localPath")
        if (!strLocalPath.isNullOrEmpty()){
            localPath= strLocalPath

        }else{
            localPath=""
        }
        paperMode=intent.getIntExtra("QBANK_PAPER_MODE",0)
        paperState=intent.getIntExtra("QBANK_PAPER_STATE",0)

    }

    override fun initView(view: View) {
        img_recoderfinishBack = findViewById<RelativeLayout>(R.id.img_recoderfinishBack) as RelativeLayout
        nativeVideoView = findViewById<QbankVideoView>(R.id.videoView_finish) as QbankVideoView
        fl_videoView_parent = findViewById<RelativeLayout>(R.id.fl_videoView_parent) as RelativeLayout
        recodefinidh_starplay = findViewById<ImageView>(R.id.recodefinidh_starplay) as ImageView

        nativeVideoView?.setOnPreparedListener(this)
        controller = QbankMediaController(this)
        nativeVideoView?.setOnCompletionListener { controller?.onPlayCompleted() }

        // The dialog is built once and reused; its two buttons are looked up from its content view
        // so initListener can attach the shared click listener to them.
        progressSelfDialog = NotWifiPlayDialog(this, R.layout.nqbank_dialog_notwifiplay)
        text_againplay4gPlay = progressSelfDialog?.contentView?.findViewById<TextView>(R.id.text_againplay4g) as TextView
        text_cancelplay1 = progressSelfDialog?.contentView?.findViewById<TextView>(R.id.text_cancelplay1) as TextView
    }

    override fun initAfterView() {
        //设置播放器视频窗口的 尺寸
        val heightPx = ScreenUtils.getScreenWidth() / 16 * 9
        // Integer division truncates before scaling: a 1080 px wide screen gives 1080 / 16 = 67,
        // times 9 = 603 px high rather than 607.5.
        val layoutParams = RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(), heightPx)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        fl_videoView_parent.setLayoutParams(layoutParams)
        // Needs the videoId extra, because the !! throws if it was not passed; the answer comes
        // back through the videoUrl observer.
        mVideoViewModel.getVideoUrl(videoId!!)
    }

    override fun initListener() {
        startOrientationListener()
        img_recoderfinishBack.setOnClickListener(onClickListener)
        recodefinidh_starplay.setOnClickListener(onClickListener)
        text_cancelplay1?.setOnClickListener(onClickListener)
        text_againplay4gPlay?.setOnClickListener(onClickListener)
    }
    override fun onResume() {
        super.onResume()
        // A new interval starts on every resume and onPause disposes it, so currentMillers grows
        // only while the screen is in the foreground and keeps its total across pauses.
        timerCount()
    }
    override fun onPause() {
        super.onPause()
        //  界面停止的时候，如果正在播放，暂停播放。
        if (nativeVideoView != null) {
            if (nativeVideoView!!.isPlaying()) {
                // Pauses through the controller rather than the view directly, then shows the
                // controller with the maximum timeout so it stays on screen.
                controller?.togglePlay()
                controller?.show(Integer.MAX_VALUE)

            }
        }
        // Stops the counter before posting, so the value sent below is the total up to this pause.
        if(disposable != null){
            disposable?.dispose()
        }
        // 通过EventBus 发送视频播放时长
        EventBus.getDefault().postSticky(QbankVideoTimerEvent(currentMillers))
    }
    override fun onDestroy() {
        super.onDestroy()
        //1.删除 监听屏幕旋转的监听器；
        cancleOrientationListener()
        //2.释放界面；
        if (nativeVideoView != null) {
            // Once the view is released and nulled, every MediaPlayerControl method below takes
            // its null branch if the controller still calls in.
            nativeVideoView!!.releasePlayer()
            nativeVideoView = null
        }
    }

    /*********************************************控制控制屏幕横竖屏  */

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Portrait repeats the 16:9 full-width sizing from initAfterView.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val heightPx = ScreenUtils.getScreenWidth() / 16 * 9
            val layoutParams = RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(), heightPx)
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            fl_videoView_parent.setLayoutParams(layoutParams)

        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //  获取像素 宽  高
            val w = ScreenUtils.getScreenWidth()
            val h = ScreenUtils.getScreenHeight()
            val layParams = fl_videoView_parent.getLayoutParams()

            // For a 2340 × 1080 landscape screen, ratio1 is about 2.17 against 1.78, so the frame
            // becomes 1080 * 16 / 9 = 1920 wide by 1080 high; on a screen no wider than 16:9, the
            // frame takes the full width and height.
            val ratio1 = w * 1.0 / h  //  屏幕的宽高比
            val ratio2 = 16.0 / 9      //  视频的宽高比

            if (ratio1 > ratio2) {  // 屏幕宽高比 > 视频宽高比
                //  设置高的尺寸
                layParams.width = h * 16 / 9
                layParams.height = h
            } else {
                //  设置宽的尺寸
                layParams.width = w
                layParams.height = h
            }


            fl_videoView_parent.setLayoutParams(layParams)
        }
    }

    /*****************************************复写媒体播放监听器方法*/

    override fun onPrepared(mp: MediaPlayer) {
        // Runs when the view finishes preparing a source. It attaches the controller to this
        // activity and to the video frame. If a play tap is pending and the video is not yet
        // playing, it then starts playback through the controller.
        Log.e("QbankVideoActivity", "onPrepared")
        controller?.setMediaPlayer(this)
        controller?.setAnchorView(findViewById<View>(R.id.fl_videoView_parent) as ViewGroup)
        controller?.setup()
        if(isClickStart){
            isClickStart = false
            if (nativeVideoView != null) {
                if (!nativeVideoView!!.isPlaying()) {
                    controller?.togglePlay()
                    controller?.show(Integer.MAX_VALUE)
                }
            }
        }

    }

    /******************************  复写媒体播放View的控制器接口  */

    override fun start() {
        Log.e("QbankVideoActivity", "start")
        if (nativeVideoView == null) {
            showToast("播放失败，请重试一次")
            return
        }
        // Dismisses the progress dialog shown by the play tap, and brings back the back button
        // that the tap hid.
        dismissProgressDialog()
        recodefinidh_starplay.visibility = android.view.View.GONE
        nativeVideoView?.start()
        img_recoderfinishBack.visibility = android.view.View.VISIBLE

    }

    override fun pause() {
        Log.e("QbankVideoActivity", "pause")
        if (nativeVideoView != null) {
            if (nativeVideoView!!.isPlaying()) {
                nativeVideoView?.pause()
            }
        }
    }

    /**
     * These delegates return 0 or false while the view is null, for example after onDestroy.
     */
    override fun getDuration(): Int {
        return if (nativeVideoView != null) nativeVideoView!!.getDuration() else 0
    }

    override fun getCurrentPosition(): Int {
        return if (nativeVideoView != null) nativeVideoView!!.getCurrentPosition() else 0
    }

    override fun seekTo(pos: Int) {
        if (nativeVideoView == null) {
            return
        }
        nativeVideoView!!.seekTo(pos)
    }

    override fun isPlaying(): Boolean {
        return if (nativeVideoView != null) nativeVideoView!!.isPlaying() else false
    }

    override fun getBufferPercentage(): Int {

        return 0
    }

    override fun canPause(): Boolean {
        return if (nativeVideoView != null) nativeVideoView!!.canPause() else false
    }

    override fun canSeekBackward(): Boolean {
        return if (nativeVideoView != null) nativeVideoView!!.canSeekBackward() else false
    }

    override fun canSeekForward(): Boolean {
        return if (nativeVideoView != null) nativeVideoView!!.canSeekForward() else false

    }

    fun isFullScreen(): Boolean {
        return false
    }

    override fun toggleFullScreen() {
        //由重力感应处理屏幕旋转
    }

    /*****************************************自定义方法  */

    //  1.界面播放与手机方向联动：
    //  打开方向部感器监听；
    private fun startOrientationListener() {

        mOrientationListener = object : OrientationEventListener(this) {

            override fun onOrientationChanged(orientation: Int) {
                // If the setting can't be read, the catch only logs it and the code goes on as if
                // auto-rotate were on.
                try {
                    //判断是否开启了自动旋转屏幕

                    val isAutoRotate = Settings.System.getInt(baseContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) != 0

                    if (!isAutoRotate) {//如果关闭了自动旋转，则退出重力感应相关操作。
                        return
                    }

                } catch (e: Settings.SettingNotFoundException) {
                    e.printStackTrace()
                }

                // Angles within 60 degrees of upright or upside down give sensor portrait, and the
                // rest of the circle gives sensor landscape. For example, 45 is portrait and 100
                // is landscape. The listener's unknown value of -1 falls in neither branch and
                // changes nothing.
                if (orientation >= 0 && orientation <= 60 || orientation >= 300 || orientation >= 150 && orientation <= 210) {
                    Log.e("qbankVideoPlay", "por")
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT //改为使用重力感应
                } else if (orientation > 60 && orientation < 150 || orientation > 210 && orientation < 300) {
                    Log.e("qbankVideoPlay", "lan")
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE //改为使用重力感应
                }
            }
        }
        // Enabled once from initListener and disabled only in onDestroy, so it keeps running while
        // the activity is paused.
        mOrientationListener!!.enable()
    }

    // 删除方向监听器
    private fun cancleOrientationListener() {

        if (mOrientationListener != null) {
            mOrientationListener!!.disable()
        }
    }

    //定时器 获取视频播放时长
     var disposable: Disposable? = null
     /**
      * Counts seconds, not milliseconds: each tick of the one-second interval adds 1.
      */
     var currentMillers: Int = 0
     fun timerCount(){

        // With an initial delay of 0, the first tick arrives at once, so each resume adds 1
        // straight away. Ticks are observed on the main thread, where onPause reads
        // currentMillers.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onNext(t: Long) {
                        currentMillers += 1
                    }

                    override fun onError(e: Throwable) {
                        TODO("not implemented")
                    }

                    override fun onComplete() {

                    }
                })
     }
    //视频播放 点击监听
    var onClickListener: View.OnClickListener = View.OnClickListener { v ->
        if (v.id == R.id.text_cancelplay1) {
            // Cancelling the mobile-data prompt only closes it and does not start playback.
            progressSelfDialog?.dismiss()
        }
        if (v.id == R.id.img_recoderfinishBack) {
            // Pauses and releases the controller before finishing; the player itself is released
            // later in onDestroy.
            nativeVideoView?.pause()
            controller?.release()
            finish()
        }
        if (v.id == R.id.recodefinidh_starplay) {
            // Stops with a toast when NetworkUtils.isConnected() returns false.
            if (!NetworkUtils.isConnected()){
                showToast(getString(R.string.qbank_no_network))
                return@OnClickListener
            }
          // When NetworkUtils.isWifiConnected() returns false, the dialog is shown instead. Its text_againplay4g
          // button starts playback and text_cancelplay1 only closes it.
          if (NetworkUtils.isWifiConnected()){
              // An empty pathUrl means no URL arrived and the local path was empty too.
              if (!StringUtils.isEmpty(pathUrl)){
                  Log.e("QbankVideoActivity", "recodefinidh_starplay")
                  img_recoderfinishBack.visibility = android.view.View.GONE
                  // The progress dialog stays up until start dismisses it once playback begins.
                  showProgressDialog()
                  isClickStart=true
                  controller?.togglePlay()
                  controller?.show(Integer.MAX_VALUE)
                  recodefinidh_starplay.visibility = View.GONE
              }else{
                  showToast("播放出错了")
              }
          }else{
              progressSelfDialog?.show()
          }
        }

        if (v.id == R.id.text_againplay4g) {
            progressSelfDialog?.dismiss()
            // Confirming from the dialog skips the progress dialog and leaves isClickStart unset,
            // so playback depends on this single toggle.
            if (!StringUtils.isEmpty(pathUrl)!!){
                img_recoderfinishBack.visibility = android.view.View.GONE
                controller?.togglePlay()
                controller?.show(Integer.MAX_VALUE)
                recodefinidh_starplay.visibility = View.GONE
            }else{
                showToast("播放出错了")
            }

        }
    }

    //  根据 地址播放 视频，如果为 空 的 地址 根据本地地址播放
    var pathUrl:String=""
    /**
     * A null list leaves the player without a source and pathUrl unchanged.
     */
    var videoUrl:Observer<List<VideoEntity>?> = Observer { list ->
        if (list!=null){
            if (list!!.size>1){
                // With more than one entry, the list is sorted with VideoQualityComparator and its
                // first element is used; a single entry is taken as is.
                Collections.sort(list,VideoQualityComparator)
                pathUrl =list[0].playurl
                Log.e("videoUrl","pathUrl:"+pathUrl)
            }else if (list.isNotEmpty()){
                pathUrl =list!![0].playurl
            }
            if (!StringUtils.isEmpty(pathUrl)) {
                nativeVideoView?.setVideoURI(Uri.parse(pathUrl))
            } else {
                // Falls back to localPath only when no URL was given. pathUrl takes the local path
                // before the file check, and the file is set as the source only if it exists and
                // is non-empty.
                if (!StringUtils.isEmpty(localPath)){pathUrl = localPath
                    //有本地缓存
                    val videoFile = File(pathUrl)
                    if (videoFile.exists()&&videoFile.length()>0) {
                        nativeVideoView?.setVideoURI(Uri.fromFile(videoFile))
                    }
                }
            }
        }

    }

}
