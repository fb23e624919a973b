/*
 * Keeps one shared set of CC live playback objects (a player, a TextureView for video and a
 * DocView for documents) and a floating window that shows one of these views. init inflates the
 * window layout and builds a fresh player and views. startPlay hands them to DWLive and starts the
 * stream. showFloat puts the chosen view into the window and requests audio focus, and removeFloat
 * detaches it. release tears everything down, so init must run again before the objects are
 * reused. A foreground listener reads the shared flags to hide the open window when the app goes
 * to the background and re-add it when the app returns.
 */
package duia.living.sdk.core.floatwindow.living

import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLivePlayer
import com.bokecc.sdk.mobile.live.widget.DocView
import com.bokecc.sdk.mobile.live.widget.DocWebView
import com.evdanix.frame.AppEnvironment
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.utils.StringUtils2

import duia.living.sdk.R
import duia.living.sdk.core.floatwindow.FloatView
import duia.living.sdk.core.floatwindow.impl.LivingPlayerMergeImpl
import duia.living.sdk.core.floatwindow.media.MediaSession
import duia.living.sdk.core.guide.util.ScreenUtils
import duia.living.sdk.core.utils.ForegroundCallbacks
import duia.living.sdk.core.utils.tongji.UmengTJHelper
import duia.living.sdk.living.play.presenter.LivingTongjiPresenter
import duia.living.sdk.living.play.view.LivingActivity

import java.text.NumberFormat

import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * 管理CC直播悬浮窗的播放器、文档视图与显示状态
 */

internal object LivingCCKitControl {

    /**
     * Rebuilt by every init call and set to null by release; each new player is registered with
     * the shared listener objects below.
     */
    var player: DWLivePlayer? = null
    var surface: Surface? = null
    var mSurfaceTexture: SurfaceTexture? = null
    private var parentCl: ConstraintLayout?=null
    var ccLivePlayerView: TextureView? = null
    var ccLiveDocView: DocView? = null
    var view: View? = null
    /**
     * Video size read by initFloatView; while either value is 0, the window falls back to a 16:10
     * box.
     */
    var videoWidth = 0
    var videoHeight = 0
    var floatWindowEnd: AppCompatTextView? = null

    var livingActivity: Activity? = null

    var livingPlayerMergeImpl: LivingPlayerMergeImpl? = null

    private var livingTongjiPresenter: LivingTongjiPresenter? = null

    var floatView:FloatView?=null

    var isOpenFloat = false//标记悬浮窗是否已打开
    var isShow = false//记录悬浮窗的显示和隐藏状态
    var fromFloatJump = false//标记是否从浮窗跳回播放
    var currentPlayerType = PlayType.DOC//记录当前悬浮窗的类型
    /**
     * Makes repeated init calls register only one foreground listener, even though each call
     * rebuilds the player and views.
     */
    private var foregroundListenerAdded = false

    /**
     * 当前是文档还是视频
     */
    enum class PlayType {
        DOC, VIDEO
    }

