/*
 * Landscape video player built on StandardGSYVideoPlayer that adds animated top and bottom control
 * bars, speed and definition popups, a long-press speed boost, a pause snapshot and error or
 * empty-URL screens. User actions arrive through onClick and the shared RadioGroup listener, and
 * outward events go to an optional VideoControlInterface. A definition change prepares a temporary
 * GSYVideoManager. Once it is prepared, it is swapped in as the global manager, so mTmpManager,
 * sourceType and the stored EXTRA_INT_SOURCE key must stay in step. cloneParams carries the custom
 * fields across fullscreen and normal layouts, and windowManager is rebuilt for whichever player
 * ends up on screen.
 */
package com.evdanix.duiavideomiddle.player

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.evdanix.duiavideomiddle.IVideo.VideoControlInterface
import com.evdanix.duiavideomiddle.R
import com.evdanix.duiavideomiddle.base.appContext
import com.evdanix.duiavideomiddle.bean.VideoUrlInfoBean
import com.evdanix.duiavideomiddle.ext.visibleOrGone
import com.evdanix.duiavideomiddle.ext.visibleOrInvisible
import com.evdanix.duiavideomiddle.hepler.createPlayerOptions
import com.evdanix.duiavideomiddle.view.LandPopWindowManager
import com.evdanix.duiavideomiddle.view.PlayerStateView
import com.evdanix.duiavideomiddle.view.TryOnDrawImageView
import com.evdanix.modulevideo.GSYVideoBaseManager
import com.evdanix.modulevideo.GSYVideoManager
import com.evdanix.modulevideo.listener.GSYMediaPlayerListener
import com.evdanix.modulevideo.video.StandardGSYVideoPlayer
import com.evdanix.modulevideo.video.base.GSYBaseVideoPlayer
import com.evdanix.modulevideo.video.base.GSYVideoPlayer
import com.evdanix.tool_core.utils.LogUtils
import com.evdanix.tool_core.utils.NetworkUtils
import com.evdanix.videotransfer.VideoTransferHelper
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LandDuiaVideoPlayer : StandardGSYVideoPlayer {

    /**
     * Background playback flag; it is flipped only by changePlayBack, which reports the new value
     * to playerOperation.
     */
    var playBack: Boolean = false

    private lateinit var back: ImageView
    private lateinit var iv_play_back: ImageView
    private lateinit var iv_for_screen: ImageView
    private lateinit var iv_playeror: ImageView

    /**
     * Available definitions, each matched by videoDefinition against sourceType; while this is
     * null, source labels, the screen-map popup and definition switching do nothing.
     */
    var videoUrlInfos: List<VideoUrlInfoBean>? = null

    /**
     * Current definition code, 1 to 4 as set by switchSource; it starts at 3, the same default
     * resolveChangedResult uses when nothing is stored.
     */
    var sourceType = 3

    /**
     * Popup helper bound to a single player instance; onPlayerChange replaces it whenever
     * fullscreen is entered or left.
     */
    private lateinit var windowManager: LandPopWindowManager
    private var playerOperation: VideoControlInterface? = null
    private lateinit var tv_source: TextView
    private lateinit var tv_speed: TextView
    /**
     * Speed chosen by the user; startAfterPrepared reapplies it to each prepared source, while the
     * temporary long-press boost never writes here.
     */
    private var playerSpeed = 1.0f
    private var touchLongPress = false //长按屏幕，加速播放状态
    private var tempSpeed: Float = 1f //长按前的播放速度
    private lateinit var player_state_view: PlayerStateView
    private lateinit var tv_loading_net_speed: TextView
    private lateinit var tv_long_click_speed_tip: TextView
    private lateinit var tv_title: TextView
    private lateinit var current: TextView
    /**
     * Keeps the mobile-network prompt in setStateAndUi to at most one showing per player;
     * cloneParams copies it so the other layout does not prompt again.
     */
    private var hasShowWifiDialog = false

    /**
     * While true, onVideoResume returns early and a freshly prepared definition switch is not
     * started; startAfterPrepared resets it to false.
     */
    var isStopForce = false
    lateinit var player_pause_image: TryOnDrawImageView
    /**
     * Temporary manager for a pending definition switch; non-null from changeSourceType until the
     * prepared or error callback clears it.
     */
    var mTmpManager: GSYVideoManager? = null
    /**
     * Definition code restored by the temporary manager's error callback.
     */
    private var lastSourceType = 3

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, isFull: Boolean) : super(context, isFull)

    /**
     * The views are looked up after super.init, which inflates getLayoutId. The net-speed loop
     * runs in the context's lifecycleScope, so the context must be a LifecycleOwner or the cast
     * throws. The loop stops only when that scope is cancelled.
     */
    override fun init(context: Context) {
        super.init(context)
        windowManager = LandPopWindowManager(this)
        player_state_view = findViewById(R.id.player_state_view)
        back = findViewById(R.id.back)
        tv_title = findViewById(R.id.tv_title)
        iv_play_back = findViewById(R.id.iv_play_back)
        iv_for_screen = findViewById(R.id.iv_for_screen)
        iv_playeror = findViewById(R.id.iv_playeror)
        current = findViewById(R.id.current)
        tv_source = findViewById(R.id.tv_source)
        tv_speed = findViewById(R.id.tv_speed)
        tv_loading_net_speed = findViewById(R.id.tv_loading_net_speed)
        tv_long_click_speed_tip = findViewById(R.id.tv_long_click_speed_tip)
        player_pause_image = findViewById(R.id.player_pause_image)

        setViewShowState(mTopContainer, GONE)
        setViewShowState(mBottomContainer, GONE)//控制栏存在控制显隐的动画，这里初始不要设置展示
        // Marks this player as fullscreen from the start, so the base class's fullscreen UI paths
        // apply to the landscape layout.
        setIfCurrentIsFullscreen(true)

        setOnClick(this, iv_play_back, iv_for_screen, back, iv_playeror, tv_source, tv_speed)
        player_state_view.setDelegate(PlayerStateViewDelegate())
        (context as LifecycleOwner).lifecycleScope.launch {
            setNetSpeed()
        }
    }

    fun setPlayOperation(playerOperation: VideoControlInterface) {
        this.playerOperation = playerOperation
    }

    private fun setOnClick(
        player: View.OnClickListener,
        iv_play_back: ImageView,
        iv_for_screen: ImageView,
        back: ImageView,
        iv_playeror: ImageView,
        tv_source: TextView,
        tv_speed: TextView
    ) {
        // All six buttons share the player as their listener; onClick then dispatches by view id.
        val views =
            arrayOf<View>(iv_play_back, iv_for_screen, back, iv_playeror, tv_source, tv_speed)
        views.forEach { it.setOnClickListener(player) }
    }

    /**
     * Only sets the flag and does not pause by itself; it blocks later resumes and the start of a
     * switched source.
     */
    fun force2Stop(stop: Boolean) {
        isStopForce = stop
    }


    fun isLock(): Boolean {
        return mLockCurScreen
    }

    fun onBack2ShowLock() {
        setViewShowState(findViewById(R.id.lock_screen), VISIBLE)
    }

    fun getProgressPosition(): Int {
        // Reads the SeekBar directly, so the value is in the bar's own progress units rather than
        // a playback time.
        return findViewById<SeekBar>(R.id.progress).progress
    }

    fun setThumbUrl(thumbUrl: String?) {
        player_state_view.setThumbUrl(thumbUrl)
    }


    /**
     * Clears the pause snapshot so its bitmap reference is dropped before the next video.
     */
    fun recyclePre() {
        recyclePauseImageRatio()
    }

    /**
     * 布局id
     */
    override fun getLayoutId(): Int {
        return R.layout.layout_land_duia_player
    }

    override fun getProgressDialogLayoutId(): Int {
        return R.layout.duia_video_progress_dialog
    }

    /**
     * Called during the hand-over between the fullscreen and normal players. It copies the custom
     * state so the definition list, listener, speed and flags survive the switch. Both players are
     * cast, so each must be a LandDuiaVideoPlayer.
     */
    override fun cloneParams(from: GSYBaseVideoPlayer, to: GSYBaseVideoPlayer) {
        super.cloneParams(from, to)
        super.cloneParams(from, to)
        val sf = from as LandDuiaVideoPlayer
        val st = to as LandDuiaVideoPlayer
        st.videoUrlInfos = sf.videoUrlInfos
        st.playerOperation = sf.playerOperation
        st.sourceType = sf.sourceType
        st.playerSpeed = sf.playerSpeed
        st.hasShowWifiDialog = sf.hasShowWifiDialog
        st.isStopForce = sf.isStopForce
        st.playBack = sf.playBack
    }

    override fun startWindowFullscreen(
        context: Context?,
        actionBar: Boolean,
        statusBar: Boolean
    ): GSYBaseVideoPlayer {
        // Popups and the hide timer belong to this instance, so they are closed before super
        // creates the fullscreen copy; windowManager is then rebound to that copy.
        windowManager.hideAllPop()
        cancelDismissControlViewTimer()
        val fullPlayer =
            super.startWindowFullscreen(context, actionBar, statusBar) as LandDuiaVideoPlayer
        onPlayerChange(fullPlayer)
        return fullPlayer
    }

    override fun resolveNormalVideoShow(
        oldF: View?,
        vp: ViewGroup?,
        gsyVideoPlayer: GSYVideoPlayer?
    ) {
        // The passed player is the one being left. Its popups and timer are cleared before super
        // restores the layout, and windowManager is then rebound to this player.
        val smallPlayer = gsyVideoPlayer as LandDuiaVideoPlayer
        smallPlayer.windowManager.hideAllPop()
        smallPlayer.cancelDismissControlViewTimer()
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer)
        onPlayerChange(this)
    }

    /**
     * 更新全屏/小屏 player
     */
    private fun onPlayerChange(player: LandDuiaVideoPlayer) {
        windowManager = LandPopWindowManager(player)
    }

    override fun getVolumeLayoutId(): Int {
        return R.layout.layout_duia_player_volume
    }

    /**
     * Hides the bars so they do not overlap the volume dialog; hideAllWidget does nothing unless
     * the state view is Default.
     */
    override fun showVolumeDialog(deltaY: Float, volumePercent: Int) {
        hideAllWidget()
        super.showVolumeDialog(deltaY, volumePercent)
    }

    override fun getBrightnessLayoutId(): Int {
        return R.layout.layout_duia_player_brightness
    }

    override fun getBrightnessTextId(): Int {
        return R.id.brightness_progressbar
    }

    override fun showBrightnessDialog(percent: Float) {
        super.showBrightnessDialog(percent)
        hideAllWidget()
    }

    /**
     * Handles the six buttons wired in init; any other id falls back to the base behaviour.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_play_back -> changePlayBack()
            R.id.iv_for_screen -> screenMap()
            R.id.iv_playeror -> playerOrPauseOrReplay()
            R.id.back -> backClick()
            R.id.tv_speed -> landSpeedClick()
            R.id.tv_source -> landSourceClick()
            else -> super.onClick(v)
        }
    }

    /**
     * Saves the current speed before boosting to 1.5x so touchSurfaceUp can restore it. Example:
     * at 1.25x, a long press plays at 1.5x and release returns to 1.25x. playerSpeed is left
     * untouched.
     */
    override fun touchLongPress(e: MotionEvent?) {
        super.touchLongPress(e)
        touchLongPress = true
        tempSpeed = speed //记录变更前速度
        hideAllWidget()
        setSpeed(1.5f, true)
        tv_long_click_speed_tip.visibleOrGone(true)
    }

    override fun touchSurfaceUp() {
        super.touchSurfaceUp()
        // Undoes the boost only when a long press started it, so ordinary taps leave the speed
        // alone.
        if (touchLongPress) {
            touchLongPress = false
            setSpeed(tempSpeed, true)
            tv_long_click_speed_tip.visibleOrGone(false)
        }
    }

    /**
     * Sets up the UI before super.setUp: the title, the label for the current sourceType, and the
     * screen-map button hidden when that definition has an empty videoUrl. If no entry matches,
     * the label keeps its previous text.
     */
    override fun setUp(url: String?, cacheWithPlay: Boolean, cachePath: File?, title: String?): Boolean {
        tv_title.text = title
        videoUrlInfos?.find { it.videoDefinition == sourceType }?.let {
            tv_source.text = it.videoDefinitionName
            if (TextUtils.isEmpty(it.videoUrl)) setViewShowState(iv_for_screen, GONE)
        }
        setViewShowState(mLockScreen, GONE)//控制是否展示锁屏

        playerOperation?.showControllerBar(false)
        player_state_view.pre2Other()
        return super.setUp(url, cacheWithPlay, cachePath, title)
    }

    override fun startPlayLogic() {
        // With a blank URL, startCheckPass shows the error screen and the base start logic is
        // skipped.
        if (startCheckPass()) {
            super.startPlayLogic()
        }
    }

    override fun startAfterPrepared() {
        isStopForce = false
        // Applies the stored playerSpeed to each prepared source, so a new definition or video
        // keeps the user's choice.
        setSpeed(playerSpeed, true)//统一设置播放速度
        super.startAfterPrepared()
    }

    override fun onVideoPause() {
        super.onVideoPause()
        // Shows the frame captured by the base class over the surface while paused, but only when
        // the bitmap exists and is not recycled.
        if (mFullPauseBitmap != null && !mFullPauseBitmap!!.isRecycled) {
            player_pause_image.visibleOrGone(true)
            player_pause_image.setImageBitmap(mFullPauseBitmap)
        }
    }

    override fun onVideoResume() {
        if (isStopForce) return
        super.onVideoResume()
    }

    override fun onAutoCompletion() {
        super.onAutoCompletion()
        // Stops the hide timer and closes popups before notifying playerOperation of the end.
        stopTimeCancelTask()
        windowManager.hideAllPop()
        playerOperation?.enddingTrigger()
    }

    override fun setProgressAndTime(
        progress: Int,
        secProgress: Int,
        currentTime: Int,
        totalTime: Int,
        forceChange: Boolean
    ) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange)
    }

    override fun setStateAndUi(state: Int) {
        super.setStateAndUi(state)
        // Only for state 2, and at most once. The prompt needs the global reminder switch on, a
        // non-empty URL, a mobile network and isShowNetConfirm true. hasShowWifiDialog is set
        // before calling out, so repeated state 2 updates skip it.
        if (state == 2) {
            if (VideoTransferHelper.getInstance().wifiRemindOnOff && !hasShowWifiDialog) {
                if (!mOriginUrl.isNullOrEmpty() && NetworkUtils.isMobileNetwork() && isShowNetConfirm()) {
                    hasShowWifiDialog = true
                    showMineWifiDialog()
                }
            }
        }
    }

    /**
     * 隐藏所有布局
     */
    override fun hideAllWidget() {
        // Leaves the bars alone while the state view shows a non-Default screen such as NoNet, so
        // that screen keeps its bars.
        if (player_state_view.getState() != PlayerStateView.PlayerState.Default) return
        showHideControllerBar(false, false)
        setViewShowState(findViewById(R.id.lock_screen), GONE)
    }


    override fun updateStartImage() {
        super.updateStartImage()
        // Keeps the landscape button icon in step with mCurrentState: 5 shows the play icon, 6 the
        // refresh icon, and any other state the pause icon.
        when (mCurrentState) {
            5 -> {
                iv_playeror.setImageResource(R.drawable.player_icon_play_land)
            }
            6 -> {
                iv_playeror.setImageResource(R.drawable.player_icon_play_refresh_land)
            }
            else -> {
                iv_playeror.setImageResource(R.drawable.player_icon_pause_land)
            }
        }
    }


    override fun changeUiToNormal() {
        LogUtils.log("tag_ui_show", "changeUiToNormal")
        setViewShowState(mLoadingProgressBar, VISIBLE)
        setViewShowState(mLockScreen, if (mNeedLockFull) VISIBLE else GONE)
        updateStartImage()
        mIsTouchWigetFull = false
        mIsTouchWiget = false
    }

    override fun changeUiToPreparingShow() {
        LogUtils.log("tag_ui_show", "changeUiToPreparingShow")
        setViewShowState(mLoadingProgressBar, VISIBLE)
        setViewShowState(mLockScreen, GONE)
        mIsTouchWigetFull = false
        mIsTouchWiget = false
    }

    override fun changeUiToPlayingShow() {
        LogUtils.log("tag_ui_show", "changeUiToPlayingShow")
        // Step order matters here. The snapshot is cleared and the state view reset to Default
        // before the bars are shown, since hideAllWidget only acts in Default. resumeTrigger fires
        // even when the screen is locked; only the bar animation is skipped then.
        startDismissControlViewTimer()

        recyclePauseImageRatio() //隐藏暂停展示图片
        setViewShowState(mLoadingProgressBar, INVISIBLE)
        setViewShowState(mLockScreen, if (mNeedLockFull) VISIBLE else GONE)
        updateStartImage()
        mIsTouchWigetFull = true
        mIsTouchWiget = true

        player_state_view.changeState(PlayerStateView.PlayerState.Default)

        playerOperation?.resumeTrigger()
        if (mLockCurScreen) return
        showHideControllerBar(isShowTop = true, isShowBottom = true)

    }

    override fun changeUiToPauseShow() {
        LogUtils.log("tag_ui_show", "changeUiToPauseShow")
        // Cancelling the hide timer keeps the controls up for the whole pause; pauseTrigger fires
        // before the lock check, so it is sent even while locked.
        cancelDismissControlViewTimer()
        setViewShowState(mLoadingProgressBar, INVISIBLE)
        setViewShowState(mLockScreen, if (mNeedLockFull) VISIBLE else GONE)
        updateStartImage()
        updatePauseCover()
        mIsTouchWigetFull = true
        mIsTouchWiget = true

        playerOperation?.pauseTrigger()
        if (mLockCurScreen) return
        showHideControllerBar(isShowTop = true, isShowBottom = true)
    }

    override fun changeUiToPlayingBufferingShow() {
        LogUtils.log("tag_ui_show", "changeUiToPlayingBufferingShow")
        setViewShowState(mLoadingProgressBar, VISIBLE)

    }

    override fun changeUiToCompleteShow() {
        LogUtils.log("tag_ui_show", "changeUiToCompleteShow")
        setViewShowState(mLoadingProgressBar, INVISIBLE)
        updateStartImage()
        recyclePauseImageRatio()
        mIsTouchWigetFull = false
        mIsTouchWiget = false
        setViewShowState(mLockScreen, GONE)
        //播放结束后，延迟显示顶部、底部
        (context as LifecycleOwner).lifecycleScope.launch {
            delay(1000)
            showHideControllerBar(isShowTop = true, isShowBottom = true)
        }
    }

    override fun changeUiToError() {
        LogUtils.log("tag_ui_show", "changeUiToError")
        cancelDismissControlViewTimer()
        setViewShowState(mLoadingProgressBar, INVISIBLE)
        setViewShowState(mLockScreen, GONE)
        setViewShowState(iv_for_screen, GONE)
        updateStartImage()
        recyclePauseImageRatio()
        mIsTouchWigetFull = false
        mIsTouchWiget = false

        mLoadingProgressBar.visibleOrInvisible(false)
        // Switches the state view to NoNet. Any running bar animation is then cancelled, and after
        // one second only the top bar is shown.
        player_state_view.changeState(PlayerStateView.PlayerState.NoNet)

        animatorSet?.let {
            // An Animator cancel also delivers onAnimationEnd, which resets
            // controllerBarAnimRunning so the delayed showHideControllerBar below is not ignored.
            if (it.isRunning) it.cancel()
        }

        //触发错误后
        (context as LifecycleOwner).lifecycleScope.launch {
            delay(1000)
            showHideControllerBar(isShowTop = true, isShowBottom = false)
        }
    }

    override fun changeUiToPrepareingClear() {
        LogUtils.log("tag_ui_show", "changeUiToPrepareingClear")
        setViewShowState(mLoadingProgressBar, INVISIBLE)
        setViewShowState(mLockScreen, GONE)

    }

    override fun changeUiToPlayingClear() {
        LogUtils.log("tag_ui_show", "changeUiToPlayingClear")
        changeUiToClear()
    }

    override fun changeUiToPauseClear() {
        LogUtils.log("tag_ui_show", "changeUiToPauseClear")
        // Unlike the playing variant, this clear state redraws the pause cover after the controls
        // are hidden.
        changeUiToClear()
        updatePauseCover()
    }

    override fun changeUiToPlayingBufferingClear() {
        LogUtils.log("tag_ui_show", "changeUiToPlayingBufferingClear")
        setViewShowState(mLoadingProgressBar, VISIBLE)
        setViewShowState(mLockScreen, GONE)
        updateStartImage()
    }

    override fun changeUiToClear() {
        LogUtils.log("tag_ui_show", "changeUiToClear")
        showHideControllerBar(isShowTop = false, isShowBottom = false)
        setViewShowState(mLoadingProgressBar, INVISIBLE)
        setViewShowState(findViewById(R.id.ll_full_btn), GONE)
        setViewShowState(mLockScreen, GONE)
    }

    override fun changeUiToCompleteClear() {
        LogUtils.log("tag_ui_show", "changeUiToCompleteClear")
        showHideControllerBar(isShowTop = false, isShowBottom = false)
        setViewShowState(mLoadingProgressBar, INVISIBLE)
        updateStartImage()
        mIsTouchWigetFull = false
        mIsTouchWiget = false
        setViewShowState(mLockScreen, GONE)
    }

    override fun showProgressDialog(
        deltaX: Float,
        seekTime: String?,
        seekTimePosition: Int,
        totalTime: String?,
        totalTimeDuration: Int
    ) {
        hideAllWidget()
        // Hides the bars before the base class shows the seek dialog.
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration)
    }

    private fun startCheckPass(): Boolean {
        // Returns false for a null or blank mUrl after building the error screen. It sets the
        // NoNet state, shows the top bar only, forces back visible and hides the listed buttons.
        if (mUrl.isNullOrBlank()) {
            //显示错误信息
            mLoadingProgressBar.visibleOrInvisible(false)
            player_state_view.changeState(PlayerStateView.PlayerState.NoNet)
            cancelDismissControlViewTimer()
            showHideControllerBar(true, false)
            setViewShowState(back, VISIBLE)
            setViewShowState(findViewById(R.id.iv_more), GONE)
            setViewShowState(findViewById(R.id.iv_share), GONE)
            setViewShowState(tv_title, GONE)
            setViewShowState(iv_for_screen, GONE)

            setViewShowState(findViewById(R.id.iv_down), GONE)
            setViewShowState(iv_play_back, GONE)
            setViewShowState(findViewById(R.id.ll_full_btn), GONE)
            setViewShowState(findViewById(R.id.lock_screen), GONE)
            return false
        }
        return true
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

    //设置显示网速，每 500ms 刷新一次
    private suspend fun setNetSpeed() {
        delay(500)
        tv_loading_net_speed.text = netSpeedText
        // The call at the end of each 500 ms pass keeps the refresh going until the launching
        // scope is cancelled.
        setNetSpeed()
    }

    /**
     * Set in onAnimationStart and reset in onAnimationEnd by each helper's listener; while it is
     * true, showHideControllerBar ignores new requests instead of queuing them.
     */
    private var controllerBarAnimRunning = false
    /**
     * The last set started by showHideControllerBar, kept so changeUiToError can cancel it.
     */
    private var animatorSet: AnimatorSet? = null

    /**
     * 显示、隐藏上、下部控制栏
     * isShowTop true : 显示顶部，否则隐藏
     * isShowBottom true： 显示底部，否则隐藏
     */
    fun showHideControllerBar(isShowTop: Boolean, isShowBottom: Boolean) {
        LogUtils.log("tag_ui_show", "showHideControllerBar -> isShowTop : $isShowTop , isShowBottom : $isShowBottom")
        // A request made during an animation is dropped. A bottom-only request (false, true)
        // reaches the else branch and does nothing. Each helper returns null when the bars are
        // already in the wanted state.
        if (controllerBarAnimRunning) return

        // The top bar slides a fixed 50 dp; each helper measures the bottom bar's distance itself.
        val topY = SizeUtils.dp2px(50f)

        // playerOperation's own bar is shown or hidden together with the top bar, even when the
        // helper then returns null and nothing animates.
        animatorSet = when {
            isShowTop && isShowBottom -> {
                controlStatusBar(true)
                showTopAndBottom(this, topY)

            }
            isShowTop && !isShowBottom -> {
                controlStatusBar(true)
                showTop(this, topY)
            }
            !isShowTop && !isShowBottom -> {
                controlStatusBar(false)
                hideTopAndBottom(this, topY)
            }
            else -> null
        }
        animatorSet?.let {
            it.duration = 250L
            it.start()
        }
    }


    /**
     * 显示顶部和底部
     */
    private fun showTopAndBottom(player: LandDuiaVideoPlayer, topY: Int): AnimatorSet? {
        // Returns null when both bars are already visible. measure(0, 0) asks for the
        // unconstrained size, so the slide distance is right even while the bar is still GONE.
        if (player.mTopContainer.visibility == VISIBLE && player.mBottomContainer.visibility == VISIBLE) return null
        //底部布局开始出现的时候就显示，所以需要获取他的准确高度，否则一开始位移异常
        player.mBottomContainer.measure(0, 0)
        val bottomY = player.mBottomContainer.measuredHeight
        val set = AnimatorSet()

        // If only the top bar is up, just the bottom bar slides in from its own height; otherwise
        // both slide in together. Example: a 120 px bottom bar animates translationY from 120 to
        // 0.
        if (player.mTopContainer.visibility == VISIBLE) {//顶部显示，底部不显示
            val animatorBottom = ObjectAnimator.ofFloat(player.mBottomContainer, "translationY", bottomY.toFloat(), 0F)
            set.play(animatorBottom)
        } else {//顶部底部都不显示
            val animatorTop = ObjectAnimator.ofFloat(player.mTopContainer, "translationY", -topY.toFloat(), 0F)
            val animatorBottom = ObjectAnimator.ofFloat(player.mBottomContainer, "translationY", bottomY.toFloat(), 0F)
            set.playTogether(animatorTop, animatorBottom)
        }
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                player.controllerBarAnimRunning = false
            }

            override fun onAnimationCancel(animation: Animator?) {}
            // Both containers become visible at the start, so they are seen sliding in rather than
            // appearing at the end.
            override fun onAnimationStart(animation: Animator?) {
                player.controllerBarAnimRunning = true
                player.setViewShowState(player.mTopContainer, VISIBLE)
                player.setViewShowState(player.mBottomContainer, VISIBLE)
            }
        })
        return set
    }

    /**
     * 隐藏顶部和底部
     */
    private fun hideTopAndBottom(player: LandDuiaVideoPlayer, topY: Int): AnimatorSet? {
        // Returns null only when neither bar is visible. The bars stay visible while sliding out
        // and become GONE in onAnimationEnd.
        if (player.mTopContainer.visibility != VISIBLE && player.mBottomContainer.visibility != VISIBLE) return null
        //获取底部布局的准确高度，否则位移异常
        player.mBottomContainer.measure(0, 0)
        val bottomY = player.mBottomContainer.measuredHeight
        val set = AnimatorSet()
        val animatorTop = ObjectAnimator.ofFloat(player.mTopContainer, "translationY", 0F, -topY.toFloat())
        val animatorBottom = ObjectAnimator.ofFloat(player.mBottomContainer, "translationY", 0F, bottomY.toFloat())
        set.playTogether(animatorTop, animatorBottom)
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                player.setViewShowState(player.mTopContainer, GONE)
                player.setViewShowState(player.mBottomContainer, GONE)
                player.controllerBarAnimRunning = false
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) {
                player.controllerBarAnimRunning = true
            }
        })
        return set
    }

    /**
     * 显示顶部
     */
    private fun showTop(player: LandDuiaVideoPlayer, topY: Int): AnimatorSet? {
        // Builds at most two animators: the top bar slides in if it is hidden, and the bottom bar
        // slides out if it is visible. With neither, it returns null.
        if (player.mTopContainer.visibility == VISIBLE && player.mBottomContainer.visibility != VISIBLE) return null
        val set = AnimatorSet()
        val animatorTop = if (player.mTopContainer.visibility != VISIBLE) ObjectAnimator.ofFloat(player.mTopContainer, "translationY", -topY.toFloat(), 0F) else null
        val animatorBottom: ObjectAnimator? = if (player.mBottomContainer.visibility == VISIBLE) {
            //隐藏底部控制栏
            player.mBottomContainer.measure(0, 0)
            val bottomY = player.mBottomContainer.measuredHeight
            ObjectAnimator.ofFloat(player.mBottomContainer, "translationY", 0F, bottomY.toFloat())

        } else null
        when {
            animatorTop != null && animatorBottom != null -> set.playTogether(animatorTop, animatorBottom)
            animatorTop != null -> set.play(animatorTop)
            animatorBottom != null -> set.play(animatorBottom)
            else -> return null
        }
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                player.controllerBarAnimRunning = false
                // The bottom bar becomes GONE after its slide, leaving only the top bar shown.
                player.setViewShowState(player.mBottomContainer, GONE)
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) {
                player.controllerBarAnimRunning = true
                player.setViewShowState(player.mTopContainer, VISIBLE)
            }
        })
        return set
    }

    //显示wifi提示
    private fun showMineWifiDialog() {
        playerOperation?.showWifiDialog()
    }

    private fun controlStatusBar(isShow: Boolean) {
        playerOperation?.showControllerBar(isShow)
    }


    /**
     * Toggles the flag, swaps the icon and shows a toast, then reports the new value to
     * playerOperation and returns it.
     */
    fun changePlayBack(): Boolean {
        playBack = !playBack
        if (playBack) {
            iv_play_back.setImageResource(R.drawable.player_playback_on_icon)
            ToastUtils.showShort("开启后台播放")
        } else {
            iv_play_back.setImageResource(R.drawable.player_playback_off_icon)
            ToastUtils.showShort("关闭后台播放")
        }
        playerOperation?.playBackGround(playBack)
        return playBack
    }

    fun playerOrPauseOrReplay() {
        // In state 6 the button resets the state view and asks playerOperation to replay; in any
        // other state it goes through the base start/pause toggle.
        if (mCurrentState == 6) {
            player_state_view.pre2Other()
            playerOperation?.rePlay()
        } else {
            clickStartIcon()
        }
    }

    fun backClick() {
        playerOperation?.onBackClick()
    }

    /**
     * [private]
     */
    private fun landSpeedClick() {
        windowManager.showFullSpeedWindow(checkChangeListener)
    }

    /**
     * [private]
     */
    private fun landSourceClick() {
        // Does nothing when no definitions are loaded; otherwise the current sourceType is passed
        // to the popup along with the list.
        videoUrlInfos?.let {
            windowManager.showFullSourceWindow(it, sourceType, checkChangeListener)
        }
    }

    /**
     * Shared by the speed and definition popups. It dispatches on the RadioGroup id and closes the
     * menu after every check change.
     */
    var checkChangeListener: RadioGroup.OnCheckedChangeListener =
        RadioGroup.OnCheckedChangeListener { group, checkedId ->
            when (group.id) {
                R.id.rg_speed -> switchSpeed(checkedId)
                R.id.rg_source -> switchSource(checkedId)
            }
            windowManager.disFullMenuWindow()
        }

    /**
     * [private]
     */
    private fun switchSpeed(checkedId: Int) {
        // Unknown ids are ignored and the speed stays unchanged.
        when (checkedId) {
            R.id.rb_speed_075 -> setDuiaVideoSpeed(0.75f)
            R.id.rb_speed_1 -> setDuiaVideoSpeed(1.0f)
            R.id.rb_speed_125 -> setDuiaVideoSpeed(1.25f)
            R.id.rb_speed_15 -> setDuiaVideoSpeed(1.5f)
            R.id.rb_speed_20 -> setDuiaVideoSpeed(2.0f)
        }
    }

    /**
     * [private]
     */
    private fun switchSource(checkedId: Int) {
        // Maps the four radio buttons to definition codes 1 to 4; other ids are ignored.
        when (checkedId) {
            R.id.rb_source_270 -> changeSourceType(1)
            R.id.rb_source_480 -> changeSourceType(2)
            R.id.rb_source_720 -> changeSourceType(3)
            R.id.rb_source_1080 -> changeSourceType(4)
        }
    }

    /**
     * [pub]
     * 设置播放速度
     */
    fun setDuiaVideoSpeed(speed: Float) {
        // Compares against the live speed, so picking the speed already playing changes nothing
        // and shows no toast. The toast names normal speed for 1.0 and the number otherwise, for
        // example 1.25.
        if (this.speed == speed) return
        playerSpeed = speed
        setSpeed(speed, true)
        ToastUtils.showShort("当前倍数为" + (if (speed == 1f) "正常倍数" else "$speed" + "倍"))
    }

    /**
     * [pub]
     * 不同清晰度切换
     */
    fun changeSourceType(sourceType: Int) {
        // The flow remembers the previous code, prepares a temporary manager on the new URL, and
        // lets gsyMediaPlayerListener swap it in or roll back. The choice is stored under
        // EXTRA_INT_SOURCE before prepare because resolveChangedResult reads it back from there.
        if (this.sourceType == sourceType) return
        //记录为上一次播放的清晰度
        lastSourceType = this.sourceType
        this.sourceType = sourceType

        val videoUrlInfo = videoUrlInfos?.find { it.videoDefinition == sourceType }
            ?: return
        // Stops progress updates while the switch is pending.
        cancelProgressTimer()
        if (mTitle != null && mTitleTextView != null) {
            mTitleTextView.text = mTitle
        }
        tv_source.text = videoUrlInfo.videoDefinitionName
        SPUtils.getInstance().put("EXTRA_INT_SOURCE", sourceType)
        mTmpManager = GSYVideoManager.tmpInstance(gsyMediaPlayerListener)
        mTmpManager?.initContext(context.applicationContext)
        mTmpManager?.setOptionModelList(createPlayerOptions(sourceType))
        // Prepares with the current headers, looping, speed and cache settings so the new source
        // plays like the old one.
        mTmpManager?.prepare(videoUrlInfo.optimalVideoUrl, mMapHeadData, mLooping, mSpeed, mCache, mCachePath, null)
        // When the bean has no name, the label falls back to a fixed name per code; any code other
        // than 1 to 3 gets the last name.
        val type = videoUrlInfo.videoDefinitionName ?: when (sourceType) {
            1 -> "标清"
            2 -> "高清"
            3 -> "超清"
            else -> "原画"
        }
        ToastUtils.showShort("当前清晰度为" + type)
    }


    /**
     * [pub]
     * 显示半屏信息
     */
    fun screenMap() {
        // Uses the videoUrl of the current definition; nothing is shown if the list is null or has
        // no match.
        videoUrlInfos?.let {
            val url = it.firstOrNull { info -> info.videoDefinition == sourceType }?.videoUrl
                ?: return
            windowManager.showNotFullScreenHorWindow(appContext, url, tv_title.text.toString(), 0)
        }
    }

    /**
     * [private]
     * 切换清晰度时临时播放器的回调
     */
    private val gsyMediaPlayerListener = object : GSYMediaPlayerListener {

        // Swap sequence: start unless force-stopped, and seek to the old position. Then make the
        // new manager global, take over the old listeners and move the display from old to new.
        // The old player is released last. resolveChangedResult runs while mTmpManager is still
        // set, which lets resolveChangeUrl update the URL fields.
        override fun onPrepared() {
            mTmpManager?.run {
                // Starts only when not force-stopped. It then
                // seeks so the new source continues where the old one was.
                if (!isStopForce) {
                    start()
                }
                seekTo(currentPositionWhenPlaying)//对准进度

                // instance() still returns the old manager at this point, because changeManager
                // runs on the next line.
                val tmp = GSYVideoManager.instance() as GSYVideoBaseManager

                GSYVideoManager.changeManager(this)
                setLastListener(tmp.lastListener())
                setListener(tmp.listener())
                // The old manager's display is cleared before the new one receives mSurface, so
                // the surface is attached to one player at a time.
                tmp.setDisplay(null)
                setDisplay(mSurface)
                changeUiToPlayingClear()
                resolveChangedResult()
                tmp.releaseMediaPlayer()
            }


        }

        override fun onAutoCompletion() {}
        override fun onCompletion() {}
        override fun onBufferingUpdate(percent: Int) {}
        override fun onSeekComplete() {}

        override fun onError(what: Int, extra: Int) {
            // Releases and drops the temporary manager, then restores lastSourceType and the
            // stored key on the UI thread. Because mTmpManager is already null,
            // resolveChangedResult only resets the label and leaves the URL fields as they were.
            mTmpManager?.releaseMediaPlayer() //切换清晰度错误，退出当前，返回原播放
            mTmpManager = null
            post {
                sourceType = lastSourceType
                SPUtils.getInstance().put("EXTRA_INT_SOURCE", lastSourceType)
                resolveChangedResult()
                Toast.makeText(mContext, "change Fail", Toast.LENGTH_LONG).show()
            }
        }

        override fun onInfo(what: Int, extra: Int) {}
        override fun onVideoSizeChanged() {}
        override fun onBackFullscreen() {}
        override fun onVideoPause() {}
        override fun onVideoResume() {}
        override fun onVideoResume(seek: Boolean) {}
    }

    /**
     * [private]
     * 切清晰度，处理切换后数据
     */
    internal fun resolveChangedResult() {
        // Reads the code back from the stored key, defaulting to 3, so it reflects either the new
        // choice or the rolled-back one.
        val byPosition = SPUtils.getInstance().getInt("EXTRA_INT_SOURCE", 3)

        videoUrlInfos?.let {
            it.find { info -> info.videoDefinition == byPosition }?.let { bean ->
                tv_source.text = bean.videoDefinitionName
                resolveChangeUrl(mCache, mCachePath, bean.optimalVideoUrl)
            }
        }
        // Cleared on every call, which ends the pending switch.
        mTmpManager = null //置空，方便释放
    }

    /**
     * [private]
     * 处理切换后数据
     */
    private fun resolveChangeUrl(cache: Boolean, mCachePath: File?, mOriginUrl: String?) {
        // Applies only while a switch is pending, so the error path never points mUrl at the
        // failed source.
        mTmpManager?.let {
            mCache = cache
            this.mCachePath = mCachePath
            this.mOriginUrl = mOriginUrl
            mUrl = mOriginUrl
        }
    }

    /**
     * [private]
     * 回收暂停比例图
     */
    private fun recyclePauseImageRatio() {
        // Clears both the drawable and the bitmap, hides the view and drops the mFullPauseBitmap
        // reference; the bitmap itself is not recycled here.
        player_pause_image.setImageDrawable(null)
        player_pause_image.setImageBitmap(null)
        player_pause_image.visibleOrGone(false)
        mFullPauseBitmap = null
    }

    /**
     * Retry from the state view: with no URL the host is asked to retry; otherwise playback
     * restarts through startPlayLogic and its URL check.
     */
    inner class PlayerStateViewDelegate : PlayerStateView.DefaultPlayerStateDelegate() {
        override fun goRetry() {
            if (mUrl.isNullOrBlank()) playerOperation?.retry()
            else startPlayLogic()
        }

    }


}
