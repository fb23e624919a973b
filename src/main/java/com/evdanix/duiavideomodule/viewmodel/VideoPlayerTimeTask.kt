/*
 * Tracks how long a video is watched and periodically reports it as a viewing record, keeping all
 * state in one shared singleton. Callers set up the course, VIP flag and player with
 * setViedeoPlayerTimeData, then the chapter and lecture ids with setVideoPlayerData, and then call
 * startTimeTask. A Timer ticks every second; while the player state is 2, each tick adds the
 * playback speed to watchTime and timeCount and passes the current position to the listener. When
 * timeCount reaches step, videoCRM uploads the history and saves a local record on a new thread.
 * cancleTimeTask stops the timer and disposes the latest save subscription.
 */
package com.evdanix.duiavideomodule.viewmodel

import android.util.Log
import com.evdanix.duiavideomiddle.base.getAppContext
import com.evdanix.duiavideomiddle.bean.Lecture
import com.evdanix.duiavideomiddle.dao.VideoListDao
import com.evdanix.duiavideomiddle.player.DuiaVideoPlayer
import com.evdanix.duiavideomiddle.record.UploadServiceManager
import com.evdanix.duiavideomiddle.utils.ConfigManager
import com.evdanix.tool_core.helper.AppContextHelper
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

object VideoPlayerTimeTask {

    private var courseId = -1L // 课程Id
    private var chapterId = -1L // 章节Id
    private var lectureId = -1L // 课件Id
    private var subId = -1L // 子课件Id
    private var isVipCourse = 0 // 是否是Vip课程

    private var timeTask: TimerTask? = null
    var timer: Timer? = null

    private var duiaPlayVideo: DuiaVideoPlayer? = null // 视频播放器

    /**
     * videoCRM sets this to 1 on the first report after a reset and to -1 on every later report;
     * updateSeriaNumber, setViedeoPlayerTimeData and cancleTimeTask reset it to 0.
     */
    private var beginSign: Int = 0 // 1:开始学习，-1:结束学习，0初始值
    /**
     * Speed-weighted seconds since the last report, compared against step and cleared after each
     * report.
     */
    private var timeCount: Float = 0f// 记录时间计算器
    /**
     * Speed-weighted seconds for the whole video; startTimeTask does not clear it, so only
     * setWatchTime replaces it.
     */
    private var watchTime: Float = 0f
    private var seriaNumber = "" // 这次视频播放的序列号
    private var progress: Int = 0 // 进度
    private var lecture: Lecture? = null
    private var videoPlay = -1  // 是否回放视频
    private var step = 0 // 统计上报间隔
    private var disposable: Disposable? = null // 上报订阅

    /**
     * 设置视频播放的基本属性
     */
    fun setViedeoPlayerTimeData(courseId: Long, isVipCourse: Int, duiaPlayVideo: DuiaVideoPlayer) {
        this.courseId = courseId
        this.isVipCourse = isVipCourse
        duiaPlayVideo.let { this.duiaPlayVideo = it }
        beginSign = 0 // 是否是开始播放视频 1:开始学习，-1:结束学习，0初始值
        // step starts at 0, so this must run before startTimeTask; with step 0, every playing tick
        // triggers a report.
        step = ConfigManager.getInstance().getStep(AppContextHelper.getContext()) // 统计上报间隔
    }

    /**
     * 设置视频播放身份标识
     */
    fun setVideoPlayerData(
            chapterId: Long,
            lectureId: Long,
            subId: Long,
            videoPlay: Int
    ) {
        this.chapterId = chapterId
        videoPlay.let { this.videoPlay = it }
        this.lectureId = lectureId
        this.subId = subId
        val context = getAppContext()
        // 查询本地视频列表
        lecture = VideoListDao.getInstence(context).getLectureByLectureId(lectureId)
    }

    /**
     * 更新本次播放的序列号
     */
    fun updateSeriaNumber() {
        timeCount = 0f
        // Each playback gets a fresh id, and because beginSign is cleared, the next report is
        // marked as a start.
        seriaNumber = UUID.randomUUID().toString()
        beginSign = 0
    }

    /**
     * 计时清零
     */
    fun updateStep() {
        // 开始统计需要把timecount置零后面好继续计算
        timeCount = 0f
    }

