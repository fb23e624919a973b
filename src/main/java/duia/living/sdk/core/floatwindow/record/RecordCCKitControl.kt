/*
 * Keeps one process-wide replay player and its document and video views, and shows them in a
 * floating window. init() inflates the float layout, builds the DocView, TextureView and
 * DWReplayPlayer, and wires up every player callback. onlineStartPlay() or offlineStartPlay() then
 * hands these objects to the CC replay SDK. Player and surface events update shared state such as
 * the cached surface, video size and statistics presenter, then pass on to recordPlayerMergeImpl.
 * showFloat() and removeFloat() attach and detach the window. release() tears everything down, so
 * init() must run again before the next playback.
 */
package duia.living.sdk.core.floatwindow.record

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplay
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.DWReplayPlayer
import com.bokecc.sdk.mobile.live.widget.DocView
import com.bokecc.sdk.mobile.live.widget.DocWebView
import com.evdanix.frame.AppEnvironment
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.utils.StringUtils2
import com.tencent.mars.xlog.Log

import duia.living.sdk.R
import duia.living.sdk.chat.tools.DuiaChatMessage
import duia.living.sdk.core.floatwindow.FloatView
import duia.living.sdk.core.floatwindow.impl.RecordPlayerMergeImpl
import duia.living.sdk.core.floatwindow.media.MediaSession
import duia.living.sdk.core.guide.util.ScreenUtils
import duia.living.sdk.core.helper.common.LoggerHelper
import duia.living.sdk.core.helper.jump.LVDataTransfer
import duia.living.sdk.core.utils.ForegroundCallbacks
import duia.living.sdk.core.utils.LivingJumpAppUtils
import duia.living.sdk.core.utils.ToolUtils
import duia.living.sdk.core.utils.tongji.UmengTJHelper
import duia.living.sdk.living.play.presenter.RecordTongjiPresenter
import duia.living.sdk.record.dg.entity.ChapterInfo
import duia.living.sdk.record.play.view.RecordActivity

import java.text.NumberFormat

import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * 回放播放控制器
 */
internal object RecordCCKitControl {



    /**
     * Overlay shown by playerEnd() and hidden by playerStart(); it is null until init() finds it
     * in the inflated layout.
     */
    var floatWindowEnd: AppCompatTextView? = null

    /**
     * Root of the inflated float layout, inflated with no parent. Its size is only set in
     * initFloatView(), and it is handed to FloatView as the window content.
     */
    var view: View? = null
    /**
     * Container for the doc or video view being shown. removeFloat() empties it so the same child
     * can be added again later.
     */
    private var parentCl: ConstraintLayout? = null

    //动态布局View
    var replayDocView: DocView? = null
    /**
     * Created in init() with surfaceTextureListener attached. release() only drops the reference.
     */
    var replayVideoView: TextureView? = null

    /**
     * First SurfaceTexture the player drew into. It is kept so a re-created TextureView can reuse
     * it rather than give the player a new surface.
     */
    var mSurfaceTexture: SurfaceTexture? = null
    var surface: Surface? = null
    /**
     * Created in init(), given the same Surface each time one exists, and destroyed and nulled in
     * release().
     */
    var player: DWReplayPlayer? = null

    /**
     * Sets the doc background for two failure indexes, then forwards every index, including those
     * two, to recordPlayerMergeImpl.
     */
    private val onDocViewListener = object : DocWebView.DocViewEventListener {
        override fun docLoadCompleteFailedWithIndex(index: Int) {
            when (index) {
                7 -> DWLiveReplay.getInstance().changeDocBackgroundColor("#000000")
                8 -> DWLiveReplay.getInstance().changeDocBackgroundColor("#FFFFFF")
            }
            recordPlayerMergeImpl?.docLoadCompleteFailedWithIndex(index)

        }

    }
    /**
     * These stay 0 until the player reports a non-zero size. While either is 0, initFloatView()
     * uses its default 16:10 box.
     */
    var videoWidth = 0
    var videoHeight = 0

