/*
 * Decides when to show a reminder dialog for the first upcoming public live class, using one
 * shared instance. initLiveClassTips stores the context, clears state, fetches the class list once
 * as the start event, and starts a timer that fires on five-minute epoch boundaries and posts
 * fetches to the main thread. Every fetch result goes to showLiveTips, which filters by current
 * activity, class state and the watched live id before showing TipsDialog. Dismissing the start
 * dialog without clicking queues a delayed handler message that refetches and may show the dialog
 * again. initLiveClassTips must run before any fetch, because context is lateinit and the fetches
 * read it.
 */
package com.android.duia.courses.ui.livetips

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.android.duia.courses.model.PublicClassBean
import com.android.duia.courses.net.CourseHelper
import com.android.duia.courses.net.CoursesApi
import com.android.duia.courses.uitls.DateUtils
import com.android.duia.courses.uitls.TimeUtils
import com.evdanix.frame.FrameHelper
import com.evdanix.tool_core.helper.ActivityManager
import com.evdanix.tool_core.helper.TimeHelper
import duia.living.sdk.living.play.view.LivingActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlin.LazyThreadSafetyMode

/**
 * 公开课直播提醒弹窗工具类
 * 定时器每5分钟拉取一次直播数据
 */
class PublicLiveClassTips {
    /**
     * Minutes used both as the offset after the start time for the timer's reminder point and as
     * the delay for the start-time retry; setDelayedTime only accepts DELAYED_05_M or
     * DELAYED_20_M.
     */
    private var delayedTime: Int = DELAYED_20_M
    internal var api: CoursesApi = CourseHelper.makeRequest()
    /**
     * Id of the live last seen at the head of the list; when a different id arrives, isPlayTips is
     * reset so the new live can be reminded once.
     */
    private var currentLiveId: String? = null
    private var timerTask: TimerTask? = null
    private var timer: Timer? = null
    /**
     * Set when a dialog is shown for currentLiveId by the start event or the timer's
     * before-reminder-point branch; the timer checks it to avoid repeating.
     */
    private var isPlayTips: Boolean = false
    internal lateinit var context: Context
    /**
     * Time the start-event response arrived, truncated to whole seconds so it can be compared for
     * equality with the timer's truncated time; zero until a start fetch succeeds.
     */
    private var appStartTime: Long = 0
    /**
     * Live id passed in as watchLiveId; every path returns without a dialog when the head live has
     * this id.
     */
    internal var publicClassLiveId: String? = null

    companion object {
        const val TAG = "liveTips"
        const val DELAYED_05_M = 1
        const val DELAYED_20_M = 20
        /**
         * APP_START_DELAYED_EVENT is a Handler message code, while APP_START_EVENT and
         * TIMER_TASK_EVENT are passed to pullLiveTips to choose the branch in showLiveTips.
         */
        private const val APP_START_DELAYED_EVENT = 1
        private const val APP_START_EVENT = 2
        private const val TIMER_TASK_EVENT = 3

        /**
         * Synchronized lazy singleton, so all callers share the timer, handler and reminder state
         * below.
         */
        val instance: PublicLiveClassTips by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { PublicLiveClassTips() }
    }

