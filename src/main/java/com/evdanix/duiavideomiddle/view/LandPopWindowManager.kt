/*
 * Manages the side popups a LandDuiaVideoPlayer shows: a playback-speed picker, a video-source
 * picker and a casting device list. Each show method hides the player's widgets and stops its
 * time-cancel task, fills a lazily inflated view, builds its AdPopWindow only when none is cached,
 * and then shows it. The shared isShowingAnyPop flag is set true after a show and false by each
 * popup's dismiss listener, which also restarts the player's time-cancel task. hideAllPop and
 * disFullMenuWindow let callers close popups from outside.
 */
package com.evdanix.duiavideomiddle.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evdanix.duiavideomiddle.R
import com.evdanix.duiavideomiddle.activity.DlnaControlActivity
import com.evdanix.duiavideomiddle.bean.VideoUrlInfoBean
import com.evdanix.duiavideomiddle.cling.ClingManager
import com.evdanix.duiavideomiddle.ext.visibleOrGone
import com.evdanix.duiavideomiddle.player.LandDuiaVideoPlayer
import com.evdanix.modulevideo.utils.CommonUtil
import com.evdanix.modulevideo.utils.Debuger

//全屏快捷功能pop的管理器，全屏时：调速、清晰度切换、投屏操作；平时：投屏服务管理
class LandPopWindowManager(
    val videoPlayer: LandDuiaVideoPlayer
) {
    /**
     * The speed and source show methods cast this to Activity, so the player needs an Activity
     * context or those casts throw ClassCastException.
     */
    private var mContext: Context = videoPlayer.context
    /**
     * These start null and are built on first show, then reused, so builder settings and the
     * dismiss listener are fixed when the popup is first created.
     */
    private var fullSpeedPopWindow: AdPopWindow? = null
    private var fullSourcePopWindow: AdPopWindow? = null
    private var screenHorWindow: AdPopWindow? = null
    /**
     * The view is inflated once with the player as parent for layout params but not attached, and
     * it is reused on every show, so earlier listeners and checked states carry over.
     */
    val fullSpeedView: View by lazy {
        LayoutInflater.from(mContext)
            .inflate(R.layout.layout_player_speed, videoPlayer, false)
    }
    val fullSourceView: View by lazy {
        LayoutInflater.from(mContext)
            .inflate(R.layout.layout_player_source, videoPlayer, false)
    }
    /**
     * One flag serves all three popups, so it reflects the most recent show or dismiss rather than
     * a count of open popups.
     */
    var isShowingAnyPop = false
    val screenWindowHorView: View by lazy {
        LayoutInflater.from(mContext)
            .inflate(R.layout.dialog_tv_for_screen_hor, videoPlayer, false)
    }

    init {
        mContext = videoPlayer.context
    }

    /**
     * Skips popups that were never built or are not showing, so hideAllPop is harmless before any
     * popup exists.
     */
    private fun hidePop(pop: AdPopWindow?) {
        if (pop != null && pop.isPopShowing()) pop.dismissPop()
    }

    fun hideAllPop() {
        hidePop(screenHorWindow)
        hidePop(fullSpeedPopWindow)
        hidePop(fullSourcePopWindow)
    }

    /**
     * Passing null here makes the next show build a new popup with a new dismiss listener.
     */
    fun setFullSpeedPopWindow(fullSpeedPopWindows: AdPopWindow?) {
        fullSpeedPopWindow = fullSpeedPopWindows
    }

    fun setFullSourcePopWindow(fullSourcePopWindows: AdPopWindow?) {
        fullSourcePopWindow = fullSourcePopWindows
    }

    fun setScreenHorWindow(screenHorWindows: AdPopWindow?) {
        screenHorWindow = screenHorWindows
    }

    fun getFullSpeedPopWindow(): AdPopWindow? {
        return fullSpeedPopWindow
    }

    fun getFullSourcePopWindow(): AdPopWindow? {
        return fullSourcePopWindow
    }

    fun getScreenHorWindow(): AdPopWindow? {
        return screenHorWindow
    }

    fun showFullSpeedWindow(checkChangeListener: RadioGroup.OnCheckedChangeListener) {
        videoPlayer.pubHideAllWidget()
        videoPlayer.stopTimeCancelTask()
        // This lazy local only forwards to the shared fullSpeedView, so the layout is still
        // inflated at most once across calls.
        val mView: View by lazy { fullSpeedView }
        val mRadioGroup: RadioGroup = mView.findViewById(R.id.rg_speed)
        val rb075Speed: RadioButton = mView.findViewById(R.id.rb_speed_075)
        val rb1Speed: RadioButton = mView.findViewById(R.id.rb_speed_1)
        val rb125Speed: RadioButton = mView.findViewById(R.id.rb_speed_125)
        val rb15Speed: RadioButton = mView.findViewById(R.id.rb_speed_15)
        val rb20Speed: RadioButton = mView.findViewById(R.id.rb_speed_20)
        // The listener is set before the current speed is checked, so checking a button different
        // from the last one fires it with that button's id.
        mRadioGroup.setOnCheckedChangeListener(checkChangeListener)
        // The float comparisons are exact: only 0.75, 1.0, 1.25, 1.5 and 2.0 check a button, and a
        // speed such as 1.1f leaves the previous selection in place.
        val speed = videoPlayer.speed
        if (speed == 0.75f) {
            rb075Speed.isChecked = true
        } else if (speed == 1.0f) {
            rb1Speed.isChecked = true
        } else if (speed == 1.25f) {
            rb125Speed.isChecked = true
        } else if (speed == 1.5f) {
            rb15Speed.isChecked = true
        } else if (speed == 2.0f) {
            rb20Speed.isChecked = true
        }
        // The popup is 200dp wide and as tall as the screen, and it is built only when none is
        // cached.
        if (getFullSpeedPopWindow() == null)
            setFullSpeedPopWindow(
                AdPopWindow.Builder(mContext).setContentView(mView)
                    .setFocusAndOutsideEnable(false)
                    .setAnimationStyle(R.style.PopWindowRlInStyle)
                    .setOnDismissListener {
                        // This restores the timer stopped at the start of the show method and
                        // clears the shared flag.
                        videoPlayer.reStartTimeCancelTask()
                        isShowingAnyPop = false
                    }
                    .setSize(ConvertUtils.dp2px(200.0f), ScreenUtils.getScreenHeight()).build()
            )
        CommonUtil.hideNavKey(mContext)
        // The popup is already built and the widgets are already hidden at this point, so on a
        // finishing activity the method returns with the timer stopped and the flag unchanged.
        if ((mContext as Activity).isFinishing) {
            return
        }
        getFullSpeedPopWindow()?.showAtAnchorView(videoPlayer, 3, 4, 0, 0, false)
        isShowingAnyPop = true
    }

    fun showFullSourceWindow(
        videoUrlInfos: List<VideoUrlInfoBean>,
        sourceType: Int,
        checkChangeListener: RadioGroup.OnCheckedChangeListener
    ) {
        videoPlayer.pubHideAllWidget()
        videoPlayer.stopTimeCancelTask()
        val mView: View by lazy { fullSourceView }
        val mRadioGroup: RadioGroup = mView.findViewById(R.id.rg_source)
        val rb270VideoSource: RadioButton = mView.findViewById(R.id.rb_source_270)
        val rb480VideoSource: RadioButton = mView.findViewById(R.id.rb_source_480)
        val rb720VideoSource: RadioButton = mView.findViewById(R.id.rb_source_720)
        val rb1080VideoSource: RadioButton = mView.findViewById(R.id.rb_source_1080)
        // All four buttons are hidden first because the view is reused, and the loop then reveals
        // only the definitions in the list. For example, definitions 2 and 4 show rb_source_480
        // and rb_source_1080, an empty list leaves all four hidden, and values outside 1..4 are
        // ignored.
        rb270VideoSource.visibleOrGone(false)
        rb480VideoSource.visibleOrGone(false)
        rb720VideoSource.visibleOrGone(false)
        rb1080VideoSource.visibleOrGone(false)
        for (info in videoUrlInfos) when (info.videoDefinition) {
            1 -> rb270VideoSource.visibleOrGone(true)
            2 -> rb480VideoSource.visibleOrGone(true)
            3 -> rb720VideoSource.visibleOrGone(true)
            4 -> rb1080VideoSource.visibleOrGone(true)
        }
        mRadioGroup.setOnCheckedChangeListener(checkChangeListener)
        // sourceType uses the same 1..4 mapping. Other values keep the previous selection, and the
        // checked button can be one that the loop left hidden.
        when (sourceType) {
            1 -> rb270VideoSource.isChecked = true
            2 -> rb480VideoSource.isChecked = true
            3 -> rb720VideoSource.isChecked = true
            4 -> rb1080VideoSource.isChecked = true
        }
        if (getFullSourcePopWindow() == null)
            setFullSourcePopWindow(
                AdPopWindow.Builder(mContext).setContentView(mView).setFocusAndOutsideEnable(false)
                    .setAnimationStyle(R.style.PopWindowRlInStyle)
                    .setOnDismissListener {
                        videoPlayer.reStartTimeCancelTask()
                        isShowingAnyPop = false
                    }
                    .setSize(ConvertUtils.dp2px(200.0f), ScreenUtils.getScreenHeight()).build()
            )
        CommonUtil.hideNavKey(mContext)
        if ((mContext as Activity).isFinishing) {
            return
        }
        getFullSourcePopWindow()?.showAtAnchorView(videoPlayer, 3, 4, 0, 0, false)
        isShowingAnyPop = true
    }

    fun showNotFullScreenHorWindow(
        context: Context,
        url: String,
        videoTitle: String,
        totalTime: Int
    ) {
        videoPlayer.pubHideAllWidget()
        videoPlayer.stopTimeCancelTask()
        // The ClingManager service is unbound here and attached again further down on every show.
        ClingManager.getInstance().unbindUpnpService(context)

        Debuger.printfLog("showPopWindow")
        val mView = screenWindowHorView
        val des = mView.findViewById<ConstraintLayout>(R.id.cl_des)
        val search = mView.findViewById<ConstraintLayout>(R.id.cl_search)
        // Each show resets to the search panel and hides the description panel.
        search.visibility = View.VISIBLE
        des.visibility = View.GONE
        // This popup is 320dp wide, and unlike the other two it is anchored to the activity
        // content view.
        if (screenHorWindow == null) {
            screenHorWindow = AdPopWindow.Builder(mContext).setContentView(mView)
                .setFocusAndOutsideEnable(false)
                .setAnimationStyle(R.style.PopWindowRlInStyle)
                .setSize(ConvertUtils.dp2px(320.0f), ScreenUtils.getScreenHeight())
                .setOnDismissListener {
                    videoPlayer.reStartTimeCancelTask()
                    isShowingAnyPop = false
                }
                .build()
        }
        // A new adapter is created on each call and replaces the previous one on the same
        // RecyclerView.
        val adapter = ClingDeviceListLandAdapter(mContext)
        val recyclerView: RecyclerView = mView.findViewById(R.id.tv_for_screen_recycler)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, position ->
            val item = adapter.getItem(position) as ClingDeviceListLandAdapter.ListItem
            // type 1: search tip item, type 2: a found device
            if (item.type == 1) {
                // Tapping the tip item switches the popup to the description panel.
                search.visibility = View.GONE
                des.visibility = View.VISIBLE
            } else if (item.type == 2) {
                ClingManager.getInstance().selectDevice(item.device)
                val intent = Intent(context, DlnaControlActivity::class.java)
                // This flag lets startActivity run even when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Integer division converts milliseconds to whole seconds, so 95500 ms becomes a
                // progress of 95.
                val currentPosition: Int = videoPlayer.currentPositionWhenPlaying / 1000
                intent.putExtra("progress", currentPosition)
                context.startActivity(intent)
                // The popup is dismissed only after the control activity has been started.
                screenHorWindow?.dismissPop()
            }
        }
        adapter.showSearchItem()
        ClingManager.getInstance().attach(
            context,
            url,
            videoTitle
        ) { devices ->
            Handler(Looper.getMainLooper()).post {
                adapter.setDevices(devices)
                adapter.showTipItem()
            }
        }
        // After 30 seconds the tip item is shown whether or not any devices were found.
        Handler(Looper.getMainLooper()).postDelayed(
            { adapter.showTipItem() }, 30 * 1000L
        )
        val reSearch = mView.findViewById<ImageView>(R.id.back)
        // The back image returns the popup from the description panel to the search panel.
        reSearch.setOnClickListener {
            search.visibility = View.VISIBLE
            des.visibility = View.GONE
        }
        screenHorWindow?.prepareShow()
        // scanForActivity resolves the activity that holds the context, and its content view is
        // used as the anchor instead of the player.
        screenHorWindow?.showAtAnchorView(
            CommonUtil.scanForActivity(mContext).findViewById(android.R.id.content),
            4, 4, 0, 0, false
        )
        isShowingAnyPop = true
    }

    /**
     * Only the speed and source popups are closed here, so an open casting popup stays visible.
     */
    fun disFullMenuWindow() {
        fullSpeedPopWindow?.dismissPop()
        fullSourcePopWindow?.dismissPop()
    }
}
