/*
 * Builds, caches and shows the overlay pop-up windows of one DuiaVideoPlayer: portrait bottom
 * sheets, full-screen side panels, the screen-cast device pickers, end-of-video ad lists with a
 * countdown, and share and screenshot panels. Each window's content view is inflated lazily once,
 * and most windows are built on their first show, stored in a field and reused, so later calls
 * only refresh the content. Most show methods first hide the player's widgets and stop its
 * time-cancel task, and their dismiss listeners restart that task and clear isShowingAnyPop.
 * setUpdateVideoData stores the lecture data that the cast pickers pass on to DlnaControlActivity,
 * so it has to be called before a device is chosen.
 */
package com.evdanix.duiavideomiddle.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evdanix.duiavideomiddle.R
import com.evdanix.duiavideomiddle.activity.DlnaControlActivity
import com.evdanix.duiavideomiddle.adapter.EndAdAdapter
import com.evdanix.duiavideomiddle.adapter.MoreControlAdapter
import com.evdanix.duiavideomiddle.adapter.MoreSourceAdapter
import com.evdanix.duiavideomiddle.bean.VideoAdBean
import com.evdanix.duiavideomiddle.bean.VideoUrlInfoBean
import com.evdanix.duiavideomiddle.cling.ClingManager
import com.evdanix.duiavideomiddle.ext.visibleOrGone
import com.evdanix.duiavideomiddle.player.DuiaVideoPlayer
import com.evdanix.modulevideo.utils.CommonUtil
import com.evdanix.modulevideo.utils.Debuger
import com.evdanix.modulevideo.utils.GSYVideoType
import com.facebook.common.util.UriUtil
import com.facebook.drawee.view.SimpleDraweeView

import java.io.File

/**
 * 显示视频内容的PopWindow
 */
