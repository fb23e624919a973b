/*
 * Adds the course player's own state and controls to StandardGSYVideoPlayer. init finds the views
 * and routes clicks on the top bar and overlay buttons to onClick, which opens PopWindowManager
 * pop-ups or calls the host through the VideoControlInterface given to setPlayOperation. The
 * normal instance and the fullscreen instance are separate objects, and cloneParams copies the
 * fields that must travel between them, so any new field that has to survive the swap belongs
 * there too. Pause, resume, completion and state changes are reported back to the host from the
 * overrides, and the public methods below switch the practice, ad, danmaku and interaction
 * overlays on and off.
 */
package com.evdanix.duiavideomiddle.player

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.evdanix.duiavideomiddle.IVideo.VideoControlInterface
import com.evdanix.duiavideomiddle.R
import com.evdanix.duiavideomiddle.base.appContext
import com.evdanix.duiavideomiddle.bean.VideoAdBean
import com.evdanix.duiavideomiddle.bean.VideoAdRespBean
import com.evdanix.duiavideomiddle.bean.VideoHudongBean
import com.evdanix.duiavideomiddle.bean.VideoUrlInfoBean
import com.evdanix.duiavideomiddle.danmu.Danmu
import com.evdanix.duiavideomiddle.danmu.DanmuControl
import com.evdanix.duiavideomiddle.danmu.DuiaDanmakuView
import com.evdanix.duiavideomiddle.ext.visibleOrGone
import com.evdanix.duiavideomiddle.hepler.createPlayerOptions
import com.evdanix.duiavideomiddle.view.PlayerStateView
import com.evdanix.duiavideomiddle.view.PopWindowManager
import com.evdanix.modulevideo.GSYVideoManager
import com.evdanix.modulevideo.utils.GSYVideoType
import com.evdanix.modulevideo.video.StandardGSYVideoPlayer
import com.evdanix.modulevideo.video.base.GSYBaseVideoPlayer
import com.evdanix.tool_core.utils.NetworkUtils
import com.evdanix.videotransfer.VideoTransferHelper
import java.io.File
import java.io.FileOutputStream

/**
 * Portrait course player of DuiaVideoPlayerActivity, built on StandardGSYVideoPlayer like
 * LandDuiaVideoPlayer; it goes full screen for landscape. Besides playing it shows the pop-ups of
 * PopWindowManager, danmaku (with the landscape input bar), the lecture's interactions,
 * exam-point practice, the pause ad and end ads, and hands user actions to the host
 * through VideoControlInterface.
 */
class DuiaVideoPlayer : StandardGSYVideoPlayer {

    /**
     * Built in init for each instance, so the fullscreen copy has its own pop-up manager;
     * cloneParams does not copy it.
     */
    lateinit var windowManager: PopWindowManager
    private var playerOperation: VideoControlInterface? = null
    private var videoUrlInfos: List<VideoUrlInfoBean>? = null
    /**
     * The current definition, matched against VideoUrlInfoBean.videoDefinition in changeSourceType
     * and screenMap; the starting value 3 is the one the 720 radio button selects.
     */
    var sourceType = 3
    var playBack = false
    var danmuOpen = true
    /**
     * While true, onVideoResume does nothing; startAfterPrepared or force2Stop(false) clears it.
     */
    var isStopForce = false
    private var playerSpeed = 1.0f
    /**
     * Limits the mobile-network reminder to one showing; cloneParams copies it, so the other
     * instance does not show the reminder again.
     */
    private var hasShowWifiDialog = false
    private var isLastLeture = false
    private var hasPractice = false
    /**
     * Set only when showOuterPopPause paused a playing video, so disOuterPopResume resumes only a
     * pause that it caused.
     */
    private var pausedByOuterPop = false
    private var videoAdRespBean: VideoAdRespBean? = null
    private var danmakuView: DuiaDanmakuView? = null
    /**
     * Callbacks supplied by the host: sending a landscape danmaku line (text plus two ints), and
     * rebuilding the content placed in fl_yjsl.
     */
    private var danmuSendLandListener: ((String, Int, Int?) -> Unit)? = null
    private var reInitYJSLFlutterView: ((FrameLayout) -> Unit)? = null