    /**
     * 开启计时任务，每秒累计观看时长
     * */
    fun startTimeTask(onPosition: PositionListener) {
        // update 每次开启线程前需要初始化数据
        timeCount = 0f
        timer = Timer()
        // The Timer runs this on its own background thread, so the shared fields and the listener
        // are touched off the caller's thread.
        timeTask = object : TimerTask() {
            override fun run() {
                // 状态 2: 正在播放
                val isPlaying = duiaPlayVideo?.currentPlayer?.currentState == 2
                // 只有视频播放的时候才恢复记时器
                if (isPlaying) {
                    // At speed 1.5 with step 30, a report fires after 20 playing ticks, since 20 ×
                    // 1.5 = 30.
                    watchTime += 1 * duiaPlayVideo!!.speed
                    timeCount += 1 * duiaPlayVideo!!.speed
                    if (timeCount >= step) {
                        videoCRM()
                        // videoCRM has already sent timeCount as the interval, so clearing it here
                        // starts the next interval.
                        timeCount = 0f
                    }
                    duiaPlayVideo?.currentPositionWhenPlaying?.let {
                        onPosition.onCurrentPosition(it)
                    }
                }
            }
        }
        // The first run is one second after scheduling. Paused ticks add nothing, so pauses do not
        // count as watch time.
        timer?.schedule(timeTask, 1000, 1000)
    }

    /***
     * 取消时间任务
     * */
    fun cancleTimeTask() {
        timeTask?.cancel()
        timer?.cancel()
        timeTask = null
        timer = null
        beginSign = 0
        // Only the most recent save subscription is disposed. watchTime is kept, so a later
        // startTimeTask goes on accumulating.
        disposable?.dispose()
    }

    fun getWatchTime() = watchTime.toInt()

    fun getTimeCount() = timeCount.toInt()

    fun setWatchTime(timeProgress: Int) {
        this.watchTime = timeProgress.toFloat()
    }

    fun setTimeCount(timeCount: Float) {
        this.timeCount = timeCount
    }

    /**
     * 云统计
     */
    fun videoCRM() {
        if (duiaPlayVideo != null) {
            // A negative value passed to setTimeCount makes this call do nothing.
            if (this.timeCount >= 0) {
                // The logged step divides by speed to give about real seconds; for example, 30 /
                // 1.5 = 20.
                Log.e(
                    "VideoPlayerTimeTask", "watchTime:" + this.watchTime + "  step:" + (this.timeCount / duiaPlayVideo!!.speed).toInt() + "  " +
                            "timeCount:" + this.timeCount + "   beginsign" + this.beginSign + " "
                )
                // 判断本地是否有缓存的进度
                val mLecture = lecture
                // The player's position wins when it is positive; otherwise the stored lecture
                // progress is used; if there is no lecture, 0 is used.
                progress = when {
                    duiaPlayVideo!!.progressPosition > 0 -> duiaPlayVideo!!.progressPosition
                    mLecture == null -> 0
                    else -> mLecture.progress
                }
                // 可以认为观看总时长（考虑重放）超过总时长的90%
                val finish = mLecture?.isFinish ?: false || (this.watchTime >= duiaPlayVideo!!.duration * 0.9 / 1000)
                this.beginSign = if (this.beginSign != 0) -1 else 1
                val uploadServiceManager = UploadServiceManager.getInstance(getAppContext())
                uploadServiceManager.uploadVideoHistory(
                    courseId,
                    isVipCourse,
                    chapterId,
                    lectureId,
                    subId,
                    this.watchTime.toInt(),
                    if (finish) 1 else 0,
                    progress,
                    System.currentTimeMillis(),
                    seriaNumber,
                    videoPlay,
                    duiaPlayVideo!!.duration,
                    beginSign,
                    this.timeCount.toInt()
                )
                // This emits one value and then completes, so the local save runs once on a new
                // thread. The disposable is kept so that cancleTimeTask can dispose the latest
                // subscription.
                Observable.create(ObservableOnSubscribe<Boolean> { e -> e.onNext(true); e.onComplete() })
                    .observeOn(Schedulers.newThread())
                    .subscribe(object : Observer<Boolean> {
                        override fun onSubscribe(d: Disposable) {
                            disposable = d
                        }

                        override fun onNext(t: Boolean) {
                            // lecture and watchTime are read when the new thread runs, while
                            // progress and finish were fixed when the report was made.
                            val currentLecture = lecture
                            if (currentLecture != null) {
                                // 保存播放进度到数据库
                                val lectureOrder = currentLecture.lectureOrder
                                val uploadServiceManager = UploadServiceManager.getInstance(getAppContext())
                                uploadServiceManager.saveLocalWatchRecord(
                                    courseId.toInt(), lectureId, watchTime.toInt(),
                                    progress, if (finish) 1 else 0, lectureOrder, lecture?.lectureName,
                                    lecture!!.videoLength, ""
                                )
                            }
                        }

                        override fun onError(e: Throwable) {

                        }

                        override fun onComplete() {

                        }
                    })
            }
        }
    }

    /**
     * Receives the player position on each playing tick, called from the timer thread.
     */
    interface PositionListener {
        fun onCurrentPosition(position: Int)
    }
}