    /**
     * Forwards every TextureView surface event to livingPlayerMergeImpl; events are dropped while
     * it is null.
     */
    private var surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
            livingPlayerMergeImpl?.onSurfaceTextureAvailable(surface, width, height)
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
            livingPlayerMergeImpl?.onSurfaceTextureSizeChanged(surface, width, height)
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
            livingPlayerMergeImpl?.onSurfaceTextureDestroyed(surface)
            // Returning false keeps the SurfaceTexture alive after the view is destroyed;
            // release() frees mSurfaceTexture itself.
            return false
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
            livingPlayerMergeImpl?.onSurfaceTextureUpdated(surface)
        }

    }

    private var onErrorListener: IMediaPlayer.OnErrorListener =  ErrorListener()

    private var onPreparedListener: IMediaPlayer.OnPreparedListener = PreparedListener()

    private var onInfoListener: IMediaPlayer.OnInfoListener = InfoListener()

    private var onVideoSizeChangedListener: IMediaPlayer.OnVideoSizeChangedListener = VideoSizeChangedListener()

    private val onDocViewListener: DocWebView.DocViewEventListener = LivingCCKitControlDocViewListener

    /**
     * Posts to the main looper, so the login callback can arrive on any thread while the runnable
     * runs on the UI thread.
     */
    fun onLoginSuccess(dwLiveListener: LivingPlayOnline) {
        val mainHandle = Handler(Looper.getMainLooper())
        mainHandle.post(LoginSuccessRunnable(dwLiveListener))
    }

    fun init() {
        // Inflated with no parent, so initFloatView assigns its layout params later.
        view = LayoutInflater.from(AppContextHelper.getContext()).inflate(R.layout.lv_layout_float_window_n, null)
        view?.findViewById<AppCompatImageView>(R.id.float_windows_close)?.setOnClickListener(CloseClickListener())

        floatWindowEnd = view?.findViewById(R.id.float_windows_end)

        parentCl = view?.findViewById(R.id.float_windows_parent_cl)

        player = DWLivePlayer(AppContextHelper.getContext())
        player?.setOnPreparedListener(onPreparedListener)
        player?.setOnVideoSizeChangedListener(onVideoSizeChangedListener)
        player?.setOnInfoListener(onInfoListener)
        player?.setOnErrorListener(onErrorListener)

        ccLivePlayerView = TextureView(AppContextHelper.getContext())
        ccLivePlayerView?.surfaceTextureListener = surfaceTextureListener

        ccLiveDocView = DocView(AppContextHelper.getContext())
        ccLiveDocView?.setScrollable(false)
        ccLiveDocView?.setDocViewListener(onDocViewListener)

        // Resets the document background to #FFFFFF on every init; the doc listener may change it
        // afterwards.
        DWLive.getInstance().changeDocBackgroundColor("#FFFFFF")

        ForegroundCallbacks.init(AppContextHelper.getContext())
        // While isOpenFloat is true, the window is removed when the app goes to the background and
        // re-added when it returns, so a window closed by removeFloat stays closed.
        if (!foregroundListenerAdded) ForegroundCallbacks.get().addListener(object : ForegroundCallbacks.Listener {
            override fun onBecameForeground() {
                if (isOpenFloat) {
                    isShow = true
                    floatView?.addToWindow()
                }
            }

            override fun onBecameBackground() {
                if (isOpenFloat) {
                    isShow = false
                    floatView?.removeFromWindow()
                }
            }
        })
        foregroundListenerAdded = true
    }

    fun playerEnd() {
        floatWindowEnd?.visibility=View.VISIBLE
    }

    fun playerStart() {
        floatWindowEnd?.visibility=View.GONE
    }

    /**
     * Needs init to have run first, because it passes the current doc view and player, and release
     * sets both to null.
     */
    fun startPlay(dwLiveListener: LivingPlayOnline) {
        playerStart()
        DWLive.getInstance()
            .setDWLivePlayParams(dwLiveListener, AppContextHelper.getContext(), ccLiveDocView, player)
        DWLive.getInstance().start()
    }

    private fun initFloatView(childView: View) {

        // Tears down any earlier window so that only one FloatView exists and the old child is
        // detached.
        if (floatView != null) {
            removeFloat()
        }

        //不管是文档还是视频，宽=屏幕宽（除2）
        if (childView is TextureView && videoHeight > 0 && videoWidth > 0) {
            var ratio = 1f
            //高小于宽时计算高宽比，结果小于1
            if (videoHeight < videoWidth) {
                //百分比取整后拼接成小数
                val formater = NumberFormat.getInstance()
                formater.maximumFractionDigits = 0
                // The height percentage is truncated by integer division and placed after "0.".
                // For 1920x1080, 1080*100/1920 = 56, which gives a ratio of 0.56. Square or
                // portrait sizes keep a ratio of 1, which makes the window square.
                ratio = ("0." + formater.format((videoHeight * 100 / videoWidth).toLong())).toFloat()
            }
            val width = ScreenUtils.getScreenWidth(AppContextHelper.getContext()) / 2
            // On a 1080-pixel screen, width is 540 and height is 540*0.56 = 302.
            val height = (width * ratio).toInt()
            view?.layoutParams = ViewGroup.LayoutParams(width, height)
        } else {
            val width = ScreenUtils.getScreenWidth(AppContextHelper.getContext()) / 2
            // Integer math: 540/16 = 33, times 10 gives 330, slightly under a true 16:10 height.
            view?.layoutParams =
                ViewGroup.LayoutParams(width, width / 16 * 10)
        }
        // removeFloat emptied parentCl above, so the child has no parent in this container when it
        // is added.
        parentCl?.addView(childView)
        // The start position is the screen size minus half the view's current width, and for
        // height also minus the status bar height.
        floatView = FloatView(
            view!!,
            (StringUtils2.getScreenWidth() - view!!.width / 2),
            StringUtils2.getScreenHeight() - view!!.height / 2 - ScreenUtils.getStatusBarHeight(
                AppContextHelper.getContext()
            )
        )
        setOnClick(object : FloatView.IFloatViewClick {
            override fun onFloatViewClick() {
                // Closes the window before the jump so the view is detached and audio focus is
                // released; release clears fromFloatJump again.
                removeFloat()
                fromFloatJump = true
                // FLAG_ACTIVITY_NEW_TASK is needed because the start goes through a context that
                // may not be an Activity.
                AppContextHelper.getContext()
                    .startActivity(
                        Intent(
                            AppContextHelper.getContext(),
                            LivingActivity::class.java
                        ).setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                    )
            }
        })

    }

    private fun setOnClick(clickListener: FloatView.IFloatViewClick) {
        floatView?.setFloatViewClickListener(clickListener)
    }

    fun showFloat(view: View) {
        initFloatView(view)
        if (!AppEnvironment.isDebug()) {
            UmengTJHelper.tjShowFloatWindow()
        }
        // currentPlayerType follows the view's class; a view that is neither type leaves the
        // previous value.
        if (view is DocView) {
            currentPlayerType = PlayType.DOC
        } else if (view is TextureView) {
            currentPlayerType = PlayType.VIDEO
        }
        // isOpenFloat allows the foreground listener to re-add this window later.
        isOpenFloat = true
        isShow = true
        floatView?.addToWindow()
        MediaSession.requestAudioFocus()
        Log.e("RecordCCKitControl", "(showFloat:${Thread.currentThread().stackTrace[2].lineNumber}) 获取焦点")
    }

    fun removeFloat() {
        // The flags are cleared first so that later foreground changes do not bring the window
        // back; views are removed from both containers so the next showFloat can attach them
        // again.
        isOpenFloat = false
        isShow = false

        parentCl?.removeAllViews()
        floatView?.removeAllViews()

        floatView?.removeFromWindow()
        MediaSession.abandonAudioFocus()
    }

    internal fun startStatistics() {
        // The presenter is created lazily and reused until cancelStatistics drops it.
        if (livingTongjiPresenter == null) {
            livingTongjiPresenter = LivingTongjiPresenter()
        }
        livingTongjiPresenter?.seeLivingTimer()
        livingTongjiPresenter?.commingLivingRequestVideo()
    }

    fun cancelStatistics() {
        livingTongjiPresenter?.dofinishRequestViedo()
        livingTongjiPresenter?.onDestroy()
        // Setting it to null makes the next startStatistics create a fresh presenter.
        livingTongjiPresenter = null
    }

    /**
     * Finishes the screen, then closes the window, then frees all playback objects.
     */
    fun finishLivingActivity() {
        livingActivity?.finish()
        removeFloat()
        release()
    }

    /**
     * Afterwards player, ccLivePlayerView and ccLiveDocView are null, so init must run before
     * playing again.
     */
    fun release() {
        cancelStatistics()

        fromFloatJump = false

        livingActivity = null

        surface?.release()

        // Pauses, stops, resets and releases the player before dropping the reference.
        player?.pause()
        player?.stop()
        player?.reset()
        player?.release()
        player = null

        // Freed here because the surface listener returned false and did not let the view release
        // it.
        mSurfaceTexture?.release()
        mSurfaceTexture = null
        ccLivePlayerView = null

        // Unhooks the doc listener before releasing the web view and the doc view.
        ccLiveDocView?.let {
            it.clearDrawInfo()
            it.setDocViewListener(null)
            it.getWebView()?.release()
            it.release()
        }
        ccLiveDocView = null

        // Ends the DWLive session after the local player and views have been freed.
        DWLive.getInstance()?.disConnectSpeak()
        DWLive.getInstance()?.stop()
        DWLive.getInstance()?.onDestroy()
    }

}