    /**
     * Bound to the main looper so delayed retries and timer posts run on the main thread, where
     * dialogs can be shown.
     */
    internal var mH: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                APP_START_DELAYED_EVENT -> {
                    Log.e(TAG, "[启动时延迟事件]开始触发")
                    // Refetches on the io scheduler and handles the result on the main thread;
                    // errors are dropped, so a failed retry shows nothing.
                    PublicClassLoader.getUpcomingPublicClasses(api, FrameHelper.getSkuId(context).toInt())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object :Consumer<List<PublicClassBean>?>{
                                override fun accept(t: List<PublicClassBean>?) {
                                    appStartDelayedShowLiveTips(t)
                                }
                            },object :Consumer<Throwable>{
                                override fun accept(t: Throwable) {

                                }
                            }).isDisposed
                }
            }
        }
    }

    /**
     * 初始化公开课提醒并拉取直播数据
     */
    @JvmOverloads
    fun initLiveClassTips(context: Context, watchLiveId: String? = null) {
        this.context = context
        // Clears any pending retry message before the new start fetch.
        reset(watchLiveId)
        pullLiveTips(APP_START_EVENT)
        startTimer()
    }

    /**
     * Any other value is ignored and the previous delay is kept.
     */
    fun setDelayedTime(time: Int) {
        if (time != DELAYED_20_M && time != DELAYED_05_M) {
            return
        }
        delayedTime = time
    }

    /**
     * @param watchLiveId 已经点击观看的直播id
     */
    private fun reset(watchLiveId: String? = null) {
        Log.e(TAG, "数据重置")
        appStartDelayedEventClean()
        publicClassLiveId = watchLiveId
        // Clears currentLiveId and isPlayTips so the next fetched live starts as not yet reminded.
        currentLiveId = ""
        isPlayTips = false
    }

    /**
     * 轮询定位5分钟剩余时间，
     */
    private fun startTimer() {
        Log.e(TAG, "定时器开始启动")
        // Cancels any earlier timer and task so calling initLiveClassTips again does not leave two
        // timers polling.
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        if (timerTask != null) {
            timerTask!!.cancel()
            timerTask = null
        }

        // Both fields were nulled just above, so a new Timer and TimerTask are always created
        // here.
        timer = if (timer == null) Timer() else timer
        timerTask = if (timerTask == null) object : TimerTask() {
            override fun run() {
                val c =TimeHelper.getCurrentTime()
                val instance : Calendar = Calendar.getInstance()
                instance.time= Date(c)
                Log.e(TAG,"min：${instance.get(Calendar.MINUTE)}")
                 Log.e(TAG,"min：${c}")
                // run executes on the Timer's background thread; posting to mH moves pullLiveTips
                // onto the main thread.
                mH.post { Log.e(TAG, "[定时器]定时任务开始触发").also { pullLiveTips(TIMER_TASK_EVENT) } }
            }
        } else timerTask
        // Delay to the next multiple of five minutes: at a remainder of 200000 ms, initDelay
        // becomes 300000 - 200000 = 100000 ms.
        var initDelay: Long = TimeHelper.getCurrentTime() % (5 * 60 * 1000L)
        initDelay = 5 * 60 * 1000L - initDelay
        // 当前时间正好落在5分钟整点上
        if (initDelay == 5 * 60 * 1000L) {
            Log.e(TAG, "[定时器]初始时候整点开始触发")
            pullLiveTips(TIMER_TASK_EVENT)
        }
        // Repeats every 300000 ms after the first delay; Timer.schedule with a period is
        // fixed-delay, so ticks can drift later.
        timer?.schedule(timerTask, initDelay, 5 * 60 * 1000L)
    }

    /**
     * event 2App启动 3定时器
     */
    internal fun pullLiveTips(event: Int) {
        PublicClassLoader.getUpcomingPublicClasses(api, FrameHelper.getSkuId(context).toInt())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Consumer<List<PublicClassBean>?>{
                    override fun accept(t: List<PublicClassBean>?) {
                        if (event == APP_START_EVENT) {
                            // Only start fetches set appStartTime, which the timer branch later
                            // compares against.
                            appStartTime = TimeHelper.getCurrentTime() / 1000 * 1000
                        }
                        showLiveTips(event, t)
                    }

                },object :Consumer<Throwable>{
                    override fun accept(t: Throwable?) {
                        // Errors are only logged; the next timer tick is the next attempt.
                        Log.e(TAG, "even：$event，throws：$t");
                    }

                }).isDisposed

    }

    private fun showLiveTips(event: Int, lives: List<PublicClassBean>?) {
        if (lives.isNullOrEmpty()) {
            Log.e(TAG, "暂无直播数据，event：$event");
            return
        }
        Log.e(TAG, "直播数据，size：${lives.size}，event：$event");
        // Proceeds only when the current activity is a FragmentActivity, since the dialog needs
        // its supportFragmentManager.
        var activity = ActivityManager.getInstance().getCurrentActivity() as? FragmentActivity ?: return
        if (activity is LivingActivity) return
        //视频直播界面不选需要展示
        if ("DuiaVideoPlayerActivity" == activity.javaClass.getSimpleName()) return
        // Only the first class in the list is ever considered.
        var liveBean = lives[0];
        Log.e(TAG, "直播数据，states：${liveBean.states}，event：$event")
        //state=1 时才提醒
        if (liveBean.states != 1) return
        Log.e(TAG, "currentLiveId：$currentLiveId，liveBean：${liveBean.liveId}")
        if (currentLiveId != liveBean.liveId) {
            currentLiveId = liveBean.liveId
            isPlayTips = false
        }
        // Start and end instants are startDate plus DateUtils.getMillSecondsInDay of the time
        // fields, truncated to seconds; a null startDate, startTime or endTime throws.
        val playStartTime: Long = (liveBean.startDate!! + DateUtils.getMillSecondsInDay(liveBean.startTime!!)) / 1000 * 1000
        val playEndTime: Long = (liveBean.startDate!! + DateUtils.getMillSecondsInDay(liveBean.endTime!!)) / 1000 * 1000
        val currentTime: Long = TimeHelper.getCurrentTime() / 1000 * 1000
        //判断播放时间是否大于20分钟
        val play20Time: Long = playStartTime + play20Time()
        Log.e(TAG, "$playStartTime，开播时间：${TimeUtils.formatTime(playStartTime, "yyyy-MM-dd HH:mm:ss")}")
        Log.e(TAG, "$playEndTime，结束时间：${TimeUtils.formatTime(playEndTime, "yyyy-MM-dd HH:mm:ss")}")
        Log.e(TAG, "$currentTime，当前时间：${TimeUtils.formatTime(currentTime, "yyyy-MM-dd HH:mm:ss")}")
        Log.e(TAG, "$play20Time，直播20分钟：${TimeUtils.formatTime(play20Time, "yyyy-MM-dd HH:mm:ss")}")
        Log.e(TAG, "$appStartTime，APP启动时间：${TimeUtils.formatTime(appStartTime, "yyyy-MM-dd HH:mm:ss")}")
        val thread = Thread.currentThread()
        Log.e(TAG, "当前线程：" + thread.name)
        when (event) {
            APP_START_EVENT -> {//app启动或切换sku
                if (publicClassLiveId == liveBean.liveId) {
                    Log.e(TAG, publicClassLiveId + "，进入过直播页，不在提醒")
                    return
                }
                // The start event shows the dialog whatever the time comparisons would say, only
                // skipping a watched live.
                isPlayTips = true
                val thread = Thread.currentThread()
                Log.e(TAG, "[APP启动或切换SKU]启动开始时候，展示提醒弹窗，" + thread.name)
                val tipsDialog = TipsDialog.showDialog(activity.supportFragmentManager, liveBean)
                // A click cancels any pending retry; a plain dismiss schedules a retry after
                // delayedTime minutes.
                tipsDialog.onDismissListener = (object :DialogInterface.OnDismissListener{
                    override fun onDismiss(dialog: DialogInterface?) {
                        if (tipsDialog.isClick()) {
                            appStartDelayedEventClean()
                        } else {
                            appStartDelayedLiveTips()
                        }
                    }

                })
            }
            TIMER_TASK_EVENT -> {//轮询直播列表
                Log.e(TAG, "[定时器]开始执行----------------------------------")
                if (publicClassLiveId == liveBean.liveId) {
                    Log.e(TAG, "[定时器]有“通过提醒弹窗进入过直播页”操作，不在提醒")
                    return
                }
                // Skips a tick landing in the same second as the start fetch, so both paths do not
                // show a dialog at once.
                if (appStartTime == currentTime) {
                    Log.e(TAG, "[定时器]APP启动时间==定时器触发时间")
                    return
                } else if (play20Time == currentTime) {
                    Log.e(TAG, "[定时器]直播播放到20分钟时间点，展示提醒弹窗")
                    val tipsDialog = TipsDialog.showDialog(activity.supportFragmentManager, liveBean)
                    tipsDialog.onDismissListener = (object : DialogInterface.OnDismissListener {
                        override fun onDismiss(dialog: DialogInterface?) {
                            if (tipsDialog.isClick()) {
                                appStartDelayedEventClean()
                            }
                        }

                    })
                } else if (play20Time < currentTime) {
                    Log.e(TAG, "[定时器]直播播放已超过20分钟")
                } else if (play20Time > currentTime) {
                    Log.e(TAG, "[定时器]states=" + liveBean.states + "，isPlayTips=" + isPlayTips)
                    if (!isPlayTips) {//本场直播尚未提醒过
                        // appStartTime stays zero if no start fetch succeeded, so this test passes
                        // in that case.
                        if (appStartTime < currentTime) {
                            Log.e(TAG, "[定时器]app启动时间<实际开播时间，展示提醒弹窗")
                            isPlayTips = true
                            val tipsDialog = TipsDialog.showDialog(activity.supportFragmentManager, liveBean)
                            tipsDialog.onDismissListener = (object : DialogInterface.OnDismissListener {
                                override fun onDismiss(dialog: DialogInterface?) {
                                    if (tipsDialog.isClick()) {
                                        appStartDelayedEventClean()
                                    }
                                }
                            })
                        }
                    }
                }
                Log.e(TAG, "[定时器]执行结束----------------------------------")
            }
        }
    }

    /**
     * 获取延迟提醒的时间（毫秒）
     * @return long
     */
    private fun play20Time(): Long {
        // 20 minutes gives 20 * 60 * 1000 = 1200000 ms.
        return delayedTime * 60 * 1000L
    }

    /**
     * 清空等待处理的延迟事件
     */
    private fun appStartDelayedEventClean() {
        Log.e(TAG, "[启动时延迟事件]预设延迟事件清理")
        // Removes only retry messages; other codes posted to mH are untouched.
        mH.removeMessages(APP_START_DELAYED_EVENT)
    }

    /**
     * 启动时的提醒弹窗未点击进入时，延迟一段时间后再次检查并提醒
     */
    private fun appStartDelayedLiveTips() {
        // Clears first so at most one retry message is pending.
        appStartDelayedEventClean()
        val playTime = play20Time()
        val currentTime = TimeHelper.getCurrentTime()
        Log.e(TAG, "[启动时延迟事件]当前时间：$currentTime，${TimeUtils.formatTime(currentTime, "yyyy-MM-dd HH:mm:ss")}")
        Log.e(TAG, "[启动时延迟事件]预设延迟事件，预设延迟时间：$playTime")
        val message = Message()
        message.what = APP_START_DELAYED_EVENT
        // The delay counts from now, not from the live's start time.
        mH.sendMessageDelayed(message, playTime)
    }

    /**
     * 延迟事件触发时检查直播数据并展示提醒弹窗
     */
    private fun appStartDelayedShowLiveTips(lives: List<PublicClassBean>?) {
        // Unlike the timer path, this retry ignores isPlayTips and currentLiveId and instead skips
        // lives that have already ended.
        if (lives.isNullOrEmpty()) {
            Log.e(TAG, "[启动时延迟事件]暂无直播数据")
            return
        }
        Log.e(TAG, "[启动时延迟事件]直播数据，size：${lives.size}")
        var activity = ActivityManager.getInstance().getCurrentActivity() as? FragmentActivity ?: return
        if (activity is LivingActivity) return
        //视频直播界面不选需要展示
        if ("DuiaVideoPlayerActivity" == activity.javaClass.getSimpleName()) return
        var liveBean = lives[0];
        Log.e(TAG, "[启动时延迟事件]直播数据，states：${liveBean.states}")
        //state=1 时才提醒
        if (liveBean.states != 1) return
        if (publicClassLiveId == liveBean.liveId) {
            Log.e(TAG, "[启动时延迟事件]有“通过提醒弹窗进入过直播页”的操作，不在提醒")
            return
        }
        val playStartTime = (liveBean.startDate!! + DateUtils.getMillSecondsInDay(liveBean.startTime!!)) / 1000 * 1000
        val playEndTime = (liveBean.startDate!! + DateUtils.getMillSecondsInDay(liveBean.endTime!!)) / 1000 * 1000
        val currentTime = TimeHelper.getCurrentTime() / 1000 * 1000
        Log.e(TAG, "[启动时延迟事件]$playStartTime，开播时间：${TimeUtils.formatTime(playStartTime, "yyyy-MM-dd HH:mm:ss")}")
        Log.e(TAG, "[启动时延迟事件]$playEndTime，结束时间：${TimeUtils.formatTime(playEndTime, "yyyy-MM-dd HH:mm:ss")}")
        Log.e(TAG, "[启动时延迟事件]$currentTime，当前时间：${TimeUtils.formatTime(currentTime, "yyyy-MM-dd HH:mm:ss")}")
        //判断直播是否已结束
        if (currentTime >= playEndTime) {
            Log.e(TAG, "[启动时延迟事件]直播已结束")
            return
        }
        Log.e(TAG, "[启动时延迟事件]展示弹窗");
        var fragmentManager = activity.supportFragmentManager
        var tipsDialog = TipsDialog.showDialog(fragmentManager, liveBean)
        // This listener only logs, so no further retry is queued after the second dialog.
        tipsDialog.onDismissListener = (object : DialogInterface.OnDismissListener{
            override fun onDismiss(dialog: DialogInterface?) {
                if (tipsDialog.isClick()) {
                    Log.e(TAG, "[启动时延迟事件]点击提醒弹窗进去")
                } else {
                    Log.e(TAG, "[启动时延迟事件]未点击进入")
                }
            }
        })
    }
}