    var listChatTime: ArrayList<String>? = null
    var chatEntities: ArrayList<DuiaChatMessage>? = null



    /**
     * Closed by finishRecordActivity() and cleared in release().
     */
    var recordActivity: Activity? = null


    /**
     * Set to true only when the float window is tapped to reopen RecordActivity. release() resets
     * it to false.
     */
    var fromFloatJump = false// 是否从悬浮窗口跳转过来

    /**
     * Receives almost every player, surface and doc callback after this object has done its own
     * handling. Every forward is null-safe, so while it is null those callbacks only update local
     * state.
     */
    var recordPlayerMergeImpl: RecordPlayerMergeImpl? = null
    var recordTongjiPresenter: RecordTongjiPresenter?=null//统计接口

    /**
     * Last player seen in the seek-complete or completion callbacks. Once it is set, each new
     * surface availability replays onPrepared to recordPlayerMergeImpl.
     */
    var iMediaPlayer: IMediaPlayer? = null

    /**
     * Guards init() so the foreground listener is registered once per process. Without it, each
     * init() would add another listener and resume or pause the player several times.
     */
    private var foregroundListenerAdded = false

    /**
     * Bridges the TextureView's surface lifecycle to the player. Every event is also forwarded to
     * recordPlayerMergeImpl.
     */
    private var surfaceTextureListener: TextureView.SurfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            Log.e("RecordCCKitControl", "(onSurfaceTextureAvailable:${Thread.currentThread().stackTrace[2].lineNumber}) onSurfaceTextureAvailable")
            // On a later attach, the saved texture is put back on the view, so the player keeps
            // drawing into its original Surface.
            if (mSurfaceTexture != null) {
                replayVideoView?.surfaceTexture = mSurfaceTexture
            } else {
                // On the first attach, the texture is stored and wrapped in a Surface, which is
                // then given to the player.
                mSurfaceTexture = surface
                this@RecordCCKitControl.surface = Surface(surface)
                player?.updateSurface(this@RecordCCKitControl.surface)

            }
            recordPlayerMergeImpl?.onSurfaceTextureAvailable(surface, width, height)