class PopWindowManager(
        val videoPlayer: DuiaVideoPlayer) {
    /**
     * Used as the Context for every builder and inflater. The full-screen speed, source and share
     * methods cast it to Activity, so those methods need the player to live in an Activity
     * context.
     */
    private var mContext: Context = videoPlayer.context
    /**
     * Set to true after most show calls and set back to false by the dismiss listeners those
     * windows register. Callers can read it to tell whether one of these overlays is up.
     */
    var isShowingAnyPop = false
    /**
     * This field and the ones up to timeCount are written only by setUpdateVideoData. They are
     * read only when a cast device is picked, where they become extras of the DlnaControlActivity
     * intent.
     */
    private var lectureId: Long = 0//刷新数据用
    private var subId: Long = 0
    private var isVipCourse = 0
    /**
     * Held as Float because setUpdateVideoData converts its Int arguments. putExtra therefore
     * stores float extras, and the receiving activity has to read them with getFloatExtra.
     */
    private var timeProgress = 0f
    private var timeCount = 0f
    /**
     * Each window field starts as null. The show method that owns it assigns it on first use, and
     * later calls reuse the same instance. screenShotPopwindow is the exception: it is replaced on
     * every call.
     */
    var shareWindow: AdPopWindow? = null
    var screenWindow: AdPopWindow? = null
    var screenHorWindow: AdPopWindow? = null
    var notfullpopMenuWindow: AdPopWindow? = null
    var fullpopMenuWindow: AdPopWindow? = null
    var speedPopWindow: AdPopWindow? = null
    var hintPopwindow: AdPopWindow? = null
    var screenShotPopwindow: AdPopWindow? = null
    var fullSpeedPopWindow: AdPopWindow? = null
    var fullSourcePopWindow: AdPopWindow? = null
    var fullSharePhotoPopWindow: AdPopWindow? = null
    var fullSharePopWindow: AdPopWindow? = null
    var fullEndAdPopWindow: AdPopWindow? = null
    var endAdPopWindow: AdPopWindow? = null
    var courseFeedbackWindow: AdPopWindow? = null
    /**
     * Hold the countdown that is currently running, so that the dismiss listener of the matching
     * ad window can cancel it. Each show call overwrites the reference with a new timer.
     */
    private var fullEndAdTimer: CountDownTimer? = null
    private var endAdTimer: CountDownTimer? = null
    /**
     * Updated on every showFullSharePhotoWindow call. The share click handlers are attached only
     * once, so they read this field rather than a captured parameter, and that way they always
     * share the most recent screenshot.
     */
    private var sharePhotoPath = ""

    /**
     * These views are inflated with videoPlayer as parent only for layout params; attachToRoot is
     * false, so none of them is added to the player. Each is inflated on first access and kept, so
     * listeners, text and checked states set on it carry over between openings.
     */
    private val fullmenuView: View by lazy {
        LayoutInflater.from(videoPlayer.context).inflate(R.layout.vertical_menu, videoPlayer, false)
    }
    private val fullmenuView1: View by lazy {
        LayoutInflater.from(videoPlayer.context).inflate(R.layout.layout_player_more, videoPlayer, false)
    }
    val notfullmenuView: View by lazy {
        LayoutInflater.from(videoPlayer.context).inflate(R.layout.horizontal_menu, videoPlayer, false)
    }
    val dialogSpeedView: View by lazy {
        LayoutInflater.from(mContext).inflate(R.layout.dialog_speed, videoPlayer, false)
    }
    val fullSpeedView: View by lazy {
        LayoutInflater.from(mContext).inflate(R.layout.layout_player_speed, videoPlayer, false)
    }
    val fullSourceView: View by lazy {
        LayoutInflater.from(mContext).inflate(R.layout.layout_player_source, videoPlayer, false)
    }
    val fullEndAdView: View by lazy {
        LayoutInflater.from(mContext).inflate(R.layout.layout_player_full_end_ad, videoPlayer, false)
    }
    val endAdView: View by lazy {
        LayoutInflater.from(mContext).inflate(R.layout.layout_player_end_ad, videoPlayer, false)
    }
    val fullSharePhotoWindowView: View by lazy {
        LayoutInflater.from(mContext).inflate(R.layout.layout_player_full_share_photo, videoPlayer, false)
    }
    val fullShareWindowView: View by lazy {
        LayoutInflater.from(mContext).inflate(R.layout.layout_player_full_share, videoPlayer, false)
    }
    val shareWindowView: View by lazy {
        LayoutInflater.from(mContext).inflate(R.layout.dialog_share, videoPlayer, false)
    }
    val screenWindowView: View by lazy {
        LayoutInflater.from(mContext).inflate(R.layout.dialog_tv_for_screen, videoPlayer, false)
    }
    val screenWindowHorView: View by lazy {
        LayoutInflater.from(mContext).inflate(R.layout.dialog_tv_for_screen_hor, videoPlayer, false)
    }

    /**
     * showFullMenuWindow1 and showFullSourceWindow each take their own sourceType parameter, which
     * shadows this field inside those methods.
     */
    var sourceType = 480//视频码率

    /**
     * 设置不全屏弹出层的点击事件
     */
    private fun setnotfullpopMenuWindowClick(popClickListener: View.OnClickListener?) {
        // All five menu entries share one listener, so popClickListener has to tell them apart by
        // view id. This runs only when notfullpopMenuWindow is first built, so a listener passed
        // on a later call is never attached.
        notfullmenuView.findViewById<View>(R.id.ll_play_speed).setOnClickListener(popClickListener)
        notfullmenuView.findViewById<View>(R.id.ll_play_back).setOnClickListener(popClickListener)
        notfullmenuView.findViewById<View>(R.id.ll_pop_feedback).setOnClickListener(popClickListener)
        notfullmenuView.findViewById<View>(R.id.ll_connect).setOnClickListener(popClickListener)
        notfullmenuView.findViewById<View>(R.id.tv_cancel).setOnClickListener(popClickListener)
    }

    init {
        // Assigns the same value the property initializer already gave mContext.
        mContext = videoPlayer.context
    }

    /**
     * 关闭弹出层
     */
    fun hideAllPop() {
        // Skips windows that were never built or are not showing, so calling hideAllPop before any
        // pop exists does nothing.
        val hidePop = { pop: AdPopWindow? ->
            if (pop != null && pop.isShowing()) {
                pop.dismiss()
            }
        }

        hidePop(speedPopWindow)
        hidePop(shareWindow)
        hidePop(screenWindow)
        hidePop(screenHorWindow)
        hidePop(screenShotPopwindow)
        hidePop(fullSpeedPopWindow)
        hidePop(fullSourcePopWindow)
        hidePop(fullSharePhotoPopWindow)
        hidePop(fullSharePopWindow)
        hidePop(fullpopMenuWindow)
        hidePop(notfullpopMenuWindow)
        // The two end-ad windows are closed here as well. Both end-ad show methods call hideAllPop
        // first, so an ad replaces whatever overlay was open.
        hidePop(fullEndAdPopWindow)
        hidePop(endAdPopWindow)
    }

    /**
     * 显示不是全屏的投屏弹窗
     */
    fun showNotFullScreenWindow(context: Context, url: String, videoTitle: String, totalTime: Int, videoPlay: Int) {
        videoPlayer.stopTimeCancelTask()
        videoPlayer.pubHideAllWidget()
        // Runs before the attach call further down. Each opening of the picker therefore unbinds
        // first and then attaches again with the current url and title.
        ClingManager.getInstance().unbindUpnpService(context)
        Debuger.printfLog("showPopWindow")
        val llTip = screenWindowView.findViewById<ConstraintLayout>(R.id.ll_tip)
        // Reset to hidden on every opening, because the view is reused and a tip shown during the
        // last visit would otherwise still be visible. A type 1 item shows it and the back button
        // hides it.
        llTip.visibility = View.GONE
        if (null == screenWindow) {
            // Built on first use only: a dimmed bottom sheet, full width and 478dp tall after
            // dp2px conversion. Its dismiss listener restarts the player's task and clears
            // isShowingAnyPop.
            screenWindow = AdPopWindow.Builder(mContext)
                    .setContentView(screenWindowView)
                    .setDimBackground(true)
                    .setDimAmount(0.4f)
                    .setFocusable(false)
                    .setAnimationStyle(R.style.PopWindowbtInStyle)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(478f))
                    .setOnDismissListener {
                        videoPlayer.reStartTimeCancelTask()
                        isShowingAnyPop = false
                    }.build()
        }
        // A new adapter is created on each opening, so the device list starts fresh. Items are
        // read back by position: type 1 shows the tip, type 2 starts casting, and any other type
        // does nothing.
        val adapter = ClingDeviceListPortraitAdapter(mContext)
        val tvForScreenRecycler = screenWindowView.findViewById<RecyclerView>(R.id.tv_for_screen_recycler)
        tvForScreenRecycler.layoutManager = LinearLayoutManager(mContext)
        tvForScreenRecycler.adapter = adapter
        adapter.setOnItemClickListener { view, position ->
            val searchDevice = adapter.getItem(position) as ClingDeviceListPortraitAdapter.ListItem
            when (searchDevice.type) {
                1 -> llTip.visibility = View.VISIBLE
                2 -> {
                    // The chosen device is handed to ClingManager before the control activity
                    // starts.
                    ClingManager.getInstance().selectDevice(searchDevice.device)
                    val intent = Intent(context, DlnaControlActivity::class.java)
                    // Required when context is not an Activity, because starting an activity from
                    // a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Sends the playback position in whole seconds. Integer division drops the
                    // remainder, so a position of 125400 becomes 125.
                    intent.putExtra("progress", videoPlayer.getCurrentPositionWhenPlaying() / 1000)
                    intent.putExtra("lectureId", lectureId)
                    intent.putExtra("timeProgress", timeProgress)
                    intent.putExtra("timeCount", timeCount)
                    intent.putExtra("subId", subId)
                    intent.putExtra("videoPlay", videoPlay)
                    intent.putExtra("isVipCourse", isVipCourse)
                    context.startActivity(intent)
                    // Closes the picker only after the control activity has been started.
                    screenWindow?.dismiss()
                }
            }
        }
        // The list shows the search item first. When attach reports devices, the work is posted to
        // the main looper, so the adapter is only changed on the UI thread no matter which thread
        // delivers the callback.
        adapter.showSearchItem()
        ClingManager.getInstance().attach(context, url, videoTitle) { devices ->
            Handler(Looper.getMainLooper()).post {
                adapter.setDevices(devices)
                adapter.showTipItem()
            }
        }
        // After 30000 ms (30 s) the tip item is shown even if no device callback has arrived.
        Handler(Looper.getMainLooper()).postDelayed({ adapter.showTipItem() }, 30000)

        // Closing the tip only hides the tip layout; the picker itself stays open.
        screenWindowView.findViewById<ImageView>(R.id.back).setOnClickListener { llTip.visibility = View.GONE }
        screenWindowView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { screenWindow?.dismiss() }
        screenWindow?.show()
        // Anchored to the activity's content root, which CommonUtil.scanForActivity finds from
        // mContext. show() is called before showAtAnchor, the same as in the other portrait
        // sheets.
        screenWindow?.showAtAnchor(CommonUtil.scanForActivity(mContext).findViewById(android.R.id.content), 4, 0, 0, 0, false)
        isShowingAnyPop = true
    }

    /**
     * 展示全屏投屏
     */
    fun showNotFullScreenHorWindow(context: Context, url: String, videoTitle: String, totalTime: Int, videoPlay: Int) {
        // Landscape version of the cast picker. It uses the same device flow, but instead of a tip
        // it swaps between a search pane and a description pane.
        videoPlayer.pubHideAllWidget()
        videoPlayer.stopTimeCancelTask()
        ClingManager.getInstance().unbindUpnpService(context)
        Debuger.printfLog("showPopWindow")
        // llSearch holds the cl_des pane and clSearch holds cl_search. Each opening resets the
        // view to the search pane.
        val llSearch = screenWindowHorView.findViewById<ConstraintLayout>(R.id.cl_des)
        val clSearch = screenWindowHorView.findViewById<ConstraintLayout>(R.id.cl_search)
        clSearch.visibility = View.VISIBLE
        llSearch.visibility = View.GONE
        if (null == screenHorWindow) {
            // Built on first use as a side panel 320dp wide and as tall as the screen, without
            // dimming.
            screenHorWindow = AdPopWindow.Builder(mContext)
                    .setContentView(screenWindowHorView)
                    .setFocusable(false)
                    .setAnimationStyle(R.style.PopWindowRlInStyle)
                    .setSize(ConvertUtils.dp2px(320f), ScreenUtils.getScreenHeight())
                    .setOnDismissListener {
                        videoPlayer.reStartTimeCancelTask()
                        isShowingAnyPop = false
                    }.build()
        }
        val adapter = ClingDeviceListLandAdapter(mContext)
        val tvForScreenRecycler = screenWindowHorView.findViewById<RecyclerView>(R.id.tv_for_screen_recycler)
        tvForScreenRecycler.layoutManager = LinearLayoutManager(mContext)
        tvForScreenRecycler.adapter = adapter
        adapter.setOnItemClickListener { view, position ->
            val searchDevice = adapter.getItem(position) as ClingDeviceListLandAdapter.ListItem
            when (searchDevice.type) {
                // A type 1 item switches to the description pane; the back button switches back to
                // search.
                1 -> {
                    clSearch.visibility = View.GONE
                    llSearch.visibility = View.VISIBLE
                }
                2 -> {
                    ClingManager.getInstance().selectDevice(searchDevice.device)
                    val intent = Intent(context, DlnaControlActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("progress", videoPlayer.getCurrentPositionWhenPlaying() / 1000)
                    intent.putExtra("lectureId", lectureId)
                    intent.putExtra("timeProgress", timeProgress)
                    intent.putExtra("timeCount", timeCount)
                    intent.putExtra("subId", subId)
                    intent.putExtra("videoPlay", videoPlay)
                    intent.putExtra("isVipCourse", isVipCourse)
                    context.startActivity(intent)
                    screenHorWindow?.dismiss()
                }
            }
        }
        adapter.showSearchItem()
        ClingManager.getInstance().attach(context, url, videoTitle) { devices ->
            Handler(Looper.getMainLooper()).post {
                adapter.setDevices(devices)
                adapter.showTipItem()
            }
        }
        Handler(Looper.getMainLooper()).postDelayed({ adapter.showTipItem() }, 30000)

        val back = screenWindowHorView.findViewById<ImageView>(R.id.back)
        back.setOnClickListener {
            clSearch.visibility = View.VISIBLE
            llSearch.visibility = View.GONE
        }
        screenHorWindow?.show()
        // Anchored to the activity content root. The arguments differ from the portrait picker in
        // the second number.
        screenHorWindow?.showAtAnchor(CommonUtil.scanForActivity(mContext).findViewById(android.R.id.content), 4, 4, 0, 0, false)
        isShowingAnyPop = true
    }

    /**
     * 显示菜单
     */
    fun showNotFullMenuWindow(popClickListener: View.OnClickListener) {
        Debuger.printfLog("showPopWindow")
        videoPlayer.pubHideAllWidget()
        videoPlayer.stopTimeCancelTask()
        val playBack = notfullmenuView.findViewById<ImageView>(R.id.iv_play_back)
        // Refreshed on every opening because the view is reused: the icon follows the player's
        // current playBack flag.
        if (videoPlayer.playBack) {
            playBack.setImageResource(R.drawable.player_set_portrait_playback_on)
        } else {
            playBack.setImageResource(R.drawable.player_set_portrait_playback_off)
        }
        if (null == notfullpopMenuWindow) {
            // Listeners are bound only on the first build, so only the first popClickListener
            // passed in is used.
            setnotfullpopMenuWindowClick(popClickListener)
            notfullpopMenuWindow = AdPopWindow.Builder(mContext)
                    .setContentView(notfullmenuView)
                    .setDimBackground(true)
                    .setDimAmount(0.4f)
                    .setFocusable(false)
                    .setAnimationStyle(R.style.PopWindowbtInStyle)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOnDismissListener {
                        videoPlayer.reStartTimeCancelTask()
                        isShowingAnyPop = false
                    }.build()
        }
        notfullpopMenuWindow?.show()
        notfullpopMenuWindow?.showAtAnchor(CommonUtil.scanForActivity(mContext).findViewById(android.R.id.content), 4, 0, 0, 0, false)
        // Marked as showing right after the window is anchored; the dismiss listener above sets
        // the flag back.
        isShowingAnyPop = true
    }

    /**
     * 展示菜单
     */
    fun showFullMenuWindow1(videoUrlInfos: List<VideoUrlInfoBean>, playWay: Int, showType: Int, playBack: Boolean
                            , sourceType: Int, checkChangeListener: RadioGroup.OnCheckedChangeListener) {
        videoPlayer.stopTimeCancelTask()
        videoPlayer.pubHideAllWidget()
        // Both adapters are rebuilt on each call from the arguments, so the grid and source row
        // reflect the state passed in now. The control grid uses 4 columns.
        val controlRecycler = fullmenuView1.findViewById<RecyclerView>(R.id.rv_control)
        controlRecycler.layoutManager = GridLayoutManager(mContext, 4)
        val moreControlAdapter = MoreControlAdapter(mContext, playWay, showType, playBack)
        // Positions 0, 1 and 3 close the menu. Positions 2, 4 and 5 toggle a setting and leave the
        // menu open. Other positions are ignored. The !! is satisfied because the window is built
        // further down before it can be shown and clicked.
        moreControlAdapter.setOnItemClickListener { _, position ->
            when (position) {
                0 -> {
                    videoPlayer.full2FeedBack()
                    fullpopMenuWindow!!.dismiss()
                }
                1 -> {
                    videoPlayer.full2Download()
                    fullpopMenuWindow!!.dismiss()
                }
                2 -> {
                    // changePlayBack's return value becomes the adapter's playBack state, so the
                    // icon follows whatever the player reports.
                    moreControlAdapter.setPlayBack(videoPlayer.changePlayBack()).notifyDataSetChanged()
                }
                3 -> {
                    fullpopMenuWindow!!.dismiss()
                    // The menu is dismissed first and screenMap is called afterwards.
                    videoPlayer.screenMap()
                }
                4 -> {
                    // Reads the stored value, not the playWay argument. A stored 1, which is also
                    // the default when nothing is stored, becomes 2; any other value becomes 1.
                    // The new value is shown, saved under EXTRA_INT_PLAYWAY, and then applied to
                    // the player.
                    val value = if (SPUtils.getInstance().getInt("EXTRA_INT_PLAYWAY", 1) == 1)
                        2
                    else
                        1
                    moreControlAdapter.setPlayWay(value).notifyDataSetChanged()//保存并更新视频播放线路
                    SPUtils.getInstance().put("EXTRA_INT_PLAYWAY", value)
                    videoPlayer.changePlayWay(value)
                }
                5 -> {
                    // Toggles based on GSYVideoType's current show type: 4 becomes 0, and anything
                    // else becomes 4.
                    val type = if (4 == GSYVideoType.getShowType())
                        0
                    else
                        4
                    moreControlAdapter.setShowType(type).notifyDataSetChanged()
                    videoPlayer.changeShowType(type)
                }
            }
        }
        controlRecycler.adapter = moreControlAdapter

        val sourceRecycler = fullmenuView1.findViewById<RecyclerView>(R.id.rv_source)
        sourceRecycler.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        val moreSourceAdapter = MoreSourceAdapter(mContext, videoUrlInfos.toMutableList(), sourceType)
        moreSourceAdapter.setOnItemClickListener { _, position ->
            val type = moreSourceAdapter.getSourceType(position)
            moreSourceAdapter.setSourceType(type).notifyDataSetChanged()
            videoPlayer.changeSourceType(type)
            disFullMenuWindow()
        }
        sourceRecycler.adapter = moreSourceAdapter

        val rgSpeed = fullmenuView1.findViewById<RadioGroup>(R.id.rg_speed)
        val rb075 = fullmenuView1.findViewById<RadioButton>(R.id.rb_speed_075)
        val rb1 = fullmenuView1.findViewById<RadioButton>(R.id.rb_speed_1)
        val rb125 = fullmenuView1.findViewById<RadioButton>(R.id.rb_speed_125)
        val rb150 = fullmenuView1.findViewById<RadioButton>(R.id.rb_speed_15)
        val rb200 = fullmenuView1.findViewById<RadioButton>(R.id.rb_speed_20)
        // The listener is attached before the checked button is set. When the setting below
        // changes which button is checked, RadioGroup reports it, so checkChangeListener runs once
        // for the speed already in use.
        rgSpeed.setOnCheckedChangeListener(checkChangeListener)
        val videoSpeed1 = videoPlayer.getSpeed()
        // Uses exact float matches. A speed outside 0.75, 1, 1.25, 1.5 and 2 checks nothing here,
        // and because the view is reused the previously checked button stays checked.
        if (videoSpeed1 == 0.75f) {
            rb075.isChecked = true
        } else if (videoSpeed1 == 1.0f) {
            rb1.isChecked = true
        } else if (videoSpeed1 == 1.25f) {
            rb125.isChecked = true
        } else if (videoSpeed1 == 1.5f) {
            rb150.isChecked = true
        } else if (videoSpeed1 == 2.0f) {
            rb200.isChecked = true
        }

        if (null == fullpopMenuWindow) {
            // Built on first use as a 320dp-wide, full-height panel anchored to videoPlayer itself
            // rather than to the content root.
            fullpopMenuWindow = AdPopWindow.Builder(mContext)
                    .setContentView(fullmenuView1)
                    .setFocusable(false)
                    .setAnimationStyle(R.style.PopWindowRlInStyle)
                    .setOnDismissListener {
                        videoPlayer.reStartTimeCancelTask()
                        isShowingAnyPop = false
                    }
                    .setSize(ConvertUtils.dp2px(320f), ScreenUtils.getScreenHeight())
                    .build()
        }
        // Hides the navigation keys just before the panel is shown.
        CommonUtil.hideNavKey(mContext)
        fullpopMenuWindow?.showAtAnchor(videoPlayer, 3, 4, 0, 0, false)
        isShowingAnyPop = true
    }

    fun showFullEndAdWindow(videoAdBeans: List<VideoAdBean>) {
        // Closes every other overlay first, then hides the player widgets and stops its task while
        // the ad list is up.
        hideAllPop()
        videoPlayer.pubHideAllWidget()
        videoPlayer.stopTimeCancelTask()
        val rvAd = fullEndAdView.findViewById<RecyclerView>(R.id.rv_ad)
        rvAd.layoutManager = LinearLayoutManager(mContext)
        // A new adapter is built from a copy of the list on every call. A click closes the window
        // and passes the clicked VideoAdBean to clickEndAd.
        val endAdAdapter = EndAdAdapter(mContext, videoAdBeans.toMutableList())
        endAdAdapter.setOnItemClickListener { _, position ->
            fullEndAdPopWindow?.dismiss()
            videoPlayer.clickEndAd(endAdAdapter.getItem(position) as VideoAdBean)
        }
        rvAd.adapter = endAdAdapter

        val tvSecond = fullEndAdView.findViewById<TextView>(R.id.tv_second)
        // 倒计时显示剩余秒数，结束后关闭广告
        val countDownTimer = object : CountDownTimer(6000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                tvSecond.text = (millisUntilFinished / 1000).toString()
            }

            override fun onFinish() {
                fullEndAdPopWindow?.dismiss()
            }
        }
        countDownTimer.start()
        // Stored so the dismiss listener can find the timer. The listener reads the field rather
        // than a captured timer, so it cancels the most recent one.
        fullEndAdTimer = countDownTimer

        if (null == fullEndAdPopWindow) {
            // This close handler is attached only on the first build. Because it reads the field,
            // it reaches the current window.
            fullEndAdView.findViewById<ConstraintLayout>(R.id.cl_second).setOnClickListener { fullEndAdPopWindow?.dismiss() }
            fullEndAdPopWindow = AdPopWindow.Builder(mContext)
                    .setContentView(fullEndAdView)
                    .setFocusable(false)
                    .setAnimationStyle(R.style.PopWindowRlInStyle)
                    .setOnDismissListener {
                        // Cancelling stops an old timer's onFinish from later dismissing a window
                        // that has been shown again in the meantime.
                        fullEndAdTimer?.cancel()
                        videoPlayer.reStartTimeCancelTask()
                    }
                    .setSize(ConvertUtils.dp2px(380f), ScreenUtils.getScreenHeight())
                    .build()
        }
        CommonUtil.hideNavKey(mContext)
        fullEndAdPopWindow?.showAtAnchor(videoPlayer, 3, 4, 0, 0, false)
    }

    fun showEndAdWindow(videoAdBeans: List<VideoAdBean>) {
        // Portrait version of the end-ad list with the same 6-second countdown. It is a dimmed,
        // full-width bottom sheet shown with show() and then anchored to the content root.
        hideAllPop()
        val rvAd = endAdView.findViewById<RecyclerView>(R.id.rv_ad)
        rvAd.layoutManager = LinearLayoutManager(mContext)
        val endAdAdapter = EndAdAdapter(mContext, videoAdBeans.toMutableList())
        endAdAdapter.setOnItemClickListener { _, position ->
            endAdPopWindow?.dismiss()
            videoPlayer.clickEndAd(endAdAdapter.getItem(position) as VideoAdBean)
        }
        rvAd.adapter = endAdAdapter

        val tvSecond = endAdView.findViewById<TextView>(R.id.tv_second)
        // 倒计时显示剩余秒数，结束后关闭广告
        val countDownTimer = object : CountDownTimer(6000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                tvSecond.text = (millisUntilFinished / 1000).toString()
            }

            override fun onFinish() {
                endAdPopWindow?.dismiss()
            }
        }
        countDownTimer.start()
        endAdTimer = countDownTimer

        if (null == endAdPopWindow) {
            endAdView.findViewById<ConstraintLayout>(R.id.cl_second).setOnClickListener { endAdPopWindow?.dismiss() }
            endAdPopWindow = AdPopWindow.Builder(mContext)
                    .setContentView(endAdView)
                    .setDimBackground(true)
                    .setDimAmount(0.4f)
                    .setAnimationStyle(R.style.PopWindowbtInStyle)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOnDismissListener { endAdTimer?.cancel() }
                    .build()
        }
        CommonUtil.hideNavKey(mContext)
        endAdPopWindow?.show()
        endAdPopWindow?.showAtAnchor(CommonUtil.scanForActivity(mContext).findViewById(android.R.id.content), 4, 0, 0, 0, false)
    }

    /**
     * 展示倍速
     */
    fun showFullSpeedWindow(checkChangeListener: RadioGroup.OnCheckedChangeListener) {
        // Right-side speed panel. The listener and checked-state rules match the speed row in
        // showFullMenuWindow1.
        videoPlayer.pubHideAllWidget()
        videoPlayer.stopTimeCancelTask()
        val rgSpeed = fullSpeedView.findViewById<RadioGroup>(R.id.rg_speed)
        val rb075 = fullSpeedView.findViewById<RadioButton>(R.id.rb_speed_075)
        val rb1 = fullSpeedView.findViewById<RadioButton>(R.id.rb_speed_1)
        val rb125 = fullSpeedView.findViewById<RadioButton>(R.id.rb_speed_125)
        val rb150 = fullSpeedView.findViewById<RadioButton>(R.id.rb_speed_15)
        val rb200 = fullSpeedView.findViewById<RadioButton>(R.id.rb_speed_20)
        // Attached before the checked button is set, so checkChangeListener can run once for the
        // current speed.
        rgSpeed.setOnCheckedChangeListener(checkChangeListener)
        val videoSpeed1 = videoPlayer.getSpeed()
        if (videoSpeed1 == 0.75f) {
            rb075.isChecked = true
        } else if (videoSpeed1 == 1.0f) {
            rb1.isChecked = true
        } else if (videoSpeed1 == 1.25f) {
            rb125.isChecked = true
        } else if (videoSpeed1 == 1.5f) {
            rb150.isChecked = true
        } else if (videoSpeed1 == 2.0f) {
            rb200.isChecked = true
        }
        if (null == fullSpeedPopWindow) {
            fullSpeedPopWindow = AdPopWindow.Builder(mContext)
                    .setContentView(fullSpeedView)
                    .setFocusable(false)
                    .setAnimationStyle(R.style.PopWindowRlInStyle)
                    .setOnDismissListener {
                        videoPlayer.reStartTimeCancelTask()
                        isShowingAnyPop = false
                    }
                    .setSize(ConvertUtils.dp2px(200f), ScreenUtils.getScreenHeight())
                    .build()
        }
        CommonUtil.hideNavKey(mContext)
        // Nothing is shown while the host activity is finishing, and in that case isShowingAnyPop
        // stays false.
        if (!(mContext as Activity).isFinishing) {
            fullSpeedPopWindow?.showAtAnchor(videoPlayer, 3, 4, 0, 0, false)
            isShowingAnyPop = true
        }
    }

    fun showFullSourceWindow(videoUrlInfos: List<VideoUrlInfoBean>, sourceType: Int,
                             checkChangeListener: RadioGroup.OnCheckedChangeListener) {
        videoPlayer.pubHideAllWidget()
        videoPlayer.stopTimeCancelTask()
        val rgSource = fullSourceView.findViewById<RadioGroup>(R.id.rg_source)
        val rb270 = fullSourceView.findViewById<RadioButton>(R.id.rb_source_270)
        val rb480 = fullSourceView.findViewById<RadioButton>(R.id.rb_source_480)
        val rb720 = fullSourceView.findViewById<RadioButton>(R.id.rb_source_720)
        val rb1080 = fullSourceView.findViewById<RadioButton>(R.id.rb_source_1080)
        // All four buttons are hidden first. Each definition code from 1 to 4 then shows its own
        // button, and unknown codes are ignored. If a code appears more than once, the last entry
        // sets the label.
        rb270.visibleOrGone(false)
        rb480.visibleOrGone(false)
        rb720.visibleOrGone(false)
        rb1080.visibleOrGone(false)
        for (videoUrlInfoBean in videoUrlInfos) {
            when (videoUrlInfoBean.videoDefinition) {
                1 -> {
                    rb270.visibleOrGone(true)
                    // The label is the definition name, or the fixed fallback when the name is
                    // null, followed by the resolution. For example, code 3 with no name gives "超清
                    // 720P".
                    rb270.text = (videoUrlInfoBean.videoDefinitionName ?: "标清") + " 270P"
                }
                2 -> {
                    rb480.visibleOrGone(true)
                    rb480.text = (videoUrlInfoBean.videoDefinitionName ?: "高清") + " 480P"
                }
                3 -> {
                    rb720.visibleOrGone(true)
                    rb720.text = (videoUrlInfoBean.videoDefinitionName ?: "超清") + " 720P"
                }
                4 -> {
                    rb1080.visibleOrGone(true)
                    rb1080.text = (videoUrlInfoBean.videoDefinitionName ?: "原画") + " 1080P"
                }
            }
        }
        rgSource.setOnCheckedChangeListener(checkChangeListener)
        // Uses the same 1 to 4 codes as videoDefinition. Any other value checks no button, so the
        // previous choice on the reused view stays checked.
        when (sourceType) {
            1 -> {
                rb270.isChecked = true
            }
            2 -> {
                rb480.isChecked = true
            }
            3 -> {
                rb720.isChecked = true
            }
            4 -> {
                rb1080.isChecked = true
            }
        }
        if (null == fullSourcePopWindow) {
            fullSourcePopWindow = AdPopWindow.Builder(mContext)
                    .setContentView(fullSourceView)
                    .setFocusable(false)
                    .setAnimationStyle(R.style.PopWindowRlInStyle)
                    .setOnDismissListener {
                        videoPlayer.reStartTimeCancelTask()
                        isShowingAnyPop = false
                    }
                    .setSize(ConvertUtils.dp2px(200f), ScreenUtils.getScreenHeight())
                    .build()
        }
        CommonUtil.hideNavKey(mContext)
        if (!(mContext as Activity).isFinishing) {
            fullSourcePopWindow?.showAtAnchor(videoPlayer, 3, 4, 0, 0, false)
            isShowingAnyPop = true
        }
    }

    fun showFullSharePhotoWindow(imagePath: String) {
        videoPlayer.pubHideAllWidget()
        videoPlayer.stopTimeCancelTask()
        // Builds a file URI for the screenshot, and the image is reloaded on every call.
        val uri = UriUtil.getUriForFile(File(imagePath))
        fullSharePhotoWindowView.findViewById<SimpleDraweeView>(R.id.iv_screenshot).setImageURI(uri)
        // Stored before the one-time listeners below, which read it whenever they are clicked.
        sharePhotoPath = imagePath
        if (null == fullSharePhotoPopWindow) {
            fullSharePhotoWindowView.findViewById<TextView>(R.id.tv_wechat).setOnClickListener {
                // Each entry passes its own number plus the stored path to share, then closes the
                // panel.
                videoPlayer.share(1, sharePhotoPath)
                dismissFullSharePhotoWindow()
            }
            fullSharePhotoWindowView.findViewById<TextView>(R.id.tv_wechat_pyq).setOnClickListener {
                videoPlayer.share(2, sharePhotoPath)
                dismissFullSharePhotoWindow()
            }
            fullSharePhotoWindowView.findViewById<TextView>(R.id.tv_qq).setOnClickListener {
                videoPlayer.share(3, sharePhotoPath)
                dismissFullSharePhotoWindow()
            }
            fullSharePhotoWindowView.findViewById<TextView>(R.id.tv_qq_zone).setOnClickListener {
                videoPlayer.share(4, sharePhotoPath)
                dismissFullSharePhotoWindow()
            }
            fullSharePhotoPopWindow = AdPopWindow.Builder(mContext)
                    .setContentView(fullSharePhotoWindowView)
                    .setFocusable(false)
                    .setAnimationStyle(R.style.PopWindowRlInStyle)
                    .setOnDismissListener {
                        videoPlayer.reStartTimeCancelTask()
                        isShowingAnyPop = false
                    }
                    .setSize(ConvertUtils.dp2px(320f), ScreenUtils.getScreenHeight())
                    .build()
        }
        CommonUtil.hideNavKey(mContext)
        if (!(mContext as Activity).isFinishing) {
            fullSharePhotoPopWindow?.showAtAnchor(videoPlayer, 3, 4, 0, 0, false)
            isShowingAnyPop = true
        }
    }

    /**
     * Same layout and flow as the photo share panel, but share is called without a path.
     */
    fun showFullShareWindow() {
        videoPlayer.pubHideAllWidget()
        videoPlayer.stopTimeCancelTask()
        if (null == fullSharePopWindow) {
            fullShareWindowView.findViewById<TextView>(R.id.tv_wechat).setOnClickListener {
                videoPlayer.share(1)
                dismissFullShareWindow()
            }
            fullShareWindowView.findViewById<TextView>(R.id.tv_wechat_pyq).setOnClickListener {
                videoPlayer.share(2)
                dismissFullShareWindow()
            }
            fullShareWindowView.findViewById<TextView>(R.id.tv_qq).setOnClickListener {
                videoPlayer.share(3)
                dismissFullShareWindow()
            }
            fullShareWindowView.findViewById<TextView>(R.id.tv_qq_zone).setOnClickListener {
                videoPlayer.share(4)
                dismissFullShareWindow()
            }
            fullSharePopWindow = AdPopWindow.Builder(mContext)
                    .setContentView(fullShareWindowView)
                    .setFocusable(false)
                    .setAnimationStyle(R.style.PopWindowRlInStyle)
                    .setOnDismissListener {
                        videoPlayer.reStartTimeCancelTask()
                        isShowingAnyPop = false
                    }
                    .setSize(ConvertUtils.dp2px(320f), ScreenUtils.getScreenHeight())
                    .build()
        }
        CommonUtil.hideNavKey(mContext)
        if (!(mContext as Activity).isFinishing) {
            fullSharePopWindow?.showAtAnchor(videoPlayer, 3, 4, 0, 0, false)
            isShowingAnyPop = true
        }
    }

    fun dismissFullSharePhotoWindow() {
        // Does nothing if the panel was never built.
        fullSharePhotoPopWindow?.dismiss()
    }

    fun dismissFullShareWindow() {
        fullSharePopWindow?.dismiss()
    }

    /**
     * 关闭不全屏弹出层
     */
    fun disNotFullMenuWindow() {
        notfullpopMenuWindow?.dismiss()
    }

    /**
     * 关闭全屏弹出层
     */
    fun disFullMenuWindow() {
        // Closes the three right-side panels that change playback settings: the menu, speed and
        // source panels.
        fullpopMenuWindow?.dismiss()
        fullSpeedPopWindow?.dismiss()
        fullSourcePopWindow?.dismiss()
    }

    /**
     * 关闭提示框 PopupWindow
     */
    fun disHintWindow() {
        // hintPopwindow is only dismissed here; no method in this class builds it.
        hintPopwindow?.dismiss()
    }

    /**
     * 关闭分享PopupWindow
     */
    fun disShareWindow() {
        shareWindow?.dismiss()
    }

    fun showScreenShotPopWindow(imagePath: String, anchor: View, onclickListener: View.OnClickListener) {
        // Unlike the other windows, a new view is inflated and a new window built on every call,
        // replacing the field. dismissScreenShotPopWindow therefore reaches only the latest one.
        videoPlayer.stopTimeCancelTask()
        val screemShotView = LayoutInflater.from(mContext).inflate(R.layout.layout_screen_shot_pop, videoPlayer, false)
        val uri = UriUtil.getUriForFile(File(imagePath))
        screemShotView.findViewById<SimpleDraweeView>(R.id.iv_screenshot).setImageURI(uri)
        screemShotView.setOnClickListener(onclickListener)
        screenShotPopwindow = AdPopWindow.Builder(mContext)
                .setContentView(screemShotView)
                .setFocusable(false)
                .setAnimationStyle(R.style.PopWindowRlInStyle)
                .setOnDismissListener {
                    videoPlayer.reStartTimeCancelTask()
                    isShowingAnyPop = false
                }
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .build()
        // Anchored to the view the caller passes in, with an offset of -36dp converted to pixels.
        screenShotPopwindow?.showAtAnchor(anchor, 3, 1, -ConvertUtils.dp2px(36f), 0, true)
        isShowingAnyPop = true
    }

    fun dismissScreenShotPopWindow() {
        screenShotPopwindow?.dismiss()
    }

    /**
     * 显示倍速的弹窗
     */
    fun showSpeedWindow() {
        // Portrait speed sheet. Unlike the full-screen speed panel, its selection handler lives
        // here and is attached only on the first build.
        videoPlayer.pubHideAllWidget()
        videoPlayer.stopTimeCancelTask()
        if (speedPopWindow == null) {
            speedPopWindow =
                    AdPopWindow.Builder(mContext)
                            .setContentView(dialogSpeedView)
                            .setDimBackground(true)
                            .setDimAmount(0.4f)
                            .setFocusable(false)
                            .setAnimationStyle(R.style.PopWindowbtInStyle)
                            .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setOnDismissListener {
                                videoPlayer.reStartTimeCancelTask()
                                isShowingAnyPop = false
                            }
                            .build()

            dialogSpeedView.findViewById<RadioGroup>(R.id.pop_rg_speed).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                    // Any change in the checked button sets the matching speed on the player and
                    // then closes the sheet.
                    when (checkedId) {
                        R.id.rb_pop_speed075 -> {
                            videoPlayer.setDuiaVideoSpeed(0.75f)
                        }
                        R.id.rb_pop_speed1 -> {
                            videoPlayer.setDuiaVideoSpeed(1.0f)
                        }
                        R.id.rb_pop_speed125 -> {
                            videoPlayer.setDuiaVideoSpeed(1.25f)
                        }
                        R.id.rb_pop_speed15 -> {
                            videoPlayer.setDuiaVideoSpeed(1.5f)
                        }
                        R.id.rb_pop_speed20 -> {
                            videoPlayer.setDuiaVideoSpeed(2.0f)
                        }
                    }
                    speedPopWindow?.dismiss()
                }
            })
            dialogSpeedView.findViewById<TextView>(R.id.tv_pop_cancel).setOnClickListener { speedPopWindow?.dismiss() }
        }
        // Runs after the listener exists, on every opening, so the checked button follows the
        // player's current speed. Speeds outside the five listed values leave the earlier choice
        // checked.
        val screenSpeed = videoPlayer.getSpeed()
        if (screenSpeed == 0.75f) {
            dialogSpeedView.findViewById<RadioButton>(R.id.rb_pop_speed075).isChecked = true
        } else if (screenSpeed == 1.0f) {
            dialogSpeedView.findViewById<RadioButton>(R.id.rb_pop_speed1).isChecked = true
        } else if (screenSpeed == 1.25f) {
            dialogSpeedView.findViewById<RadioButton>(R.id.rb_pop_speed125).isChecked = true
        } else if (screenSpeed == 1.5f) {
            dialogSpeedView.findViewById<RadioButton>(R.id.rb_pop_speed15).isChecked = true
        } else if (screenSpeed == 2.0f) {
            dialogSpeedView.findViewById<RadioButton>(R.id.rb_pop_speed20).isChecked = true
        }
        speedPopWindow?.show()
        speedPopWindow?.showAtAnchor(CommonUtil.scanForActivity(mContext).findViewById(android.R.id.content), 4, 0, 0, 0, false)
        isShowingAnyPop = true
    }

    fun showShareWindow(onclickListener: View.OnClickListener) {
        Debuger.printfLog("showShareWindow")
        videoPlayer.pubHideAllWidget()
        videoPlayer.stopTimeCancelTask()
        // Listeners are bound only on the first build, so the first onclickListener handles every
        // later opening. Since tv_cancel also goes to it, that listener is the only thing here
        // that closes the sheet, through disShareWindow.
        if (shareWindow == null) {
            shareWindowView.findViewById<LinearLayout>(R.id.rl_share_wechat).setOnClickListener(onclickListener)
            shareWindowView.findViewById<LinearLayout>(R.id.rl_share_moment).setOnClickListener(onclickListener)
            shareWindowView.findViewById<LinearLayout>(R.id.rl_share_qq).setOnClickListener(onclickListener)
            shareWindowView.findViewById<LinearLayout>(R.id.rl_share_qqzone).setOnClickListener(onclickListener)
            shareWindowView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(onclickListener)
            shareWindow = AdPopWindow.Builder(mContext)
                    .setContentView(shareWindowView)
                    .setFocusable(false)
                    .setDimBackground(true)
                    .setDimAmount(0.4f)
                    .setFocusable(false)
                    .setAnimationStyle(R.style.PopWindowbtInStyle)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOnDismissListener {
                        videoPlayer.reStartTimeCancelTask()
                        isShowingAnyPop = false
                    }
                    .build()
        }
        shareWindow?.show()
        shareWindow?.showAtAnchor(CommonUtil.scanForActivity(mContext).findViewById(android.R.id.content), 4, 0, 0, 0, false)
        isShowingAnyPop = true
    }

    /**
     * Stores the data the cast pickers send to DlnaControlActivity, turning the two Int time
     * values into Float. Call it before the user picks a device, because the intent reads these
     * fields at click time.
     */
    fun setUpdateVideoData(lectureId: Long, subId: Long, isVipCourse: Int, timeProgress: Int, timeCount: Int) {
        this.lectureId = lectureId
        this.subId = subId
        this.isVipCourse = isVipCourse
        this.timeProgress = timeProgress.toFloat()
        this.timeCount = timeCount.toFloat()
    }
}