    lateinit var containerDanmusend_l: ConstraintLayout
    lateinit var et_danmu_input_l: EditText
    lateinit var btn_sendDanmu_l: TextView
    private lateinit var player_state_view: PlayerStateView
    private lateinit var tv_practice: TextView
    private lateinit var tv_hudong: TextView
    private lateinit var fl_yjsl: FrameLayout
    private lateinit var iv_pause_ad: ImageView

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, isFull: Boolean) : super(context, isFull)

    override fun init(context: Context) {
        super.init(context)
        windowManager = PopWindowManager(this)
        containerDanmusend_l = findViewById(R.id.container_danmu_send_l)
        et_danmu_input_l = findViewById(R.id.et_danmu_input_l)
        btn_sendDanmu_l = findViewById(R.id.btn_sendDanmu_l)
        player_state_view = findViewById(R.id.player_state_view)
        tv_practice = findViewById(R.id.tv_practice)
        tv_hudong = findViewById(R.id.tv_hudong)
        fl_yjsl = findViewById(R.id.fl_yjsl)
        iv_pause_ad = findViewById(R.id.iv_pause_ad)
        val views = arrayOf<View>(findViewById(R.id.back), findViewById(R.id.iv_more), findViewById(R.id.iv_share),
            findViewById(R.id.iv_screenshot), findViewById(R.id.fullscreen), findViewById(R.id.iv_danmu_l),
            btn_sendDanmu_l, tv_practice, iv_pause_ad)
        // Clicks on each of these views go to onClick below; any other id falls through to the
        // base class.
        views.forEach { it.setOnClickListener(this) }
        // The state overlay's buttons map to host actions; retry replays the current url when one
        // is set, and otherwise leaves it to the host's retry.
        player_state_view.setDelegate(object : PlayerStateView.DefaultPlayerStateDelegate() {
            override fun goLogin() {
                playerOperation?.toLogin()
            }

            override fun goPractice() {
                playerOperation?.practiceTrigger()
            }

            override fun goNext() {
                playerOperation?.nextPlay()
            }

            override fun goRetry() {
                if (mUrl.isNullOrBlank()) playerOperation?.retry() else startPlayLogic()
            }
        })
        // The screenshot and landscape danmaku buttons are shown only when mIfCurrentIsFullscreen
        // is already set at the time init runs.
        setViewShowState(findViewById(R.id.iv_screenshot), if (mIfCurrentIsFullscreen) VISIBLE else GONE)
        setViewShowState(findViewById(R.id.iv_danmu_l), if (mIfCurrentIsFullscreen) VISIBLE else GONE)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_duia_player
    }

    override fun getProgressDialogLayoutId(): Int {
        return R.layout.duia_video_progress_dialog
    }

    override fun getVolumeLayoutId(): Int {
        return R.layout.layout_duia_player_volume
    }

    override fun getBrightnessLayoutId(): Int {
        return R.layout.layout_duia_player_brightness
    }

    override fun getBrightnessTextId(): Int {
        return R.id.brightness_progressbar
    }

    /**
     * Read from the seek bar's current value, in the bar's own units.
     */
    val progressPosition: Int
        get() = findViewById<SeekBar>(R.id.progress).progress

    val isLock: Boolean
        get() = mLockCurScreen

    /**
     * The state that must survive the swap between the normal and the fullscreen instance.
     */
    override fun cloneParams(from: GSYBaseVideoPlayer, to: GSYBaseVideoPlayer) {
        // super copies the base fields first; the casts assume both instances are DuiaVideoPlayer
        // and throw a ClassCastException otherwise.
        super.cloneParams(from, to)
        val sf = from as DuiaVideoPlayer
        val st = to as DuiaVideoPlayer
        st.videoUrlInfos = sf.videoUrlInfos
        st.playerOperation = sf.playerOperation
        st.sourceType = sf.sourceType
        st.playerSpeed = sf.playerSpeed
        st.playBack = sf.playBack
        st.danmuOpen = sf.danmuOpen
        st.isStopForce = sf.isStopForce
        st.hasShowWifiDialog = sf.hasShowWifiDialog
        st.isLastLeture = sf.isLastLeture
        st.videoAdRespBean = sf.videoAdRespBean
        // The danmaku view and the host callbacks are shared references rather than copies, so
        // both instances drive the same overlay.
        st.danmakuView = sf.danmakuView
        st.danmuSendLandListener = sf.danmuSendLandListener
        st.reInitYJSLFlutterView = sf.reInitYJSLFlutterView
        // Goes through the setter so the copy also shows or hides its practice button, not just
        // the flag.
        st.setPracticeStatusVisiableOrGone(sf.hasPractice)
    }

    override fun startWindowFullscreen(context: Context?, actionBar: Boolean, statusBar: Boolean): GSYBaseVideoPlayer {
        // This instance's pop-ups and hide timer are stopped before the fullscreen instance takes
        // over, so none of them stays over the portrait view.
        windowManager.hideAllPop()
        cancelDismissControlViewTimer()
        return super.startWindowFullscreen(context, actionBar, statusBar)
    }

    override fun resolveNormalVideoShow(oldF: View?, vp: android.view.ViewGroup?, gsyVideoPlayer: com.evdanix.modulevideo.video.base.GSYVideoPlayer?) {
        (oldF as? DuiaVideoPlayer)?.windowManager?.hideAllPop()
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer)
        playerOperation?.backFromFullScreen()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // In fullscreen, back only leaves fullscreen; in portrait it goes to the host.
            R.id.back -> if (mIfCurrentIsFullscreen) fullScreen() else playerOperation?.onBackClick()
            R.id.iv_more -> if (mIfCurrentIsFullscreen) {
                // The fullscreen menu is built from the address list, the saved play way (1 when
                // unset), the show type, the background flag and the definition, and
                // checkChangeListener handles its radio groups.
                windowManager.showFullMenuWindow1(videoUrlInfos ?: listOf(), SPUtils.getInstance().getInt("EXTRA_INT_PLAYWAY", 1),
                    GSYVideoType.getShowType(), playBack, sourceType, checkChangeListener)
            } else {
                windowManager.showNotFullMenuWindow(menuClickListener)
            }
            R.id.iv_share -> if (mIfCurrentIsFullscreen) windowManager.showFullShareWindow() else windowManager.showShareWindow(menuClickListener)
            R.id.iv_screenshot -> playerOperation?.checkSavePermissions()
            R.id.fullscreen -> fullScreen()
            R.id.iv_danmu_l -> {
                containerDanmusend_l.visibleOrGone(true)
                et_danmu_input_l.requestFocus()
            }
            R.id.btn_sendDanmu_l -> sendDanmuLand()
            R.id.tv_practice -> playerOperation?.practiceTrigger()
            // Nothing happens when there is no pause ad.
            R.id.iv_pause_ad -> videoAdRespBean?.pauseAd?.let { playerOperation?.adJump(it) }
            else -> super.onClick(v)
        }
    }

    /**
     * Clicks of the portrait menu and share pop-ups (PopWindowManager binds it to their items).
     */
    private val menuClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.ll_play_speed -> {
                windowManager.disNotFullMenuWindow()
                windowManager.showSpeedWindow()
            }
            R.id.ll_play_back -> {
                changePlayBack()
                windowManager.disNotFullMenuWindow()
            }
            R.id.ll_pop_feedback -> {
                windowManager.disNotFullMenuWindow()
                playerOperation?.showFeedBack()
            }
            R.id.ll_connect -> {
                windowManager.disNotFullMenuWindow()
                screenMap()
            }
            // Each share item maps to a type from 1 to 4, which share passes on to the host with
            // the title.
            R.id.rl_share_wechat -> share(1)
            R.id.rl_share_moment -> share(2)
            R.id.rl_share_qq -> share(3)
            R.id.rl_share_qqzone -> share(4)
            // Cancel closes both the menu and the share pop-ups, whichever one is open.
            R.id.tv_cancel -> {
                windowManager.disNotFullMenuWindow()
                windowManager.disShareWindow()
            }
        }
    }

    /**
     * One listener serves the fullscreen speed and source pop-ups, as in LandDuiaVideoPlayer.
     */
    var checkChangeListener = android.widget.RadioGroup.OnCheckedChangeListener { group, checkedId ->
        when (group.id) {
            R.id.rg_speed -> when (checkedId) {
                R.id.rb_speed_075 -> setDuiaVideoSpeed(0.75f)
                R.id.rb_speed_1 -> setDuiaVideoSpeed(1.0f)
                R.id.rb_speed_125 -> setDuiaVideoSpeed(1.25f)
                R.id.rb_speed_15 -> setDuiaVideoSpeed(1.5f)
                R.id.rb_speed_20 -> setDuiaVideoSpeed(2.0f)
            }
            // The radio buttons map to definition numbers 1 to 4, the values that changeSourceType
            // looks for in videoDefinition.
            R.id.rg_source -> when (checkedId) {
                R.id.rb_source_270 -> changeSourceType(1)
                R.id.rb_source_480 -> changeSourceType(2)
                R.id.rb_source_720 -> changeSourceType(3)
                R.id.rb_source_1080 -> changeSourceType(4)
            }
        }
        // The pop-up closes after every change, including one the setters ignore because nothing
        // changed.
        windowManager.disFullMenuWindow()
    }

    fun setPlayOperation(playerOperation: VideoControlInterface) {
        this.playerOperation = playerOperation
    }

    override fun startPlayLogic() {
        // A blank url shows the retry state instead of starting playback.
        if (mUrl.isNullOrBlank()) {
            player_state_view.changeState(PlayerStateView.PlayerState.NoNet)
            return
        }
        // Resets the overlay before each start, so an earlier no-network or end state does not
        // cover the video.
        player_state_view.changeState(PlayerStateView.PlayerState.Default)
        super.startPlayLogic()
    }

    /**
     * Prepares the lecture without starting it; the opening ad starts it when it ends.
     */
    fun startDuiaPrepare() {
        startPlayLogic()
        // The engine reports prepared later, on the main looper, so it waits for startAfterPrepared.
        setStartAfterPrepared(false)
    }

    override fun startAfterPrepared() {
        // Clears a forced stop and applies the chosen speed before the base starts playback, so a
        // newly prepared source keeps the user's speed.
        isStopForce = false
        setSpeed(playerSpeed, true)
        super.startAfterPrepared()
    }

    override fun onVideoPause() {
        super.onVideoPause()
        // The host hears of every pause that passes through here, including pauses from
        // showOuterPopPause.
        playerOperation?.pauseTrigger()
    }

    override fun onVideoResume() {
        // A forced stop blocks the resume completely, so the pause ad and the host trigger stay as
        // they are.
        if (isStopForce) return
        super.onVideoResume()
        iv_pause_ad.visibleOrGone(false)
        playerOperation?.resumeTrigger()
    }

    override fun onAutoCompletion() {
        super.onAutoCompletion()
        // At the end the hide timer and pop-ups stop, then the overlay offers the next lecture or
        // practice; end ads show only for a non-empty list, in the pop-up that matches the
        // orientation.
        stopTimeCancelTask()
        windowManager.hideAllPop()
        player_state_view.changeState(
            if (mIfCurrentIsFullscreen) PlayerStateView.PlayerState.LandNext else PlayerStateView.PlayerState.PortraitNext,
            hasPractice, isLastLeture
        )
        val endAds = videoAdRespBean?.endAds
        if (!endAds.isNullOrEmpty()) {
            if (mIfCurrentIsFullscreen) windowManager.showFullEndAdWindow(endAds) else windowManager.showEndAdWindow(endAds)
        }
        // The host is told of the end only after the overlay and end ads are set up.
        playerOperation?.enddingTrigger()
    }

    override fun setStateAndUi(state: Int) {
        super.setStateAndUi(state)
        // The wifi reminder shows at most once per player, as in LandDuiaVideoPlayer.
        if (state == 2 && VideoTransferHelper.getInstance().wifiRemindOnOff && !hasShowWifiDialog) {
            // Requires a url, a mobile network and the base's confirmation check; the flag is set
            // before calling the host, so the reminder cannot show twice.
            if (!mOriginUrl.isNullOrEmpty() && NetworkUtils.isMobileNetwork() && isShowNetConfirm()) {
                hasShowWifiDialog = true
                playerOperation?.showWifiDialog()
            }
        }
        // State 7 shows the no-network overlay, whose retry button leads to goRetry in init.
        if (state == 7) player_state_view.changeState(PlayerStateView.PlayerState.NoNet)
    }

    /**
     * Lets callers outside the class set a state through the override above, so the wifi and
     * no-network handling runs as well.
     */
    fun resetStateAndUi(state: Int) {
        setStateAndUi(state)
    }

    fun force2Stop(stop: Boolean) {
        // Set it to true to make onVideoResume ignore resumes; startAfterPrepared clears it again.
        isStopForce = stop
    }

    fun stopTimeCancelTask() {
        cancelDismissControlViewTimer()
    }

    fun reStartTimeCancelTask() {
        startDismissControlViewTimer()
    }

    fun pubHideAllWidget() {
        hideAllWidget()
    }

    fun onBack2ShowLock() {
        setViewShowState(mLockScreen, VISIBLE)
    }

    fun fullScreen() {
        // Toggles: in fullscreen, clearFullscreenLayout leaves it; otherwise a fullscreen instance
        // starts with both bar flags true.
        if (mIfCurrentIsFullscreen) clearFullscreenLayout() else startWindowFullscreen(context, true, true)
    }

    fun setVideoUrlInfos(videoUrlInfos: List<VideoUrlInfoBean>?) {
        this.videoUrlInfos = videoUrlInfos
    }

    fun setThumbUrl(thumbUrl: String?) {
        player_state_view.setThumbUrl(thumbUrl)
    }

    fun setLastLeture(isLastLeture: Boolean) {
        this.isLastLeture = isLastLeture
    }

    fun loginSuccessShowUi() {
        player_state_view.changeState(PlayerStateView.PlayerState.Default)
    }

    fun recyclePre() {
        // Drops the saved pause frame and calls pre2Other on the overlay before the next lecture
        // is loaded.
        mFullPauseBitmap = null
        player_state_view.pre2Other()
    }

    fun destroy() {
        windowManager.hideAllPop()
        cancelDismissControlViewTimer()
        // Pop-ups and the hide timer stop before release, so nothing stays on screen after the
        // player is let go.
        release()
    }

    /**
     * Flips background playback, remembers it for the next start and tells the host.
     */
    fun changePlayBack(): Boolean {
        // Example: with playBack false, the flip sets it to true through setPlayToBack, which also
        // tells the host, saves true under EXTRA_BOOLEAN_PLAYBACK, shows the "on" toast and
        // returns true.
        setPlayToBack(!playBack)
        SPUtils.getInstance().put("EXTRA_BOOLEAN_PLAYBACK", playBack)
        ToastUtils.showShort(if (playBack) "开启后台播放" else "关闭后台播放")
        return playBack
    }

    fun setPlayToBack(playBack: Boolean) {
        this.playBack = playBack
        playerOperation?.playBackGround(playBack)
    }

    fun setDuiaVideoSpeed(speed: Float) {
        // Compares against the engine's current speed, so choosing the same speed again neither
        // sets nor toasts anything; playerSpeed is what startAfterPrepared applies again later.
        if (this.speed == speed) return
        playerSpeed = speed
        setSpeed(speed, true)
        // Example: 1.5f puts 1.5 followed by the multiplier suffix in the toast, while 1f shows
        // the normal-speed text.
        ToastUtils.showShort("当前倍数为" + (if (speed == 1f) "正常倍数" else "$speed" + "倍"))
    }

    /**
     * Plays the lecture in another definition from the current position.
     */
    fun changeSourceType(sourceType: Int) {
        // Nothing changes when the same definition is chosen or no address has that definition, so
        // sourceType always names a definition that exists in the list.
        if (this.sourceType == sourceType) return
        val videoUrlInfo = videoUrlInfos?.find { it.videoDefinition == sourceType } ?: return
        this.sourceType = sourceType
        SPUtils.getInstance().put("EXTRA_INT_SOURCE", sourceType)
        // The order matters: the engine options for the new definition and a seek to the current
        // position are set before setUp and the restart, so playback continues from where it was.
        GSYVideoManager.instance().setOptionModelList(createPlayerOptions(sourceType))
        setSeekOnStart(currentPositionWhenPlaying.toLong())
        setUp(videoUrlInfo.optimalVideoUrl, mCache, mCachePath, mTitle)
        startPlayLogic()
        ToastUtils.showShort("当前清晰度为" + (videoUrlInfo.videoDefinitionName ?: ""))
    }

    fun changePlayWay(playWay: Int) {
        // Only shows a toast: 2 picks the first text and any other value the second; nothing is
        // stored here.
        ToastUtils.showShort(if (playWay == 2) "已切换为连续播放" else "已切换为单节播放")
    }

    fun changeShowType(showType: Int) {
        GSYVideoType.setShowType(showType)
        // Lays the texture view out again, so the new show type takes effect at once.
        mTextureView?.requestLayout()
    }

    fun screenMap() {
        // Casts the address of the current definition and opens nothing when there is none; in
        // fullscreen the horizontal pop-up is used.
        val url = videoUrlInfos?.firstOrNull { it.videoDefinition == sourceType }?.videoUrl ?: return
        if (mIfCurrentIsFullscreen) {
            windowManager.showNotFullScreenHorWindow(appContext, url, mTitle ?: "", duration.toInt(), 0)
        } else {
            windowManager.showNotFullScreenWindow(appContext, url, mTitle ?: "", duration.toInt(), 0)
        }
    }

    fun full2FeedBack() {
        playerOperation?.showFeedBack()
    }

    fun full2Download() {
        playerOperation?.showFullScreenDownload()
    }

    fun clickEndAd(videoAdBean: VideoAdBean) {
        playerOperation?.adJump(videoAdBean)
    }

    fun share(type: Int, picPath: String? = null) {
        windowManager.disShareWindow()
        playerOperation?.shareTrigger(type, mTitle ?: "", picPath)
    }

    /**
     * Saves the current frame as a picture and offers it for sharing.
     */
    fun takeScreenShots() {
        // Without a texture view or a frame, nothing is saved and no pop-up opens.
        val bitmap: Bitmap = mTextureView?.bitmap ?: return
        // Goes to the external cache directory when there is one, otherwise the internal cache;
        // the name carries the current time in ms, so later shots do not overwrite earlier ones.
        val file = File(context.externalCacheDir ?: context.cacheDir, "screenshot_${System.currentTimeMillis()}.jpg")
        // JPEG at quality 90; use closes the stream after writing, even if writing throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Tapping the preview closes it and opens the share-photo pop-up for the same file.
        windowManager.showScreenShotPopWindow(file.absolutePath, findViewById(R.id.iv_screenshot)) {
            windowManager.dismissScreenShotPopWindow()
            windowManager.showFullSharePhotoWindow(file.absolutePath)
        }
    }

    // ---- exam points and practice ----

    fun setVideoEquip_daoying(examPoints: ArrayList<HashMap<String, Any?>>?) {
        // The practice button shows when at least one exam point is given; null or an empty list
        // hides it.
        setPracticeStatusVisiableOrGone(!examPoints.isNullOrEmpty())
    }

    fun removeVideoEquip() {
        setPracticeStatusVisiableOrGone(false)
    }

    fun setPracticeStatusVisiableOrGone(visible: Boolean) {
        // hasPractice also feeds the end overlay in onAutoCompletion and is carried over in
        // cloneParams.
        hasPractice = visible
        tv_practice.visibleOrGone(visible)
    }

    // ---- ads ----

    fun setVideoAdRespBean(videoAdRespBean: VideoAdRespBean?) {
        this.videoAdRespBean = videoAdRespBean
    }

    fun clearView() {
        // Hides the pause ad at once; the two interaction views are hidden through posted actions.
        iv_pause_ad.visibleOrGone(false)
        hideHudong()
        hideYJSL()
    }

    /**
     * Shows the lecture's pause ad while the video stays paused, and reports it as seen.
     */
    fun showPauseAd() {
        val pauseAd = videoAdRespBean?.pauseAd ?: return
        // Shown only while paused, so calling it in any other state does nothing; each showing is
        // reported to the host with the ad's id.
        if (mCurrentState != CURRENT_STATE_PAUSE) return
        iv_pause_ad.visibleOrGone(true)
        Glide.with(iv_pause_ad).load(pauseAd.imgUrl).into(iv_pause_ad)
        playerOperation?.hasShowVideoAd(pauseAd.id)
    }

    // ---- pop-ups of the host over the player ----

    fun showOuterPopPause() {
        // Only a playing video is paused and flagged; calling again while already paused sets the
        // flag back to false.
        pausedByOuterPop = mCurrentState == CURRENT_STATE_PLAYING
        if (pausedByOuterPop) onVideoPause()
    }

    fun disOuterPopResume() {
        if (pausedByOuterPop) {
            pausedByOuterPop = false
            onVideoResume()
        }
    }

    /**
     * Stops the hide timer and hides the controls while the host's pop-up covers the fullscreen
     * player.
     */
    fun showFullScreenOuterPop(popupWindow: View) {
        stopTimeCancelTask()
        hideAllWidget()
    }

    // ---- danmaku ----

    fun setDDanmuView(danmakuView: DuiaDanmakuView) {
        this.danmakuView = danmakuView
    }

    fun opemDanmu() {
        danmuOpen = true
        // The flag and the view change together; danmuOpen is what openOrResumeDriverDanmu checks
        // before adding lines.
        danmakuView?.visibleOrGone(true)
        danmakuView?.resume()
    }

    fun hideDanmu() {
        danmuOpen = false
        // The view is paused before it is hidden, so it asks for no further frames.
        danmakuView?.pause()
        danmakuView?.visibleOrGone(false)
    }

    /**
     * Shows one danmaku line when danmaku are on: the user's own (type 0) or another's. The
     * watch timer calls this from its own thread, so the line is added on the view's.
     */
    fun openOrResumeDriverDanmu(control: DanmuControl?, content: String, time: Int?, type: Int?, userId: Int?) {
        if (!danmuOpen) return
        // A missing type becomes 1, which DanmuControl draws in white.
        post { control?.addDanmu(Danmu(type ?: 1, content, null)) }
    }

    fun setDanmuSendLandListener(listener: (String, Int, Int?) -> Unit) {
        danmuSendLandListener = listener
    }

    private fun sendDanmuLand() {
        val text = et_danmu_input_l.text.toString()
        // Empty input only shows a toast and keeps the bar open; sent text goes to the host with
        // both ints set to 0, then the field is cleared and the bar hidden.
        if (text.isEmpty()) {
            ToastUtils.showShort("发送内容为空哦")
            return
        }
        danmuSendLandListener?.invoke(text, 0, 0)
        et_danmu_input_l.setText(null)
        containerDanmusend_l.visibleOrGone(false)
    }

    // ---- interactions ----

    fun setReInitYJSLFlutterView(listener: (FrameLayout) -> Unit) {
        reInitYJSLFlutterView = listener
    }

    fun showHudongDialog(videoHudongBean: VideoHudongBean) {
        post {
            // Type 2 shows fl_yjsl and has the host rebuild its content; any other type shows the
            // text in tv_hudong. Posting runs this on the view's thread.
            if (videoHudongBean.type == 2) {
                fl_yjsl.visibleOrGone(true)
                reInitYJSLFlutterView?.invoke(fl_yjsl)
            } else {
                tv_hudong.text = videoHudongBean.content
                tv_hudong.visibleOrGone(true)
            }
        }
    }

    fun hideHudong() {
        post { tv_hudong.visibleOrGone(false) }
    }

    fun hideYJSL() {
        post {
            // Only a visible container is hidden and rebuilt, so repeated calls do nothing more.
            if (fl_yjsl.visibility == VISIBLE) {
                fl_yjsl.visibleOrGone(false)
                reInitYJSLFlutterView?.invoke(fl_yjsl)
            }
        }
    }
}