            // A cached player means playback already ran, so recordPlayerMergeImpl is told again
            // that it is prepared once the new surface exists.
            if(iMediaPlayer!=null){
                recordPlayerMergeImpl?.onPrepared(iMediaPlayer)
            }
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            recordPlayerMergeImpl?.onSurfaceTextureSizeChanged(surface, width, height)
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            return recordPlayerMergeImpl?.onSurfaceTextureDestroyed(surface) ?: false

        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            recordPlayerMergeImpl?.onSurfaceTextureUpdated(surface)

        }
    }
    private var onPreparedListener: IMediaPlayer.OnPreparedListener = IMediaPlayer.OnPreparedListener { iMediaPlayer ->
        if (surface != null) {
            // Re-binds the stored Surface on every prepare, so a surface made before preparation
            // is not lost.
            player?.updateSurface(surface)
        }
        Log.e("RecordCCKitControl", "(:${Thread.currentThread().stackTrace[2].lineNumber}) onPreparedListener")
        recordPlayerMergeImpl?.onPrepared(iMediaPlayer)
    }
    /**
     * Reset to true by init(). While it is true, each render-start event starts statistics and
     * hides the end overlay.
     */
    var offlineInfoTag = true
    private var onInfoListener: IMediaPlayer.OnInfoListener = IMediaPlayer.OnInfoListener { iMediaPlayer, what, extra ->
        // 视频开始渲染
        if (what == 3) {
            LoggerHelper.e("accept>>[integer]>>第一次进入 开始播放", "", false, "回放RecordCCKitControl>>行数:${Thread.currentThread().stackTrace[2].lineNumber}")
            // Repeated calls are harmless because startStatistics() only builds a presenter when
            // none exists.
            if (offlineInfoTag) {

                LoggerHelper.e("accept>>[integer]>>开始统计", "", false, "回放RecordCCKitControl>>行数:${Thread.currentThread().stackTrace[2].lineNumber}")
                startStatistics()
                playerStart()//   隐藏播放结束的提示
            }
            // If either action is present, offlineInfoTag is cleared after the first render start,
            // so later render starts skip statistics and the overlay reset. Otherwise it stays
            // true.
            if (LVDataTransfer.getInstance().lvData.containAction(256)) {
                offlineInfoTag = false
            } else if (LVDataTransfer.getInstance().lvData.containAction(128)) {
                offlineInfoTag = false
            }
        }
        return@OnInfoListener recordPlayerMergeImpl?.onInfo(iMediaPlayer, what, extra)
                ?: false
    }
    /**
     * Runs after a seek finishes. It caches the player and forwards the event to
     * recordPlayerMergeImpl.
     */
    private var onVideoPlayCompleteListener: IMediaPlayer.OnSeekCompleteListener = IMediaPlayer.OnSeekCompleteListener { iMediaPlayer ->
        if (iMediaPlayer != null) {
           iMediaPlayer.apply { this@RecordCCKitControl.iMediaPlayer = this }
        }
        val position = iMediaPlayer.currentPosition
        val duration = iMediaPlayer.duration

        recordPlayerMergeImpl?.onSeekComplete(iMediaPlayer)


    }
    /**
     * The size is taken from the player's own videoWidth and videoHeight. It is only stored when
     * both callback dimensions are non-zero, so a 0x0 report keeps the last known size.
     */
    private val onVideoSizeChangedListener = IMediaPlayer.OnVideoSizeChangedListener { iMediaPlayer, width, height, sar_num, sar_den ->
        if (width * height != 0) {
            videoWidth = iMediaPlayer.videoWidth
            videoHeight = iMediaPlayer.videoHeight
        }
    }
    /**
     * Order on completion: show the end overlay, stop and drop the statistics presenter, mark
     * RecordPlayOnline as complete, then notify recordPlayerMergeImpl.
     */
    private var onCompletionListener = IMediaPlayer.OnCompletionListener { iMediaPlayer ->
        if (iMediaPlayer != null) {
           iMediaPlayer.apply { this@RecordCCKitControl.iMediaPlayer = this }
        }
        playerEnd()
        cancelStatistics()
        RecordPlayOnline.mPlayerComplete = true
        recordPlayerMergeImpl?.onCompletion(iMediaPlayer)
    }
    private var onErrorListener = IMediaPlayer.OnErrorListener { iMediaPlayer, what, extra ->
        /*播放过程出现问题时回调此方法*/
        return@OnErrorListener recordPlayerMergeImpl?.onError(iMediaPlayer, what, extra) ?: false
    }


    //悬浮窗
    var floatView: FloatView? = null
    var isShow = false
    var isOpenFloat = false

    /**
     * Set only in showFloat(). A child that is neither a DocView nor a TextureView keeps the
     * previous value.
     */
    var currentPlayerType: PlayType = PlayType.DOC

    enum class PlayType {
        DOC, VIDEO
    }

    var chapterList = ArrayList<ChapterInfo>()
     /**
      * Shared playback rate, starting at 1.
      */
     var speed: Float = 1f// 起始速度为1

    /**
     * Finishes the activity first, then detaches the float window, then releases the player and
     * views. After this, init() is needed before the next playback.
     */
    fun finishRecordActivity() {
        Log.e("RecordCCKitControl", "(finishRecordActivity:${Thread.currentThread().stackTrace[2].lineNumber}) finishRecordActivity")
        recordActivity?.finish()

        removeFloat()
        release()
    }

    /**
     * Posts to the main looper, so onlineStartPlay() runs on the main thread whatever thread calls
     * this.
     */
    fun onLoginSuccess(myDWLiveReplayListener: RecordPlayOnline) {
       Handler(Looper.getMainLooper()).post(Runnable { onlineStartPlay(myDWLiveReplayListener) })
    }

    /**
     * 重建docView
     */
    fun reloadDocView() {
        // Replaces the DocView with a fresh one, using the same settings as init(), and registers
        // it with DWLiveReplay so later doc drawing goes to the new view.
        replayDocView = DocView(AppContextHelper.getContext() as Context)
        replayDocView!!.setScrollable(false)
        replayDocView!!.setDocViewListener(onDocViewListener)
        DWLiveReplay.getInstance().setReplayDocView(replayDocView)

    }

    /**
     * 播放结束时显示播放结束的View
     */
    fun playerEnd() {
        Log.e("RecordCCKitControl", "(playerEnd:${Thread.currentThread().stackTrace[2].lineNumber}) playerEnd")
        floatWindowEnd?.visibility = View.VISIBLE
    }

    /**
     * 播放开始时隐藏播放结束的View
     */
    fun playerStart() {
        floatWindowEnd?.visibility = View.GONE
    }

    /**
     * 加载View布局 创建文档、视频View和播放器
     */
    fun init() {
        // Resetting the tag lets the first render start of this session trigger statistics again.
        offlineInfoTag = true
        // Uses the application context, so none of these views hold an activity.
        view = LayoutInflater.from(AppContextHelper.getContext() as Context).inflate(R.layout.lv_layout_float_window_n, null)
        view?.findViewById<AppCompatImageView>(R.id.float_windows_close)
                ?.setOnClickListener(View.OnClickListener { finishRecordActivity() })
        floatWindowEnd = view?.findViewById(R.id.float_windows_end)
        parentCl = view?.findViewById(R.id.float_windows_parent_cl)

        //doc 动态加载
        replayDocView = DocView(AppContextHelper.getContext() as Context)
        replayDocView?.setScrollable(false)
        replayDocView?.setDocViewListener(onDocViewListener)
        replayVideoView = TextureView(AppContextHelper.getContext() as Context)
        replayVideoView?.surfaceTextureListener = surfaceTextureListener

        // Every listener is attached before onlineStartPlay() or offlineStartPlay() hands the
        // player to the SDK.
        player = DWReplayPlayer(AppContextHelper.getContext() as Context)
        player?.setOnPreparedListener(onPreparedListener)
        player?.setOnInfoListener(onInfoListener)
        player?.setOnSeekCompleteListener(onVideoPlayCompleteListener)
        player?.setOnVideoSizeChangedListener(onVideoSizeChangedListener)
        player?.setOnCompletionListener(onCompletionListener)
        player?.setOnErrorListener(onErrorListener)
        player?.setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener { iMediaPlayer, percent ->
            recordPlayerMergeImpl?.onBufferingUpdate(iMediaPlayer, percent)
        })
        ForegroundCallbacks.init(AppContextHelper.getContext())

        // The registered callbacks resume or pause the player and re-add or remove the window only
        // while isOpenFloat is true. With no float window open, app foreground and background
        // changes leave playback alone.
        if (!foregroundListenerAdded) {
        foregroundListenerAdded = true
        ForegroundCallbacks.get().addListener(object : ForegroundCallbacks.Listener {
            override fun onBecameForeground() {
                if (isOpenFloat) {
                    player?.resume()
                    isShow = true
                    floatView?.addToWindow()
                }
            }

            override fun onBecameBackground() {
                if (isOpenFloat) {
                    player?.pause()
                    isShow = false
                    floatView?.removeFromWindow()
                }
            }
        })
        }
    }

    /**
     * Needs init() to have run first, because it passes the current player and replayDocView to
     * the local replay SDK, along with the directory ToolUtils derives from the offline path.
     */
    fun offlineStartPlay(offlineFilePath: String, recordLocalReplayImpl: RecordPlayOffline) {
        //设置离线播放的相关配置(例如:离线播放的文档容器)
        DWLiveLocalReplay.getInstance().setReplayParams(recordLocalReplayImpl, player, replayDocView, ToolUtils.getUnzipDir(offlineFilePath))
        //开始播放
        DWLiveLocalReplay.getInstance().start()
    }

    /**
     * Same order as offline playback: set the params with the current player and doc view, then
     * start.
     */
    internal fun onlineStartPlay(recordPlayOnline: RecordPlayOnline){
        //设置在线播放的功能进行相关的配置(例如:回放的相关信息、doc view)
        DWLiveReplay.getInstance().setReplayParams(recordPlayOnline, AppContextHelper.getContext() as Context, player, replayDocView)
        //开始播放
        DWLiveReplay.getInstance().start()
    }
    /**
     * 初始化悬浮窗
     * @param childView 传入悬浮窗数据(textureview or view)
     */
    private fun initFloatView(childView: View) {
        // Any existing window is detached first, so there is only one FloatView at a time.
        if (floatView != null) {
            removeFloat()
        }

        //修改videoView大小 以屏幕的二分之一为总宽度 根据视频宽高比例自适应

        val _videoHeight = videoHeight
        val _videoWidth = videoWidth
        // Sizes the window to half the screen width. For landscape video, the height follows the
        // video's aspect ratio; portrait or square video gives a square window.
        if (childView is TextureView && _videoHeight > 0 && _videoWidth > 0) {
            var result = 1F
            if (_videoHeight < _videoWidth) {
                val numberFormat = NumberFormat.getInstance()
                numberFormat.maximumFractionDigits = 0
                // The ratio is built from integer percent. For example, a 1280x720 video gives
                // 720*100/1280 = 56, so the text is "0.56" and result is 0.56.
                result = ("0." + numberFormat.format((videoHeight * 100 / videoWidth).toLong())).toFloat()
            }

            // On a 1080-pixel-wide screen, width is 540 and, at ratio 0.56, height is
            // (540*0.56).toInt() = 302.
            val width = ScreenUtils.getScreenWidth(AppContextHelper.getContext() as Context) / 2
            val height = (width * result).toInt()

            if (view != null) {
                view?.layoutParams = ViewGroup.LayoutParams(width, height)
            }
            Log.e("RecordCCKitControl", "(initFloatView:${Thread.currentThread().stackTrace[2].lineNumber}) video=" + height)
        } else {
            //视频宽高未知时默认给个比例
            val width = ScreenUtils.getScreenWidth(AppContextHelper.getContext() as Context) / 2
            // Uses integer division. With width 540, 540/16 = 33, so the height is 330.
            view?.layoutParams = ViewGroup.LayoutParams(width, width / 16 * 10)
            Log.e("RecordCCKitControl", "(initFloatView:${Thread.currentThread().stackTrace[2].lineNumber}) doc=" + width / 16 * 10)
        }

        // Adding fails if childView still has another parent. removeFloat() empties parentCl for
        // that reason.
        parentCl?.addView(childView)
        // The starting position is the screen size minus half the view's current width and height.
        // The status bar height is also taken off the vertical coordinate.
        floatView = FloatView(view!!, StringUtils2.getScreenWidth() - view!!.width / 2, StringUtils2.getScreenHeight() - view!!.height / 2 - ScreenUtils.getStatusBarHeight(AppContextHelper.getContext() as Context))
        setOnClick(object : FloatView.IFloatViewClick {
            override fun onFloatViewClick() {
                removeFloat()
                fromFloatJump = true
                // The flag is needed because the intent starts from the application context, not
                // from an activity.
                AppContextHelper.getContext().startActivity(Intent(AppContextHelper.getContext() as Context, RecordActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        })
    }

    /**
     * Only applies if floatView exists, so it must be called after the FloatView is built.
     */
    private fun setOnClick(clickListener: FloatView.IFloatViewClick) {
        floatView?.setFloatViewClickListener(clickListener)

    }

    /**
     * 显示悬浮窗并获取焦点
     * @param view 传的view
     */
    fun showFloat(view: View) {
        // Builds and sizes the window, then records the player type, marks the float as open and
        // shown, adds it to the window, and takes audio focus.
        initFloatView(view)
        if (!AppEnvironment.isDebug()){
            UmengTJHelper.tjShowFloatWindow()
        }


        if (view is DocView) {
            currentPlayerType = PlayType.DOC
        } else if (view is TextureView) {

            currentPlayerType = PlayType.VIDEO
        }
        // isOpenFloat turns on the foreground and background handling. isShow tracks whether the
        // window is currently attached.
        isOpenFloat = true
        isShow = true
        floatView?.addToWindow()
        // Paired with abandonAudioFocus() in removeFloat().
        MediaSession.requestAudioFocus()
        Log.e("RecordCCKitControl", "(showFloat:${Thread.currentThread().stackTrace[2].lineNumber}) 获取焦点")
    }


    /**
     * 播放移除topview
     */
    fun removeFloat() {
        // Hides the end overlay, clears both float flags, empties the container and FloatView,
        // detaches the window, and gives up audio focus. The player itself is not stopped.
        playerStart()//隐藏播放结束的提示
        Log.e("RecordCCKitControl", "(removeFloat:${Thread.currentThread().stackTrace[2].lineNumber}) removefloat")
        isOpenFloat = false
        isShow = false
        parentCl?.removeAllViews()
        floatView?.removeAllViews()
        floatView?.removeFromWindow()
        MediaSession.abandonAudioFocus()
    }

    /**
     * 回放统计

     */
    fun startStatistics() {
        Log.e("RecordCCKitControl", "(startStatistics:${Thread.currentThread().stackTrace[2].lineNumber}) 开始统计")
        // Only one presenter exists at a time. It is built with the current player and starts its
        // timer and first request right away.
        if (recordTongjiPresenter == null) {
            recordTongjiPresenter = RecordTongjiPresenter(player)
            recordTongjiPresenter.let {
                 it?.seeLivingTimer()
                 it?.commingRecordRequestVideo()
            }
        }
    }

    /**
     * Nulls the presenter after destroying it, so the next startStatistics() builds a fresh one.
     */
    fun cancelStatistics() {
        Log.e("RecordCCKitControl", "(cancelStatistics:${Thread.currentThread().stackTrace[2].lineNumber}) 结束统计")
        recordTongjiPresenter?.onDestroy()

        recordTongjiPresenter = null
    }

    /**
     * Resets all shared state: statistics, navigation flag, activity, chat and chapter lists,
     * surface, player, views, both replay SDK instances and the countdown timer. Afterward, init()
     * rebuilds everything from scratch.
     */
    fun release() {
        cancelStatistics()
        fromFloatJump = false

        this.recordActivity = null

        chatEntities?.clear()
        listChatTime?.clear()

        chapterList.clear()

        listChatTime = null
        chatEntities = null
        // Once the Surface and texture are cleared, the next surface availability takes the
        // first-attach branch and creates a new Surface.
        surface?.release()
        surface = null
        iMediaPlayer = null
        mSurfaceTexture?.release()
        mSurfaceTexture = null
        // The player is paused before it is destroyed, and the reference is dropped so no later
        // callback path uses it.
        player?.pause()
        player?.destroy()
        player = null
        replayDocView?.clearDrawInfo()
        replayDocView?.release()

        // Both views are dropped here. init() or reloadDocView() must create new ones before
        // playback starts again.
        replayDocView = null
        replayVideoView = null
        DWLiveReplay.getInstance()?.onDestroy()
        DWLiveLocalReplay.getInstance()?.onDestroy()
        // Also clears LivingJumpAppUtils' flag and countdown timer as part of ending the replay
        // session.
        LivingJumpAppUtils.tickOver = false
        LivingJumpAppUtils.destroyCountDownTimer()
    }
}
