/*
 * Hosts the course video screen: a main player, an opening-ad player, a Flutter fragment that
 * drives lecture selection, an optional handout tab, bullet comments (danmu) and watch-progress
 * recording. Flutter posts URL lists into FlutterViewModel. The videoUrlInfosLiveData observer
 * passes them to videoPlaySwitch, which merges any downloaded copy and stores the current lecture.
 * The ad response observer then decides whether an opening ad plays and calls playVideoByType to
 * build and start the main player. Progress is saved through cacheAndUploadLectureProgress
 * whenever the lecture changes, playback ends or the activity pauses. Native-to-Flutter messages
 * go through flutterEventsink as maps keyed by a numeric "action".
 */
package com.evdanix.duiavideomodule

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Rect
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.evdanix.duiavideomiddle.IVideo.VideoControlInterface
import com.evdanix.duiavideomiddle.base.DuiaContentProvider
import com.evdanix.duiavideomiddle.base.activity.BaseAdActivity
import com.evdanix.duiavideomiddle.base.appContext
import com.evdanix.duiavideomiddle.bean.BaseAdModle
import com.evdanix.duiavideomiddle.bean.Chapters
import com.evdanix.duiavideomiddle.bean.DlnaVideoBean
import com.evdanix.duiavideomiddle.bean.UploadBean
import com.evdanix.duiavideomiddle.bean.VideoAdBean
import com.evdanix.duiavideomiddle.bean.VideoAdRespBean
import com.evdanix.duiavideomiddle.bean.VideoDanmuBean
import com.evdanix.duiavideomiddle.bean.VideoHudongBean
import com.evdanix.duiavideomiddle.bean.VideoPlayBean
import com.evdanix.duiavideomiddle.bean.VideoTongjiBean
import com.evdanix.duiavideomiddle.bean.VideoUrlInfoBean
import com.evdanix.duiavideomiddle.danmu.DKeyGlobalLayoutListener
import com.evdanix.duiavideomiddle.danmu.DanmuControl
import com.evdanix.duiavideomiddle.danmu.DuiaDanmakuView
import com.evdanix.duiavideomiddle.dao.UploadBeanOprDao
import com.evdanix.duiavideomiddle.dao.VideoListDao
import com.evdanix.duiavideomiddle.dialog.CourseFeedBackDialog
import com.evdanix.duiavideomiddle.ext.notNull
import com.evdanix.duiavideomiddle.hepler.createPlayerOptions
import com.evdanix.duiavideomiddle.player.DuiVideoAdPlayer
import com.evdanix.duiavideomiddle.player.DuiaVideoPlayer
import com.evdanix.duiavideomiddle.record.UploadServiceManager
import com.evdanix.duiavideomiddle.record.VideoAdRecordUtil
import com.evdanix.duiavideomiddle.record.VideoRecordManager
import com.evdanix.duiavideomiddle.utils.ConfigManager
import com.evdanix.duiavideomiddle.utils.HomeWatcher
import com.evdanix.duiavideomiddle.utils.Utils
import com.evdanix.duiavideomiddle.utils.VideoDownUtils
import com.evdanix.duiavideomodule.activity.DownloadPopActivity
import com.evdanix.duiavideomodule.adapter.PageAdapter
import com.evdanix.duiavideomodule.event.FullScreenEnterEvent
import com.evdanix.duiavideomodule.event.FullScreenQuitEvent
import com.evdanix.duiavideomodule.fragments.PdfFragment
import com.evdanix.duiavideomodule.fragments.Video2FlutterFragment
import com.evdanix.duiavideomodule.fragments.dialogfragment.CenterAdDialog
import com.evdanix.duiavideomodule.fragments.dialogfragment.VideoFinishQbankDialog
import com.evdanix.duiavideomodule.fragments.dialogfragment.VideoQuitDialog
import com.evdanix.duiavideomodule.fragments.dialogfragment.VideoWifiRemindDialog
import com.evdanix.duiavideomodule.service.VideoPlayerService
import com.evdanix.duiavideomodule.view.ExpandCollapseView
import com.evdanix.duiavideomodule.view.PopWindowManager
import com.evdanix.duiavideomodule.view.VideoDownPopupWindow
import com.evdanix.duiavideomodule.viewmodel.DuiaVideoPlayerViewModel
import com.evdanix.duiavideomodule.viewmodel.FlutterViewModel
import com.evdanix.duiavideomodule.viewmodel.PdfViewModel
import com.evdanix.duiavideomodule.viewmodel.VideoDownloadViewModel
import com.evdanix.duiavideomodule.viewmodel.VideoPlayerTimeTask
import com.evdanix.modulevideo.GSYVideoADManager
import com.evdanix.modulevideo.GSYVideoManager
import com.evdanix.modulevideo.builder.GSYVideoOptionBuilder
import com.evdanix.modulevideo.utils.Debuger
import com.evdanix.modulevideo.video.StandardGSYVideoPlayer
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.utils.PosterManager
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.videotransfer.entity.VideoCustomController
import com.evdanix.frame.AccountManager
import com.evdanix.frame.AppEnvironment
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.utils.LogHelper
import com.evdanix.tool_core.utils.NetworkUtils
import com.evdanix.video.model.FlutterVideo
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle2.android.ActivityEvent
import io.flutter.embedding.android.FlutterTextureView
import io.flutter.embedding.android.FlutterView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_duiaplayer.*
import java.io.File
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DuiaVideoPlayerActivity : BaseAdActivity<DuiaVideoPlayer, DuiVideoAdPlayer>() {

    /**
     * String keys used by VolumeBroadCastReceiver to match volume-change broadcasts and read which
     * audio stream changed.
     */
    companion object {
        const val EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE"
        const val VOLUME_CHANGE_ACTION = "android.media.VOLUME_CHANGED_ACTION"
    }

    /**
     * Record manager obtained in initDB; the progress upload path in this class uses
     * UploadServiceManager.getInstance instead.
     */
    var uploadManager: VideoRecordManager? = null
    /**
     * Assigned in initDB, which onCreate runs before any observer or progress save reads it.
     */
    lateinit var videoListDao: VideoListDao
    /**
     * Created on first access, which is setTabLayout in onCreate, so its "videoData" argument is
     * the value from the launching intent. A later videoData replacement in onNewIntent does not
     * reach these arguments.
     */
    val flutterFragment: Video2FlutterFragment by lazy {
        Video2FlutterFragment().apply {
            arguments = bundleOf(Pair("videoData", videoData))
        }
    }

    var mDanmuControl: DanmuControl? = null
    private val LOG_TAG = "DuiaVideoPlayerActivity"

    val mVideoDownloadViewModel by viewModels<VideoDownloadViewModel>()
    private val mPdfViewModel by viewModels<PdfViewModel>()
    val mDuiaVideoPlayerViewModel by viewModels<DuiaVideoPlayerViewModel>()
    val flutterViewModel by viewModels<FlutterViewModel>()

    var callLogin = false
    /**
     * Exam-point maps for the current lecture as passed to videoPlaySwitch; null or empty means no
     * exam dialog at the end of playback.
     */
    var examPoints: ArrayList<HashMap<String, Any?>>? = null
    /**
     * Playable sources for the current lecture after videoPlaySwitch merges in any downloaded
     * copy; getVideoUrlByTyoe chooses from this list.
     */
    var videoTypes: MutableList<VideoUrlInfoBean>? = null
    var pagerAdapter: PageAdapter? = null
    var videoData: VideoCustomController? = null
    var flutterVideo: FlutterVideo? = null
    var videoTitle = ""

    /**
     * Supplies the ad player view to the base class; returns the ad_player view from the layout.
     */
    override fun getGSYADVideoPlayer(): DuiVideoAdPlayer {
        return ad_player
    }

    /**
     * The base class reads this flag; it is set by the ad response observer and cleared before
     * plain replays.
     */
    override fun isNeedAdOnStart(): Boolean {
        return isNeedAdOnStartValue
    }

    override fun getGSYVideoPlayer(): DuiaVideoPlayer {
        return detail_player
    }

    /**
     * Replaced wholesale each time the view model publishes a danmu list, and cleared whenever
     * playVideoByType starts a source.
     */
    var videoDanmuList = mutableListOf<VideoDanmuBean>()
    /**
     * Interaction items for the lecture; the yjslHudongSuccess observer marks type 2 items as
     * done.
     */
    var videoHudongList = mutableListOf<VideoHudongBean>()
    /**
     * Set true when playback ends and reset to false when a lecture record is loaded in
     * playVideoByType; onPause skips time-task reporting while it is true.
     */
    var isPlayVideoFinish = false
    /**
     * Id of the lecture whose progress is being tracked; 0 means none, and
     * cacheAndUploadLectureProgress returns early on 0.
     */
    var lectureId = 0L

    private val audioManager by lazy {
        getSystemService(AUDIO_SERVICE) as AudioManager
    }

    /**
     * Main-player options: shared settings with caching turned back off, controls auto-hidden
     * after 5000 ms, and a centre-cropped placeholder image as the thumbnail.
     */
    override fun getGSYVideoOptionBuilder(): GSYVideoOptionBuilder {
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageResource(R.drawable.picad)
        return getCommonBuilder()
            .setCacheWithPlay(false)
            .setCachePath(null)
            .setDismissControlTime(5000)
            .setThumbImageView(imageView)
    }

    /**
     * The ad player uses only the shared settings, so unlike the main player it keeps
     * setCacheWithPlay(true).
     */
    override fun getGSYADVideoOptionBuilder(): GSYVideoOptionBuilder {
        return getCommonBuilder()
    }

    /**
     * Guards onWindowFocusChanged so system UI flags are only written once the window is attached.
     */
    var ifAttachWindow = false

    /**
     * Applying the portrait flags here covers the first layout, before onResume or a rotation
     * calls doSetHasNotchSreen again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ifAttachWindow = true
        doSetHasNotchSreen()
    }

    override fun hideStatusBarWhenFull(): Boolean {
        return false
    }

    /**
     * Broadcasts the fullscreen change on EventBus so other components can react without a
     * reference to this activity.
     */
    override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
        super.onEnterFullscreen(url, *objects)
        EventBus.getDefault().post(FullScreenEnterEvent())
    }

    override fun getDetailOrientationRotateAuto(): Boolean {
        return false
    }


    override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
        super.onQuitFullscreen(url, *objects)
        EventBus.getDefault().post(FullScreenQuitEvent())
    }

    override fun isADStarted(): Boolean {
        return true
    }

    override fun hideActionBarWhenFull(): Boolean {
        return true
    }

    /**
     * Setup order matters. videoData is checked before anything reads it. initDB runs before the
     * download observer and progress saves. Tabs are created before videoPlaySwitch replaces their
     * fragments. Observers are attached only after the player operation object is installed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e(LOG_TAG, "onCreate")
        // Keeps the display awake for as long as this window is shown.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        setContentView(R.layout.activity_duiaplayer)
        EventBus.getDefault().register(this)
        // mRoot is lateinit and is read by the keyboard listener and the home-key handler below,
        // so it must be assigned here first.
        mRoot = findViewById(R.id.activity_detail_player)

        videoData = intent.getParcelableExtra("videoData")
        // Without the parcelable there is no course id or type, and most later steps would throw
        // on videoData!!, so the screen closes immediately.
        if (videoData == null) {
            ToastHelper.show("缺少参数")
            finish()
            return
        }
        initDB()
        initVideoBuilderMode()
        // The player prepares without starting by itself; playVideoByType decides later whether to
        // start directly or wait for an opening ad.
        detail_player.setStartAfterPrepared(false)
        detail_player.setReleaseWhenLossAudio(false)
        setTabLayout()
        initFltterViewModel()
        initVideoPlayerOp()
        initGsyPlayerOption()
        initVideoDownLoad()
        createObserver()
        initPlayBack()
        // Portrait uses a black status bar with content laid out below it. The listener switches
        // to a transparent, full-screen bar in landscape and back again in portrait. In both cases
        // the navigation bar stays hidden.
        ImmersionBar.with(this).statusBarColor(R.color.video_player_black)
            .statusBarDarkFont(false)
            .fitsSystemWindows(true)
            .fullScreen(false)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .setOnBarListener {
                if (it.isPortrait) ImmersionBar.with(this).statusBarColor(R.color.video_player_black).statusBarDarkFont(false)
                    .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).fitsSystemWindows(true).fullScreen(false).init()
                else ImmersionBar.with(this).transparentStatusBar().hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).fitsSystemWindows(false).fullScreen(true).init()
            }
            .init()
        // Gives the watch-time task the course id, course type and player it should sample.
        VideoPlayerTimeTask.setViedeoPlayerTimeData(
            videoData!!.courseId,
            videoData!!.courseType,
            detail_player
        )
        VideoPlayerService.start()

        // Registered here and unregistered in onDestroy; the receiver mutes or unmutes a playing
        // opening ad to match the music-stream volume.
        mVolumeBroadCastReceiver = VolumeBroadCastReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(VOLUME_CHANGE_ACTION);
        registerReceiver(mVolumeBroadCastReceiver, intentFilter)

        detail_player?.setDDanmuView(findViewById<DuiaDanmakuView>(R.id.danmu_view))

        //初始化弹幕
        if (mDanmuControl == null) {
            // The same DuiaDanmakuView is handed to both the player and the controller, so danmu
            // the user sends appear in the view the player scrolls.
            mDanmuControl = DanmuControl(this, windowManager)
            mDanmuControl?.setDanmakuView(findViewById<DuiaDanmakuView>(R.id.danmu_view))
        }
        //弹幕显示开关
        expand_danmu?.setOnExpandViewClickListener(object :
            ExpandCollapseView.ExpandCollapseListener {
            // Open and collapse of the toggle map directly to the current player's danmu show and
            // hide.
            override fun onExpand() {
                (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).opemDanmu()

            }

            override fun onCollapse() {
                (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).hideDanmu()
                DKeyGlobalLayoutListener.hideKeyboard(expand_danmu.findViewById<View>(R.id.tv_sendDanmu))
            }

            // Sending is not offered while the player is in state 6; otherwise a logged-in user
            // gets the portrait input keyboard and others only see a toast.
            override fun leftClick() {
                if ((getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).currentState != 6) {
                    if (AccountManager.isLogin()) {
                        //发送弹幕
                        DKeyGlobalLayoutListener.showKeyboard(expand_danmu.findViewById<View>(R.id.tv_sendDanmu))

                    } else {
                        ToastHelper.show("课程开始后再发送弹幕吧~")

                    }
                }

            }

        })

        //检测键盘弹起和收起状态
        var lastKbHeight: Int = 0  //保存上一次键盘的高度
        // Whether the last reported keyboard event was a show; the landscape hide branch only
        // resumes playback when it was.
        var keyBordshow = false

        // The landscape show branch only runs when the previous change was also landscape, so the
        // first keyboard event after rotating from portrait just records the orientation.
        var ptoL: Int = 0//上一次键盘状态变化时的横竖屏：0 是竖屏，1 是横屏
        DKeyGlobalLayoutListener.listenKeyboardChange(
            this,
            getTitleBarHeight(), window.decorView,
            mRoot,
            object : DKeyGlobalLayoutListener.KeyboardStateListener {
                // Portrait uses the activity's own input bar c_danmuSend. Landscape uses the input
                // box inside the player, which is fetched into container_danmu_send_l on every
                // landscape event.
                override fun changKBordState(kbs: DKeyGlobalLayoutListener.KeyBordState, kbHeight: Int) {
                    if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
                        if (kbs == DKeyGlobalLayoutListener.KeyBordState.KEYBORD_SHOW) {
                            Log.e("changKBordState", "kbHeight....竖屏了，键盘显示......000..........." + kbHeight)


                            // Keeps the largest height seen, so a smaller intermediate report (for
                            // example 600 px after 800 px) does not pull the input bar down into
                            // the keyboard.
                            if (kbHeight >= lastKbHeight) {
                                lastKbHeight = kbHeight
                                Log.e(
                                    "changKBordState",
                                    "lastKbHeight....值改变为了...." + lastKbHeight
                                )

                            }
                            keyBordshow = true

                            // Typing pauses a player in state 2; the hide branch resumes only from
                            // state 5.
                            if ((getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).currentState == 2) {
                                (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).onVideoPause()
                            }


                            // The send button is enabled only when the input already holds text,
                            // matching the TextWatcher rule below.
                            if (TextUtils.isEmpty(et_danmu_input?.text.toString())) {
                                btn_sendDanmu?.isPressed = false
                                btn_sendDanmu?.isClickable = false

                            } else {
                                btn_sendDanmu?.isPressed = true
                                btn_sendDanmu?.isClickable = true

                            }
                            c_danmuSend.visibility = View.VISIBLE

                            // Placing the input bar's bottom margin at the keyboard height lifts
                            // it just above the keyboard.
                            var params = c_danmuSend.layoutParams as ConstraintLayout.LayoutParams
                            params.bottomMargin = lastKbHeight
                            c_danmuSend.layoutParams = params
                            et_danmu_input.requestFocus()
                        } else {
                            Log.e("changKBordState", "kbHeight....88888>>>>>>>>>>>>>>>>>>>>" + kbHeight)
                            // Only resumes when the keyboard was also shown in portrait; a hide
                            // that follows a landscape session is left to the landscape branch.
                            if (ptoL == 0) {
                                if ((getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).currentState == 5) {
                                    Log.e(
                                        "changKBordState",
                                        "kbHeight....竖屏了，键盘隐藏......111..........." + kbHeight
                                    )
                                    (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).onVideoResume()
                                    Log.e("ly", "mDanmuControl?.resume..........9999...........")
                                }

                            }

                            c_danmuSend.visibility = View.GONE
                            keyBordshow = false
                            et_danmu_input.clearFocus()
                        }
                        // Remember portrait as the orientation of this event for the ptoL checks
                        // on the next one.
                        ptoL = 0
                    } else {
                        // Re-read every time because the current player can differ between calls;
                        // onStop reads it the same way, and this lateinit field would throw if
                        // read before either assignment.
                        container_danmu_send_l = (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).containerDanmusend_l
                        if (kbs == DKeyGlobalLayoutListener.KeyBordState.KEYBORD_SHOW) {
                            if (ptoL == 1) {
                                Log.e("changKBordState", "kbHeight....横屏了，键盘显示......000..........." + kbHeight)

                                (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).et_danmu_input_l.requestFocus()
                                if ((getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).currentState == 2) {
                                    //1.暂停视频
                                    Log.e("ly", "横屏了，键盘显示  我要暂停.....................")
                                    (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).onVideoPause()
                                    (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).resetStateAndUi(5)

                                }
                                keyBordshow = true

                                // Slides the landscape input box up from the keyboard height to
                                // its final spot over 300 ms, while the bottom margin holds it
                                // above the keyboard.
                                val set = AnimatorSet()
                                set.playTogether(
                                    ObjectAnimator.ofFloat(
                                        container_danmu_send_l,
                                        "translationY",
                                        SizeUtils.dp2px(kbHeight.toFloat()).toFloat(),
                                        0f
                                    )
                                )
                                set.setDuration(300)
                                Log.e("VideoPlayerTimeTask", "container_danmu_send_l 显示")

                                var params =
                                    container_danmu_send_l.layoutParams as ConstraintLayout.LayoutParams

                                params.bottomMargin = kbHeight
                                container_danmu_send_l.layoutParams = params
                                set.start()

                                Log.e("ly", "mDanmuControl?.pause.........3333............")

                                if (TextUtils.isEmpty(
                                        (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).et_danmu_input_l?.text.toString()
                                    )
                                ) {
                                    (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).btn_sendDanmu_l?.isPressed = false
                                    (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).btn_sendDanmu_l?.isClickable = false

                                } else {
                                    (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).btn_sendDanmu_l?.isPressed = true
                                    (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).btn_sendDanmu_l?.isClickable = true

                                }
                            }
                            // Recorded even on the skipped first event, so the second landscape
                            // show goes through.
                            ptoL = 1
                        } else {
                            // Resumes only if this activity saw the keyboard open in landscape and
                            // the player is still in state 5 from that pause.
                            if (keyBordshow) {
                                if ((getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).currentState == 5) {
                                    Log.e(
                                        "changKBordState",
                                        "kbHeight....横屏了，键盘隐藏......1111..........." + kbHeight
                                    )
                                    (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).onVideoResume()

                                    Log.e("ly", "mDanmuControl?.resume..........3333...........")

                                    if (container_danmu_send_l.visibility == View.VISIBLE) {
                                        container_danmu_send_l.visibility = View.GONE

                                    }
                                    (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).et_danmu_input_l.clearFocus()

                                }
                            }
                            keyBordshow = false
                        }
                    }
                }
            })

        // Sends a portrait danmu both to the local danmaku view and to the server through the view
        // model. The time is the playing position in whole seconds, for example 75400 ms gives 75.
        // Colour 0 and a last value of 0 are used for portrait sends.
        btn_sendDanmu?.setOnClickListener {
            if (TextUtils.isEmpty(et_danmu_input?.text.toString())) {
                ToastHelper.show("发送内容为空哦")
            } else {
                detail_player.openOrResumeDriverDanmu(
                    mDanmuControl, et_danmu_input?.text.toString(),
                    TimeUnit.MILLISECONDS.toSeconds(
                        (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).currentPositionWhenPlaying.toLong()
                    )
                        .toInt() ,0, AccountManager.getUserId().toInt()
                )
                DKeyGlobalLayoutListener.hideKeyboard(expand_danmu.findViewById<View>(R.id.tv_sendDanmu))
                mDuiaVideoPlayerViewModel.saveDanmuData(
                    et_danmu_input?.text.toString(),
                    AccountManager.getMobile(),
                    lectureId.toInt(),
                    TimeUnit.MILLISECONDS.toSeconds(
                        (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).currentPositionWhenPlaying.toLong()
                    )
                        .toInt(),
                    0,
                    AccountManager.getUserId().toInt(),
                    AccountManager.getUserName(),
                    0
                )
                // Clearing the text also disables the send button through the TextWatcher below.
                et_danmu_input?.setText(null)

                // One second later the player's overlay widgets are hidden so the new danmu is not
                // covered by controls.
                Handler(Looper.getMainLooper()).postDelayed(Runnable {
                    (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).pubHideAllWidget()
                }, 1000)
            }
        }

        (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).setDanmuSendLandListener { danmu, color, timeStamp ->
            detail_player.openOrResumeDriverDanmu(mDanmuControl,
                danmu,TimeUnit.MILLISECONDS.toSeconds(
                    (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).currentPositionWhenPlaying.toLong()
                ).toInt(),color,AccountManager.getUserId().toInt())
            // Landscape sends come from the player with their own colour and timestamp, which are
            // passed on to the server record, while the display time still comes from the current
            // position.
            mDuiaVideoPlayerViewModel.saveDanmuData(
                danmu,
                AccountManager.getMobile(),
                lectureId.toInt(),
                TimeUnit.MILLISECONDS.toSeconds(
                    (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).currentPositionWhenPlaying.toLong()
                ).toInt(),
                color,
                AccountManager.getUserId().toInt(),
                AccountManager.getUserName(),
                timeStamp)

        }

        (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).setReInitYJSLFlutterView { frameLayout ->
            initZanFlutterEngin(frameLayout)
        }

        //监听输入，改变发送弹幕按钮状态
        et_danmu_input?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Both pressed look and clickability follow whether the input holds at least one
                // character.
                btn_sendDanmu?.isPressed = s?.length!! > 0
                btn_sendDanmu?.isClickable = s?.length!! > 0

            }

            override fun afterTextChanged(p0: Editable?) {}

        })
        //监听home键
        mHomeWatcher = HomeWatcher(this)
        // Pressing or long-pressing Home hides the soft keyboard so it is not left over the layout
        // when the app comes back.
        mHomeWatcher?.setOnHomePressedListener(object : HomeWatcher.OnHomePressedListener {
            override fun onHomePressed() {
                Log.e("ly", "按了HOME键")

                DKeyGlobalLayoutListener.hideKeyboard(mRoot)
            }

            override fun onHomeLongPressed() {
                Log.e("ly", "长按HOME键")

                DKeyGlobalLayoutListener.hideKeyboard(mRoot)

            }
        })


        mHomeWatcher?.startWatch()

    }

    var mHomeWatcher: HomeWatcher? = null
    private lateinit var mRoot: View
    /**
     * Applies the stored background-playback preference to the player; absent or false leaves the
     * player's default.
     */
    private fun initPlayBack() {
        if (SPUtils.getInstance().getBoolean("EXTRA_BOOLEAN_PLAYBACK", false)) {
            (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).setPlayToBack(true)

        }
    }

    /**
     * Landscape danmu input container owned by the current player, assigned in the keyboard
     * listener and in onStop.
     */
    private lateinit var container_danmu_send_l: ConstraintLayout


    /**
     * Default type 3 matches the default "EXTRA_INT_SOURCE" value read in playVideoByType. The
     * same option list goes to both the main and the ad player manager.
     */
    private fun initGsyPlayerOption(videoType: Int = 3) {
        val options = createPlayerOptions(videoType)
        GSYVideoManager.instance().setOptionModelList(options)
        GSYVideoADManager.instance().setOptionModelList(options)
    }


    /**
     * 切换横竖屏控制弹幕显示
     */
    override fun onConfigurationChanged(newConfig: Configuration) {

        // Re-syncs the toggle with the player's danmu flag, because the player's own view can
        // change the flag while in the other orientation.
        if ((getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).danmuOpen) {
            expand_danmu?.expand()
        } else {
            expand_danmu?.collapse()
        }

        // Danmu view gets a 20 dp top margin in landscape and 15 dp in portrait. Both FrameLayout
        // and ConstraintLayout params are handled because the view's parent type decides which
        // params class it holds.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            var lp = danmu_view?.layoutParams
            if (lp is FrameLayout.LayoutParams) {
                lp.topMargin = SizeUtils.dp2px(20f)
            } else if (lp is ConstraintLayout.LayoutParams) {
                lp.topMargin = SizeUtils.dp2px(20f)
            }
            doSetHasNotchSreen()

        } else {
            var lp: ViewGroup.LayoutParams? = danmu_view?.layoutParams
            if (lp is FrameLayout.LayoutParams) {
                lp.topMargin = SizeUtils.dp2px(15f)
            } else if (lp is ConstraintLayout.LayoutParams) {
                lp.topMargin = SizeUtils.dp2px(15f)
            }
        }
        // The margins are set before the superclass handles the change, so the following layout
        // pass picks them up.
        super.onConfigurationChanged(newConfig)
    }

    /**
     * 获取状态栏高度 + 标题栏高度
     */
    fun getTitleBarHeight(): Int {
        val frame = Rect()
        window.decorView.getWindowVisibleDisplayFrame(frame)
        val contentTop = Rect()
        window.findViewById<View>(Window.ID_ANDROID_CONTENT).getDrawingRect(contentTop)
        // Visible display frame height minus the content view's drawn height leaves the space
        // above the content. For example, a 2200 px frame with 2100 px content gives 100.
        return frame.height() - contentTop.height()
    }


    /**
     * Reuses the open screen for a new launch: stores the new parcelable, shares it with the
     * Flutter view model, and sends action 510 so the Flutter side can reload. A missing extra
     * still sets videoData to null.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        this.videoData = intent?.getParcelableExtra("videoData")
        if (videoData != null) {
            flutterViewModel.videoData = videoData
            flutterViewModel.flutterEventsink?.success(mapOf(
                "action" to 510,
                "describe" to "页面被从新打开"
            ))
        }


    }

    override
    fun onRestart() {
        super.onRestart()
        Log.e(LOG_TAG, "onRestart")
    }

    /**
     * 将player传给flutter
     */
    private fun initFltterViewModel() {

        flutterViewModel.duiavideoplayer = detail_player
        flutterViewModel.videoData = videoData
    }

    var watchTime: Long = 0;

    /**
     * Returning from the login flow started by toLogin is detected here through checkLoginSuccess.
     */
    override fun onResume() {
        super.onResume()
        Log.e("VideoPlayerTimeTask", "onResume  $")

        doSetHasNotchSreen()
        checkLoginSuccess()
        isKaoDianOrZuoTi = false
    }

    private fun initDB() {
        var videoListDao: VideoListDao = VideoListDao.getInstence(baseContext)
        this.videoListDao = videoListDao
        uploadManager = UploadServiceManager.getVideoRecordManager(this)
    }

    var vp_content_height = 0
    var stl_layout_height = 0
    var downLoadPopWindowHeight = 0
    /**
     * The download popup needs the combined height of the tab strip and pager. It stays 0 until
     * both have been measured with non-zero heights, for example 120 + 1400 = 1520.
     */
    fun measuredHeight() {
        if (stl_layout_height == 0 || vp_content_height == 0) {
            return
        }
        downLoadPopWindowHeight = stl_layout_height + vp_content_height
    }

    fun initVideoDownLoad() {

        // Global layout listeners fire on every layout pass, so the height follows later size
        // changes too.
        stl_layout.viewTreeObserver.addOnGlobalLayoutListener {
            stl_layout_height = stl_layout.measuredHeight
            measuredHeight()

        }

        vp_content.viewTreeObserver.addOnGlobalLayoutListener {
            vp_content_height = vp_content.measuredHeight
            measuredHeight()

        }

        // Each lecture in the downloaded course info takes progress, finish flag and watch time
        // from the user's stored upload record with the same lecture id. The merged course is then
        // saved and reloaded under the current course id.
        mVideoDownloadViewModel.videoInfo.observe(this) {

            val uploadBeans = UploadBeanOprDao.getInstance()
                .findListUploadBean(this, AccountManager.getUserId().toInt())
            for (i in it.lectures.indices) {

                var uploadBean: UploadBean? = null
                for (bean in uploadBeans) {
                    if (bean.lectureId == it.lectures.get(i).id) {
                        uploadBean = bean
                        break
                    }
                }
                if (uploadBean != null && it.lectures.get(i).id == uploadBean.lectureId) {
                    it.lectures.get(i).progress =
                        uploadBean.progress.toIntOrNull() ?: 0

                    // Stored finish flag 1 means finished; any other value is unfinished.
                    it.lectures[i].isFinish = uploadBean?.isFinish == 1
                    it.lectures[i].timeProgress =
                        if (uploadBean?.timeProgress.isNullOrEmpty()) 0 else Integer.parseInt(
                            uploadBean.timeProgress
                        )

                }
            }
            videoListDao.saveData(appContext, it, videoData!!.courseId)
            videoListDao.getData(videoData!!)
            (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).setThumbUrl(it.course.image)


        }
    }


    /**
     * Settings shared by both players: no automatic rotation, rotation follows the system setting,
     * fullscreen only in landscape, fullscreen lock button shown and seek ratio 1.
     */
    private fun getCommonBuilder(): GSYVideoOptionBuilder {
        return GSYVideoOptionBuilder()
            .setCacheWithPlay(true)
            .setVideoTitle(" ")
            .setFullHideActionBar(true)
            .setFullHideStatusBar(false)
            .setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setOnlyRotateLand(true)
            .setRotateWithSystem(true)
            .setLockLand(false)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setSeekRatio(1f)
    }


    override fun clickForFullScreen() {

    }


    /**
     * Starts with a single video tab; videoPlaySwitch later replaces the fragment list and adds a
     * handout tab when the lecture has one.
     */
    fun setTabLayout() {
        val titles = arrayOf("视频")
        val fragmentList = listOf(flutterFragment)
        // Swiping is disabled, so pages change only through setCurrentItem or tab taps.
        vp_content.setScroll(false)
        vp_content.offscreenPageLimit = 2
        pagerAdapter = PageAdapter(supportFragmentManager)
        vp_content.adapter = pagerAdapter
        vp_content.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // The selected tab title is drawn at 18 and the others at 14.
            override fun onPageSelected(position: Int) {

                val tabCount: Int = stl_tab.tabCount
                if (tabCount > 0) {
                    var i = 0
                    while (i < tabCount) {
                        if (i == position) {
                            stl_tab.getTitleView(i).textSize = 18f
                        } else {
                            stl_tab.getTitleView(i).textSize = 14f
                        }
                        i++
                    }
                }
            }

        })
        pagerAdapter?.appendFragmentList(fragmentList)
        stl_tab.setViewPager(vp_content, titles)
        vp_content.setCurrentItem(0, false);
        stl_tab.getTitleView(0).paint.setFakeBoldText(true);
        stl_tab.getTitleView(0).textSize = 18f
    }


    private var lastClickTime = 0L
    /**
     * On each ACTION_DOWN the keyboard is hidden if the touch falls outside the focused input's
     * tolerance area. Downs within 300 ms of the last accepted one skip this and leave
     * lastClickTime unchanged. For example, downs at 1000 and 1200 ms skip the second, but one at
     * 1350 ms is accepted since 350 ≥ 300.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val current = System.currentTimeMillis()
            if (lastClickTime != 0L && current - lastClickTime < 300) {
                //防抖
                return if (window.superDispatchTouchEvent(ev)) {
                    true
                } else super.dispatchTouchEvent(ev)
            }

            //获得当前得到焦点的View
            var v = currentFocus
            //根据坐标判断是否隐藏键盘，点击输入框附近时不隐藏
            if (isShouldHideInput(v, ev)) {
                DKeyGlobalLayoutListener.hideKeyboard(v!!)
            }
            lastClickTime = current
        }
        // The window gets the event first; the activity's own handling runs only when no view
        // consumed it.
        if (window.superDispatchTouchEvent(ev)) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    /** 判断是否需要隐藏键盘  */
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        // Vertically the touch must lie within the input's bounds. Horizontally the landscape
        // input tolerates 200 dp on each side, and the portrait input 20 dp to the left and 120 dp
        // to the right, which leaves room for the send button. Any other focused view never hides
        // the keyboard.
        if (v != null) {
            if (v.id == R.id.et_danmu_input_l) {
                val l = intArrayOf(0, 0)
                v.getLocationInWindow(l)
                val left = l[0]
                val top = l[1]
                val bottom = top + v.height
                val right = left + v.width
                // Coordinates from getLocationInWindow are window-relative, matching the event's x
                // and y as dispatched to the activity.
                return !(event.x > left - SizeUtils.dp2px(200f) && event.x < right + SizeUtils.dp2px(200f) && event.y > top && event.y < bottom)
            } else if (v.id == R.id.et_danmu_input) {
                val l = intArrayOf(0, 0)
                v.getLocationInWindow(l)
                val left = l[0]
                val top = l[1]
                val bottom = top + v.height
                val right = left + v.width
                return !(event.x > left - SizeUtils.dp2px(20f) && event.x < right + SizeUtils.dp2px(120f) && event.y > top && event.y < bottom)

            }
        }

        return false
    }

    /**
     * Cleared on every resume.
     */
    var isKaoDianOrZuoTi: Boolean = false

    /**
     * Switches the main player to a new lecture. The same lecture is ignored unless a line change
     * is in progress. Any local download is merged into the source list, and the tabs are rebuilt.
     * The previous lecture's progress is saved before lectureId is replaced. The actual start of
     * playback happens in the ad response observer, which calls playVideoByType.
     */
    fun videoPlaySwitch(
        videos: List<VideoUrlInfoBean>,
        data: FlutterVideo?,
        examdata: ArrayList<HashMap<String, Any?>>?
    ) {
        // Any running opening ad is ended first so it cannot keep playing over the new lecture.
        getGSYADVideoPlayer().finishAdPlayer()
        if (data != null && playingVideoId == data.id && !flutterViewModel.changeLineState) {
            return
        }
        this.flutterVideo = data
        setPlayingVideoId(flutterVideo!!.id)

        examPoints = examdata
        videoTitle = data?.lectureName ?: ""
        val player = getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer

        // Tells the player whether this lecture is the one the Flutter side marks as last.
        player.setLastLeture(playingVideoId == flutterViewModel.lastLetureId)
        // 查找本地已下载的视频
        val videoDownTask = data?.let { VideoDownUtils.getNormalVideodDowned(it.courseId.toLong(), it.id.toLong()) }

        // A downloaded file is turned into a file-URI source with definition 2 and type 1.
        val selectedVideo = videoDownTask?.let { entity ->

            var path = entity.filePath
            VideoUrlInfoBean().apply {

                cahceVideoPath = Uri.fromFile(File(path)).toString()
                videoType = 1
                videoDefinition = 2
                videoDefinitionName = "高清"
            }
        }

        // A downloaded file replaces the cache path of every source with definition 2, or is added
        // as a new source when none has definition 2. getVideoUrlByTyoe then prefers it, since it
        // picks the first entry with a cache path.
        val videoList = with(mutableListOf<VideoUrlInfoBean>()) {
            addAll(videos)
            selectedVideo?.let { downloaded ->
                var hasVideo = false
                this.forEach {
                    if (2 == it.videoDefinition) {
                        // 如果已经下载则播放已下载
                        it.cahceVideoPath = downloaded.cahceVideoPath
                        hasVideo = true
                    }
                }
                if (!hasVideo) {
                    add(downloaded)
                }
            }
            this
        }
        this.videoTypes = videoList
        val pdfUrl = data?.lectureHandoutsUrl
        // A non-blank handout URL adds a second tab and starts loading the PDF for this course,
        // chapter and lecture; otherwise only the video tab is kept.
        if (!pdfUrl.isNullOrBlank()) {
            val titles = arrayOf("视频", "讲义")
            val fragmentList = listOf(
                flutterFragment,
                PdfFragment().apply { arguments = Bundle() })
            pagerAdapter?.appendFragmentList(fragmentList)
            stl_tab.setViewPager(vp_content, titles)
            mPdfViewModel.loadPdf(
                data!!.courseId,
                data.chapterId,
                data.id,
                data.lectureHandoutsUrl!!
            )
        } else {
            val titles = arrayOf("视频")
            val fragmentList = listOf(flutterFragment)
            pagerAdapter?.appendFragmentList(fragmentList)
            stl_tab.setViewPager(vp_content, titles)
        }


        vp_content.setCurrentItem(0, false)
        stl_tab.getTitleView(0).paint.setFakeBoldText(true);
        stl_tab.getTitleView(0).textSize = 18f


        // With no sources the player is cleared, built with an empty URL and started, and
        // playingVideoId goes back to -1, so the next call for the same lecture is not skipped.
        if (videoList.isEmpty()) {
            player.setVideoUrlInfos(arrayListOf())

            getGSYADVideoOptionBuilder().setUrl("").setVideoTitle("")
                .build(getGSYVideoPlayer().currentPlayer)

            getGSYVideoPlayer().currentPlayer.startPlayLogic()

            playingVideoId = -1

        } else {
            // Sources are handed to the player in ascending definition order.
            player.setVideoUrlInfos(videoList.sortedBy { it.videoDefinition })
            if (AccountManager.isLogin()) {
                if (data != null) {
                    //缓存上一条课件
                    if (lectureId.toInt() != 0) {
                        cacheAndUploadLectureProgress()
                        VideoPlayerTimeTask.videoCRM()
                    }

                    //保存当前课
                    lectureId = data.id.toLong()
                    data.lectureName
                    // Requests ad info for the new lecture; the ad response observer is where
                    // playVideoByType is called.
                    mDuiaVideoPlayerViewModel.initAdInfo(lectureId.toInt())

                }
                // Exam points are drawn on the player when present and removed otherwise.
                examdata.notNull({
                    player.setVideoEquip_daoying(examdata)
                }) {
                    player.removeVideoEquip()
                }
            }

        }


    }

    /**
     * 登陆成功后
     */
    private fun loginToPlayVideo(
        videos: List<VideoUrlInfoBean>?,
        flutterVideo: FlutterVideo?,
        examdata: ArrayList<HashMap<String, Any?>>?
    ) {
        // Re-applies the current sources and lecture after a login, saving the previous lecture's
        // progress first when lectureId is not 0, and refreshes the exam-point marks.
        val player = getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer
        player.setVideoUrlInfos(videos)
        if (flutterVideo != null) {
            //缓存上一条课件
            if (lectureId.toInt() != 0) {
                cacheAndUploadLectureProgress()
            }
            //保存当前课
            lectureId = flutterVideo.id.toLong()
            flutterVideo.lectureName
            mDuiaVideoPlayerViewModel.initAdInfo(lectureId.toInt())

        }
        examdata.notNull({
            player.setVideoEquip_daoying(examdata)
        }) {
            player.removeVideoEquip()
        }
    }

    /**
     * Progress is saved on every pause. Time reporting is skipped when the lecture already
     * finished or background playback is on, since playback may still be running then.
     */
    override fun onPause() {
        cacheAndUploadLectureProgress()
        Log.e("VideoPlayerTimeTask", "onPause  $")
        if (!isPlayVideoFinish && !detail_player.playBack) {
            VideoPlayerTimeTask.videoCRM()
            VideoPlayerTimeTask.updateStep()
        }
        super.onPause()
    }

    /**
     * Hides the keyboard and the landscape input box so neither is left showing when the screen
     * comes back.
     */
    override fun onStop() {
        DKeyGlobalLayoutListener.hideKeyboard(window.decorView)
        container_danmu_send_l = (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).containerDanmusend_l

        container_danmu_send_l.visibility = View.GONE
        Log.e("VideoPlayerTimeTask", "onStop")
        super.onStop()
    }

    /**
     * 保存看课记录和把看课日志上传
     */
    private fun cacheAndUploadLectureProgress() {
        if (lectureId.toInt() == 0) {
            return
        }
        val dbLecture = videoListDao.getLectureByLectureId(lectureId)
        Log.e("video", "lecture:$dbLecture")
        dbLecture.progress = detail_player.progressPosition
        dbLecture.videoPosition = detail_player.currentPositionWhenPlaying.toLong()
        dbLecture.timeProgress = VideoPlayerTimeTask.getWatchTime()
        // An already finished lecture stays finished even when the new watch time is lower.
        dbLecture.isFinish = dbLecture.isFinish
                || dbLecture.timeProgress >= detail_player.duration * 0.9 / 1000
        val course = videoListDao.getCourseById(dbLecture.courseId.toLong())
        UploadServiceManager.getInstance(AppContextHelper.getContext())
            .saveUploadData(course, dbLecture, dbLecture.timeProgress) {
                if (AccountManager.isLogin()) {

                    UploadServiceManager.getInstance(AppContextHelper.getContext()).uploadUpdatedRecords()
                }
            }

    }

    /**
     * Id of the lecture loaded in the player, or -1 for none; videoPlaySwitch compares against it
     * to skip repeat loads.
     */
    private var playingVideoId = -1

    fun getPlayingVideoId(): Int {
        return playingVideoId
    }

    fun setPlayingVideoId(playingVideoId: Int) {
        this.playingVideoId = playingVideoId
    }


    var isNeedAdOnStartValue: Boolean = false
    /**
     * Loads the chosen source into the main player and either waits for the opening ad or starts
     * directly. The seek point comes from the stored lecture's progress percentage. It also resets
     * danmu state, refreshes interaction data and starts the time task if it is not running.
     */
    private fun playVideoByType(isPlayAd: Boolean, isReplay: Boolean = false) {

        // The preferred definition is read from preferences with 3 as default; it selects both the
        // source and the player options.
        var source = SPUtils.getInstance().getInt("EXTRA_INT_SOURCE", 3)

        var videoUrl = getVideoUrlByTyoe(source)
        if (videoUrl != null) {
            Debuger.printfLog("当前视频链接" + videoUrl.optimalVideoUrl)
            // Stays 0, so a replay always starts from the beginning.
            var seekTime = 0L
            var videoFinishSize: Long = 0L
            val lecture = VideoListDao.getInstence(this).getLectureByLectureId(lectureId)
            if (lecture != null) {
                // 大于0，是有进度的
                if (lecture.progress > 0) {
                    // Lecture length parsed as mm:ss, measured as a span from "00:00". Progress is
                    // a percent, so "10:00" with progress 30 seeks to 30% of that span, while
                    // progress 100 restarts at 0 instead of seeking to the end.
                    val perSize = TimeUtils.getTimeSpan(
                        lecture.videoLength,
                        "00:00",
                        TimeUtils.getSafeDateFormat("mm:ss"),
                        1
                    )
                    videoFinishSize =
                        if (100 != lecture.progress) perSize * lecture.progress / 100 else 0
                }
                isPlayVideoFinish = false

                // An empty subId is treated as 0.
                val subId = if (lecture.subId.isNullOrEmpty()) 0L else lecture.subId.toLong()

                // The time task and the player's window manager both get the lecture, sub id and
                // saved watch time, so reporting continues from the stored value instead of from
                // zero.
                VideoPlayerTimeTask.setVideoPlayerData(
                    lecture.chapterId.toLong(),
                    lecture.id.toLong(),
                    subId, videoUrl.videoPlay!!
                )

                VideoPlayerTimeTask.setWatchTime(lecture.timeProgress)

                VideoPlayerTimeTask.updateSeriaNumber()
                getGSYVideoPlayer().windowManager.setUpdateVideoData(
                    lecture.id,
                    subId,
                    videoData!!.courseType,
                    VideoPlayerTimeTask.getWatchTime(),
                    VideoPlayerTimeTask.getTimeCount()

                )
            }

            val options = createPlayerOptions(source)
            GSYVideoManager.instance().setOptionModelList(options)
            (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).recyclePre()
            (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).sourceType = videoUrl.videoDefinition

            getGSYVideoOptionBuilder()
                .setUrl(videoUrl.optimalVideoUrl)
                .setVideoTitle(videoTitle)
                .setSeekOnStart(if (isReplay) seekTime else videoFinishSize)
                .build(getGSYVideoPlayer().currentPlayer)
            // With an opening ad the main player only prepares and does not auto-start; without
            // one it starts right away.
            if (isPlayAd) {
                getGSYVideoPlayer().currentPlayer.setStartAfterPrepared(false)
                (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).startDuiaPrepare()

                Debuger.printfLog("当前有片头广告的情况")

            } else {
                getGSYVideoPlayer().currentPlayer.startPlayLogic()
                Debuger.printfLog("当前无片头广告的情况")


            }
            mDuiaVideoPlayerViewModel.postGetHudongData(
                lectureId.toInt(),
                AccountManager.getUserId().toInt()
            )

            //每次切换视频清空集合
            videoDanmuList.clear()
            // Resets the danmu post error count for the new source.
            mDuiaVideoPlayerViewModel.danmuPostErroTimes = 0

            // Only one timer is started, and it keeps running across lecture switches until
            // onDestroy cancels it.
            if (VideoPlayerTimeTask.timer == null) {
                VideoPlayerTimeTask.startTimeTask(VideoPositionListener(0, this, 0))
            }

            VideoPlayerTimeTask.videoCRM()


        }
    }

    /**
     * The second extra object carries the error code; anything else counts as -1. Code -10000
     * while the network is connected asks the Flutter model for another line; every other error
     * puts the player in state 7.
     */
    override fun onPlayError(url: String?, vararg objects: Any?) {
        val errorCode: Int =
            if (objects[1] is Int) {
                objects[1] as Int
            } else -1
        LogHelper.log("DuiaVideoPlayerActivity", "onPlayError $errorCode")
        if (-10000 == errorCode && NetworkUtils.isConnected()) {
            flutterViewModel.changeVideoUrlLin()
        } else {
            (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).setStateAndUi(7)
        }
    }

    /**
     * On -10000 with a connection the ad tries the next platform URL and restarts. Otherwise, or
     * when no URL is left, the ad is finished so the main video can go on.
     */
    override fun onADPlayError(url: String?, errorCode: Int) {
        LogHelper.log("DuiaVideoPlayerActivity", "ad onPlayError $errorCode")
        val adPlayer = getGSYADVideoPlayer().currentPlayer as DuiVideoAdPlayer
        if (-10000 == errorCode && NetworkUtils.isConnected()) {
            val nextPlatformUrl: String? = adPlayer.getNextPlatformVideoUrl()
            if (nextPlatformUrl != null) {
                getGSYADVideoOptionBuilder().setUrl(nextPlatformUrl)
                    .build(adPlayer as StandardGSYVideoPlayer)
                startAdPlay()
            } else {
                adPlayer.finishAdPlayer()
            }
        } else {
            adPlayer.finishAdPlayer()
        }
    }

    /**
     * Stop and resume clicks, in normal and fullscreen mode, both set or clear the player's
     * forced-stop flag.
     */
    override fun onClickStop(url: String?, vararg objects: Any?) {
        (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).force2Stop(true)
    }

    override fun onClickStopFullscreen(url: String?, vararg objects: Any?) {
        (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).force2Stop(true)
    }

    override fun onClickResume(url: String?, vararg objects: Any?) {
        (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).force2Stop(false)
    }

    override fun onClickResumeFullscreen(url: String?, vararg objects: Any?) {
        (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).force2Stop(false)
    }

    /**
     * Offers practice at the end of playback at most once per day, and not again for the same
     * lecture id stored with it. Tapping posts the first question bank to Flutter.
     */
    private fun showFinishDoExamDialog() {
        if (examPoints != null && !examPoints.isNullOrEmpty()) {
            val time = SPUtils.getInstance().getLong("video_finish_dialog_show_time", 0L)
            val state = SPUtils.getInstance().getInt("finish_or_changelechure_dialog_show_state", 0)
            if (!TimeUtils.isToday(time) && state != flutterViewModel.flutterVideo!!.id) {
                val fragment = VideoFinishQbankDialog.create()
                fragment.showDialog(supportFragmentManager) {
                    flutterViewModel.qbankClickEvent.postValue(flutterViewModel.flutterQbanks!!.first())
                }
                SPUtils.getInstance().put("video_finish_dialog_show_time", System.currentTimeMillis())
                SPUtils.getInstance().put("finish_or_changelechure_dialog_show_state", flutterViewModel.flutterVideo!!.id)
            }

        }
    }

    /**
     * 中间广告dismiss后，回调
     */
    fun centerAdDissmiss() {
        getGSYVideoPlayer().onVideoResume()

    }

    var centerDialogAd: CenterAdDialog? = null

    /**
     * Order of choice: the first source with a cache path, then one whose definition equals type,
     * then the first entry. For example, sources [definition 1, definition 2 with a file], type 3
     * gives the file.
     */
    private fun getVideoUrlByTyoe(type: Int): VideoUrlInfoBean? {
        val videoUrl: VideoUrlInfoBean? =
            videoTypes?.find {
                it.cahceVideoPath.isNotEmpty()
            } ?: videoTypes?.find { it.videoDefinition == type } ?: videoTypes?.get(0)
        return videoUrl
    }

    /**
     * Decides the start sequence whenever ad info arrives. An opening ad, when the record util
     * says one is due, is counted, reported and loaded into the ad player. Otherwise an opening
     * publicity clip is loaded. In both cases the main video then plays in ad mode; with neither
     * it starts directly.
     */
    private val videoAdRespBeanLiveDataObserver = Observer<VideoAdRespBean?> { bean ->
        val player = getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer
        // Clears the player's view before the new ad info is applied to it.
        player.clearView()
        player.setVideoAdRespBean(bean)
        if (bean?.openingAd != null && VideoAdRecordUtil.isNeedWatchStartAd()) {
            isNeedAdOnStartValue = true
            // Recorded before playback so the opening ad is not shown again while the record util
            // reports it as watched.
            VideoAdRecordUtil.watchStartAdOnce()
            mDuiaVideoPlayerViewModel.updateVideoAdData(bean.openingAd!!.id, 1, 1).subscribe({
            }, {
                LogHelper.log("DuiaVideoPlayerViewModel", "updateVideoAdData errormessage: " + it.message)
            })
            val adPlayer = getGSYADVideoPlayer().currentPlayer as DuiVideoAdPlayer
            adPlayer.setOpeningPublicityAd(false)
            adPlayer.setVideoAdBean(bean.openingAd)
            getGSYADVideoOptionBuilder().setUrl(bean.openingAd!!.videoUrl).build(adPlayer)
            playVideoByType(true)
        } else if (bean?.openingPublicity != null) {
            isNeedAdOnStartValue = true
            val adPlayer = getGSYADVideoPlayer().currentPlayer as DuiVideoAdPlayer
            adPlayer.setOpeningPublicityAd(true)
            getGSYADVideoOptionBuilder().setUrl(bean!!.openingPublicity!!.videoUrl).build(adPlayer)
            playVideoByType(true)
        } else {
            isNeedAdOnStartValue = false
            playVideoByType(false)
        }
    }

    /**
     * Every new source list goes through videoPlaySwitch; the danmu and interaction lists are then
     * observed to refresh the local copies.
     */
    private val videoUrlInfosLiveDataObserver = Observer<List<VideoUrlInfoBean>> {
        Debuger.printfLog("videoUrlInfosLiveData observe")
        if (it.isNotEmpty()) {
            videoPlaySwitch(it, flutterViewModel.flutterVideo, flutterViewModel.exampointMap as ArrayList<HashMap<String, Any?>>?)
        } else {
            videoPlaySwitch(it, flutterViewModel.flutterVideo, flutterViewModel.exampointMap as ArrayList<HashMap<String, Any?>>?)
        }
        mDuiaVideoPlayerViewModel.videoDanmuBeanList.observe(this) { list ->
            Log.e("ly", list.toString())
            videoDanmuList.clear()
            if (list != null) {
                videoDanmuList.addAll(list)
            }
            // Clears the sending flag once a new danmu list has arrived.
            danmuPosting = false
        }
        mDuiaVideoPlayerViewModel.videoHudongBeanList.observe(this) { list ->
            videoHudongList.clear()
            if (list != null) {
                videoHudongList.addAll(list)
            }
        }
    }


    /**
     * Two observers use observeForever, which has no lifecycle owner; onDestroy removes exactly
     * these two, so any new forever observer needs a matching removal there.
     */
    private fun createObserver() {
        mDuiaVideoPlayerViewModel.videoAdRespBeanLiveData.observeForever(videoAdRespBeanLiveDataObserver)

        flutterViewModel.tableContentClickEvent.observe(this, {
            clickTableContent(it)
        })

        flutterViewModel.videoUrlInfosLiveData.observeForever(videoUrlInfosLiveDataObserver)

        flutterViewModel.feedBackShow.observe(this, {
            CourseFeedBackDialog.newInstance().showDialog(supportFragmentManager, videoData!!.courseId.toInt())
        })

        // Marks every type 2 interaction as done and keeps the id of the last one. A positive id
        // is reported as a danmu record with colour 2, the id in the last argument, and the
        // current position in seconds.
        flutterViewModel.yjslHudongSuccess.observe(this, {
            var mHudongId = -1
            for (item in videoHudongList) {
                if (item.type == 2) {
                    item.hudongAlready = true
                    mHudongId = item.id!!
                }

            }
            if (mHudongId > 0)
                mDuiaVideoPlayerViewModel.saveDanmuData(
                    "已一键三连",
                    AccountManager.getMobile(),
                    lectureId.toInt(),
                    TimeUnit.MILLISECONDS.toSeconds(
                        (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).currentPositionWhenPlaying.toLong()
                    )
                        .toInt(),
                    2,
                    AccountManager.getUserId().toInt(),
                    AccountManager.getUserName(),
                    mHudongId)
        })
    }

    /**
     * A "fullscreen" key opens the fullscreen directory. Otherwise the download popup opens for
     * the given section, but only once both layout heights have been measured.
     */
    private fun clickTableContent(map: HashMap<String, Any>) {
        map["fullscreen"].notNull(
            {
                showFullScreenDir(map)
            },
            {
                if (downLoadPopWindowHeight != 0) {
                    val mVideoDownPopupWindow = VideoDownPopupWindow(
                        this,
                        videoData!!.courseId.toInt(),
                        videoData!!.courseType, downLoadPopWindowHeight, false,
                        mVideoDownloadViewModel,
                        (map["sectionId"] as Int).toLong(),
                        detail_player
                    )
                    mVideoDownPopupWindow.setPlayVideoListener(object :
                        VideoDownPopupWindow.OnPlayVideoListener {
                        override fun onClickPlayVideo(
                            sectionId: Long,
                            lectureId: Long
                        ) {

                            mVideoDownPopupWindow.dismiss()

                            // Section 0 closes the popup without asking Flutter to play anything.
                            if (sectionId != 0L) {
                                flutterViewModel.flutterEventsink?.success(
                                    mapOf(
                                        "action" to 701,
                                        "describe" to "目录的item被点击了",
                                        "content" to mapOf(
                                            "chapter_indext" to sectionId.toString(),
                                            "lecture_indext" to lectureId.toString()
                                        )
                                    )
                                )
                            }
                        }
                    })
                    mVideoDownPopupWindow.show(activity_detail_player)
                }
            }
        )


    }

    /**
     * 视频的对外方法
     */
    private fun initVideoPlayerOp() {

        // A single callback object is given to both the main and the ad player, so either can
        // trigger these actions.
        val playerOperation = object : VideoControlInterface {
            override fun enddingTrigger() {

                // Play-way 1 (the default) saves progress and may offer practice; 2 moves to the
                // next lecture; any other value only marks playback finished.
                val i = SPUtils.getInstance().getInt("EXTRA_INT_PLAYWAY", 1)
                isPlayVideoFinish = true
                when (i) {
                    1 -> {

                        if (lectureId.toInt() != 0) {
                            cacheAndUploadLectureProgress()
                            VideoPlayerTimeTask.videoCRM()
                            // The time count is reset to -1 for the finished lecture.
                            VideoPlayerTimeTask.setTimeCount(-1f)
                        }
                        showFinishDoExamDialog()
                    }
                    2 -> {

                        playNext()
                    }
                }
                getGSYVideoPlayer().isIfCurrentIsFullscreen
            }

            override fun resumeTrigger() {
            }

            override fun nextPlay() {
                playNext()
            }

            override fun pauseTrigger() {
                // Shows the pause ad after 500 ms; the delay is dropped if the activity pauses
                // first.
                Flowable.just("pause")
                    .delay(500L, TimeUnit.MILLISECONDS)
                    .compose(bindUntilEvent<String>(ActivityEvent.PAUSE))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).showPauseAd()
                    }
            }

            // Reports an ad view with arguments 2 and 1; the request is cut off if the activity
            // pauses.
            override fun hasShowVideoAd(advertId: Int) {
                    mDuiaVideoPlayerViewModel.updateVideoAdData(advertId, 2, 1)
                        .compose(bindUntilEvent<BaseAdModle<VideoAdRespBean>>(ActivityEvent.PAUSE))
                        .subscribe({
                            },
                            {
                                LogHelper.log(
                                    "DuiaVideoPlayerViewModel",
                                    "updateVideoAdData errormessage: " + it.message
                                )
                            })

            }

            // Opens the download picker for the whole course, with chapter and lecture 0, only
            // outside fullscreen. The custom transition is used when the SDK number is above 5.
            override fun showDownLoad() {
                if (!getGSYVideoPlayer().isIfCurrentIsFullscreen) {
                    val version = Build.VERSION.SDK.toInt()

                    val intent = Intent(this@DuiaVideoPlayerActivity, DownloadPopActivity::class.java)
                    intent.putExtra("courseId", videoData!!.courseId.toInt())
                    intent.putExtra("courseType", videoData!!.courseType)
                    intent.putExtra("isThisDownLoad", true)
                    intent.putExtra("currentChapterId", 0L)
                    intent.putExtra("lectureId", 0L)

                    startActivity(intent)
                    if (version > 5) {
                        overridePendingTransition(
                            R.anim.download_pop_in_anim,
                            R.anim.download_pop_out_anim
                        )
                    }

                }
            }

            /**
             * 点击全屏的下载 显示目录
             */
            override fun showFullScreenDownload() {
                // Kept under "downPop" in fullPopWindowMap so back handling and leaving fullscreen
                // can close it; a later call replaces the stored entry.
                val popWindowManager =
                    PopWindowManager(
                        detail_player,
                        true,
                        videoData!!.courseId, mVideoDownloadViewModel
                    )
                fullPopWindowMap["downPop"] = popWindowManager
                popWindowManager.showTableContentHorWindow(
                    DuiaContentProvider.app,
                    mVideoDownloadViewModel.getChaptersList(videoData!!.courseId),
                    lectureId,
                    object : PopWindowManager.OnItemClickListener2 {
                        override fun itemClick(chapterId: Long, lectureId: Long) {
                            //播放视频
                            flutterViewModel.flutterEventsink?.success(
                                mapOf(
                                    "action" to 701,
                                    "describe" to "目录的item被点击了",
                                    "content" to mapOf(
                                        "chapter_indext" to chapterId.toString(),
                                        "lecture_indext" to lectureId.toString()
                                    )
                                )
                            )

                            popWindowManager.tableContentHorWindow?.closeWindow()
                        }
                    })
            }

            // Confirming the dialog plays the chosen source directly, without an opening ad.
            override fun showWifiDialog() {
                val wifiRemindDialog = VideoWifiRemindDialog.create()
                wifiRemindDialog.showDialog(supportFragmentManager) {
                    isNeedAdOnStartValue = false
                    playVideoByType( isNeedAdOnStartValue)
                }
            }

            override fun onBackClick() {
                onBackPressed()
            }

            // Visible controls get a transparent status bar with the navigation bar hidden; hidden
            // controls hide both bars.
            override fun showControllerBar(isShow: Boolean) {
                if (isShow) {
                    ImmersionBar.with(this@DuiaVideoPlayerActivity).transparentStatusBar()
                        .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                        .fitsSystemWindows(false)
                        .fullScreen(true)
                        .init()
                } else {
                    ImmersionBar.with(this@DuiaVideoPlayerActivity)
                        .hideBar(BarHide.FLAG_HIDE_BAR)
                        .fitsSystemWindows(false)
                        .fullScreen(true)
                        .init()
                }
            }

            override fun backFromFullScreen() {
                for (popWindowManger in fullPopWindowMap.values) {
                    popWindowManger?.tableContentHorWindow?.closeWindow()
                }
            }

            override fun playBackGround(playBack: Boolean) {
                if (playBack) {
                    VideoPlayerService.startBackgroundPlay()
                } else {
                    VideoPlayerService.stopBackgroundPlay()
                }

            }

            // With known sources the lecture restarts from the beginning without an ad; without
            // them the URLs are requested again for the current line and type.
            override fun rePlay() {
                if (videoTypes != null && (videoTypes?.size ?: 0) > 0) {
                    isNeedAdOnStartValue = false
                    playVideoByType( isNeedAdOnStartValue, true)
                } else {
                    flutterViewModel.getVideoUrl(
                        flutterViewModel.videoLine,
                        flutterViewModel.videoType
                    )
                }
            }

            // callLogin lets checkLoginSuccess on the next resume know that this login came from
            // the player.
            override fun toLogin() {
                callLogin = true
                ConfigManager.getInstance().postEvent(1)
            }

            override fun showFeedBack() {
                CourseFeedBackDialog.newInstance().showDialog(supportFragmentManager, videoData!!.courseId.toInt())
            }

            // Like rePlay, but without the replay flag, so playback starts at the stored progress.
            override fun retry() {
                if (videoTypes != null && (videoTypes?.size ?: 0) > 0) {

                    isNeedAdOnStartValue = false
                    playVideoByType( isNeedAdOnStartValue, false)
                } else {
                    flutterViewModel.getVideoUrl(
                        flutterViewModel.videoLine,
                        flutterViewModel.videoType
                    )
                }
            }

            override fun showDir() {
                flutterViewModel.flutterEventsink?.success(mapOf(
                    "action" to 702,
                    "describe" to "全屏目录",
                    "content" to mapOf<String, Any>())
                )
            }

            // Both branches post the first question bank to Flutter; flutterQbanks must be
            // non-null here.
            override fun practiceTrigger() {
                Debuger.printfLog("practiceTrigger")
                examPoints.notNull(
                    {
                        flutterViewModel.qbankClickEvent.postValue(flutterViewModel.flutterQbanks!!.first())
                    }, {
                        flutterViewModel.qbankClickEvent.postValue(flutterViewModel.flutterQbanks!!.first())
                    }
                )
            }

            override fun connectTeacher() {
                ConfigManager.getInstance().postEvent(15)
            }

            // Reports the click as kind 1 for ad type 0 and kind 2 otherwise, with action 2. The
            // ad is then converted to a PosterBean through a JSON round trip, tagged with position
            // -3 and passed to the poster handler.
            override fun adJump(adBean: VideoAdBean) {
                LogHelper.log(LOG_TAG, "adJump")

                mDuiaVideoPlayerViewModel.updateVideoAdData(
                    adBean.id,
                    if (adBean.type == 0) 1 else 2,
                    2
                )
                    .subscribe({
                    }, {
                        LogHelper.log("DuiaVideoPlayerViewModel", "updateVideoAdData errormessage: " + it.message)
                    })

                val posterBean = GsonUtils.fromJson(JSON.toJSONString(adBean), PosterBean::class.java).apply {
                    position = -3
                }
                Log.e("相关推荐点击的广告内容-转换后实体-视频部分", JSON.toJSONString(posterBean))

                PosterManager.handlerPosterClick(this@DuiaVideoPlayerActivity, posterBean)
            }

            override fun shareTrigger(platFromType: Int, title: String, picPath: String?) {
                // Requests share info for the current course and lecture with the chosen platform,
                // title and picture.
                mDuiaVideoPlayerViewModel.getVideoShareInfo(AppEnvironment.getAppType(),platFromType,title,picPath,videoData!!.courseId,playingVideoId.toLong())
            }

            // Screenshots need both storage permissions; if either is missing both are requested,
            // and a refusal shows a toast.
            override fun checkSavePermissions() {
                val rxPermissions = RxPermissions(this@DuiaVideoPlayerActivity)
                if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                ) {
                    (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).takeScreenShots()
                } else {
                    rxPermissions.request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                        .subscribe {
                            if (it) {
                                (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).takeScreenShots()
                            } else {
                                ToastUtils.showShort("保存截屏需要先在应用设置中开启读写手机存储权限哦~")
                            }
                        }
                }
            }
        }
        detail_player.setPlayOperation(playerOperation)
        ad_player.setPlayOperation(playerOperation)
    }



    /**
     * A locked player only shows its lock UI. At 11–79% progress a quit dialog appears at most
     * once per day and leaves only on confirm. Otherwise the activity finishes outside fullscreen,
     * or closes the fullscreen popups first and lets the base class handle back.
     */
    override fun onBackPressed() {
        val player = getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer
        if (player.isLock) {
            player.onBack2ShowLock()
            return
        }

        val progress = getGSYVideoPlayer().progressPosition
        // For example progress 50 gets the dialog, while 10 or 80 go straight to the other
        // branches.
        if (progress in 11..79) {
            val finishBackDialogLastShowTime = SPUtils.getInstance().getLong("video_quit_dialog_show_time", 0L)
            if (!TimeUtils.isToday(finishBackDialogLastShowTime)) {
                (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).showOuterPopPause()
                val dialog = VideoQuitDialog.create()
                // Playback paused for the dialog resumes when the dialog is dismissed.
                dialog.setDismissListener {
                    (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).disOuterPopResume()
                }
                dialog.showDialog(supportFragmentManager, { super.onBackPressed() })
                SPUtils.getInstance().put("video_quit_dialog_show_time", System.currentTimeMillis())
            } else {
                super.onBackPressed()
            }
        } else if (!getGSYVideoPlayer().isIfCurrentIsFullscreen) {
            finish()
            super.onBackPressed()
        } else {
            for (popWindowManger in fullPopWindowMap.values) {
                popWindowManger?.tableContentHorWindow?.closeWindow()
            }
            super.onBackPressed()
        }
    }

    /**
     * Undoes each registration from onCreate: timer, background service, EventBus, keyboard
     * listener, the two forever observers, the volume receiver and the home watcher.
     */
    override fun onDestroy() {
        Log.e("Videourl", "ondestroy")
        VideoPlayerTimeTask.cancleTimeTask()
        VideoPlayerService.stopBackgroundPlay()


        EventBus.getDefault().unregister(this)
        DKeyGlobalLayoutListener.removeKeyboardListener(window.decorView)
        (getGSYVideoPlayer().currentPlayer as DuiaVideoPlayer).destroy()
        mDuiaVideoPlayerViewModel.videoAdRespBeanLiveData.removeObserver(videoAdRespBeanLiveDataObserver)
        flutterViewModel.videoUrlInfosLiveData.removeObserver(videoUrlInfosLiveDataObserver)

        if (mVolumeBroadCastReceiver != null) {
            unregisterReceiver(mVolumeBroadCastReceiver)
            mVolumeBroadCastReceiver = null
        }



        mHomeWatcher?.stopWatch()
        super.onDestroy()

    }


    /**
     * Fullscreen popups by key, "downPop" for downloads and "dirPop" for the directory, so they
     * can all be closed together.
     */
    var fullPopWindowMap = HashMap<String, PopWindowManager>()


    /**
     * 全屏目录的点击事件
     */
    fun showFullScreenDir(mapData: HashMap<String, Any>) {
        val videoListDao = VideoListDao.getInstence(applicationContext)
        val chapters: List<Chapters> = videoListDao.getChapterIdByCourseId(videoData!!.courseId)
        val popWindowManager =
            PopWindowManager(detail_player, false, videoData!!.courseId, mVideoDownloadViewModel)
        fullPopWindowMap["dirPop"] = popWindowManager

        popWindowManager.showTableContentHorWindow(
            DuiaContentProvider.app,
            chapters,
            lectureId,
            object : PopWindowManager.OnItemClickListener2 {
                override fun itemClick(chapterId: Long, lectureId: Long) {
                    //播放视频
                    flutterViewModel.flutterEventsink?.success(
                        mapOf(
                            "action" to 701,
                            "describe" to "目录的item被点击了",
                            "content" to mapOf(
                                "chapter_indext" to chapterId.toString(),
                                "lecture_indext" to lectureId.toString()
                            )
                        )
                    )

                    popWindowManager.tableContentHorWindow?.closeWindow()
                }

            })
    }

    /**
     * Next lecture is chosen on the Flutter side; this only sends action 705.
     */
    fun playNext() {
        flutterViewModel.flutterEventsink?.success(
            mapOf(
                "action" to 705,
                "describe" to "目录的item被点击了"
            )
        )
    }

    /**
     * 登录成功刷新 视图
     */

    fun checkLoginSuccess() {
        // Runs once per login started from the player. It reloads download data, refreshes the
        // player UI and current lecture, and tells Flutter the new user with action 700.
        if (callLogin && AccountManager.isLogin()) {
            callLogin = false
            initVideoDownLoad()

            detail_player.loginSuccessShowUi()

            loginToPlayVideo(videoTypes, flutterVideo, examPoints)

            noticeFlutterToRefresh()
        }
    }

    fun noticeFlutterToRefresh() {

        // Flutter receives the user id as a string together with the user name under "content".
        val parames = HashMap<String, Any>()
        parames["action"] = 700
        parames["describe"] = "登录了刷新吧"
        val maps = HashMap<String, Any>()
        maps["user_id"] = AccountManager.getUserId().toString()
        maps["user_name"] = AccountManager.getUserName()
        parames["content"] = maps
        flutterViewModel.flutterEventsink?.success(parames)
    }

    /**
     * 接收进度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveDlnaProgress(dlnaVideoBean: DlnaVideoBean) {
        // Progress arrives in seconds and is converted to milliseconds for seeking, for example 90
        // to 90000; negative values are ignored.
        if (dlnaVideoBean.prgress >= 0) {
            GSYVideoManager.instance().seekTo(dlnaVideoBean.prgress * 1000L)
        }
    }

    /**
     * 接收统计数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiverDlnaTongjiData(videoTongjiBean: VideoTongjiBean) {


        // Replaces the time task's counters with the values received, so reporting continues from
        // them.
        VideoPlayerTimeTask.setTimeCount(videoTongjiBean.timeCount)
        VideoPlayerTimeTask.setWatchTime(videoTongjiBean.timeProgress.toInt())
    }

    /**
     * 接收目录点击
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiverClickPlayVideo(videoPlayBean: VideoPlayBean) {

        //播放视频
        flutterViewModel.flutterEventsink?.success(
            mapOf(
                "action" to 701,
                "describe" to "目录的item被点击了",
                "content" to mapOf(
                    "chapter_indext" to videoPlayBean.chapterId.toString(),
                    "lecture_indext" to videoPlayBean.lectureId.toString()
                )
            )
        )
    }

    /**
     * Accessors for the touch debounce timestamp used by dispatchTouchEvent.
     */
    fun getLastClickTime(): Long {
        return lastClickTime
    }

    fun setLastClickTime(lastClickTime: Long) {
        this.lastClickTime = lastClickTime
    }

    /**
     * Cleared when a new danmu list arrives from the view model.
     */
    var danmuPosting = false

    inner class VolumeBroadCastReceiver : BroadcastReceiver() {

        /**
         * Acts only on music-stream volume changes while the ad player is in state 2; volume 0
         * mutes the ad and any other value unmutes it.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if(intent.action == VOLUME_CHANGE_ACTION
                && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC){
                val adPlayer = getGSYADVideoPlayer().currentPlayer as DuiVideoAdPlayer
                if (adPlayer.currentState == 2) {
                    val streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    LogHelper.log("VolumeBroadCastReceiver", "streamVolume : $streamVolume")
                    adPlayer.muteMedia(streamVolume == 0)
                }
            }
        }
    }

    private var mVolumeBroadCastReceiver: VolumeBroadCastReceiver? = null

    /**
     * A visible container gets a transparent texture-backed FlutterView attached to the likes
     * engine, and Flutter is told the playing lecture id with action 511. A hidden container has
     * its views removed and the engine detached.
     */
    fun initZanFlutterEngin(yjslFrameLayout: FrameLayout) {
        if (yjslFrameLayout.visibility == View.VISIBLE) {
            val textureView = FlutterTextureView(this)
            textureView.setOpaque(false)
            val flutterView = FlutterView(this,textureView)
            val lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)

            flutterView.layoutParams = lp
            yjslFrameLayout.addView(flutterView, lp)
            flutterViewModel.likesflutterViewEngine.attachFlutterView(flutterView)
            flutterViewModel.likesEventsink?.success(
                mapOf(
                    "action" to 511,
                    "describe" to "一键三连页面展示，通知flutter请求接口",
                    "content" to mapOf(
                        "lectureId" to getPlayingVideoId()

                    )
                )
            )


        } else {
            yjslFrameLayout.removeAllViews()
            flutterViewModel.likesflutterViewEngine.detachFlutterView()
        }

    }

    /**
     * Re-applies the window flags from onWindowFocusChanged, and only in portrait.
     */
    private fun doSetHasNotchSreen() {
        //竖屏才设置
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            onWindowFocusChanged(true)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Skipped before onAttachedToWindow, since the decor view flags are only written after
        // attachment.
        if (ifAttachWindow) {
            if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.decorView.systemUiVisibility = 5890
            }
        }
    }
}
