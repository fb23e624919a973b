/*
 * Holds shared statistics state for video watching and drives the periodic upload of watch
 * records. Callers set lecture or player data, duration and speed, then start a Timer.
 * DlnaTimerTask or LandVideoTimerTask updates dlnWatchTime and dlnTimeCount each second and calls
 * videoCRM or landVideoCRM. cancleTimeTask stops the timer and prepares the next upload to be
 * flagged as a start.
 */
package com.evdanix.duiavideomiddle.model

import android.util.Log
import com.evdanix.duiavideomiddle.base.appContext
import com.evdanix.duiavideomiddle.bean.Lecture
import com.evdanix.duiavideomiddle.dao.VideoListDao
import com.evdanix.duiavideomiddle.hepler.VideoHelper
import com.evdanix.duiavideomiddle.player.LandDuiaVideoPlayer
import com.evdanix.duiavideomiddle.record.UploadServiceManager
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.fourthline.cling.support.model.TransportState
import java.util.Timer
import java.util.TimerTask

object VideoPlayTjTimerTask {

    private var isDlnaTj = true
    /**
     * This is the threshold, in speed-scaled seconds, that LandVideoTimerTask compares
     * dlnTimeCount against.
     */
    @JvmField
    var tongjiStep = 0
    private var lecture: Lecture? = null
    private var isVipCourse: Int = 0
    /**
     * A value of -1 means setVideoPlayerData has not run yet.
     */
    private var lectureId = -1L
    private var subId = -1L
    @JvmField
    var speed = 1.0f//倍速
    private var seriaNumber = ""//序列唯一码
    private var videoPlay = -1//视频状态标识
    private var duration = 0//时长
    private var timer: Timer? = null
    private var timeTask:TimerTask? = null
    private var disposable: Disposable? = null

    // 获取playstate
    @JvmField
    var state: TransportState? = null

    // 统计所需
    @JvmField
    var dlnWatchTime = 0.0f//播放总时长统计
    /**
     * Starts at -1. cancleTimeTask sets it to 0, and each upload then turns 0 into 1 and any other
     * value into -1. As a result, only the first upload after a reset sends 1.
     */
    private var dlnBeginSign = -1 ///首次播放标志
    @JvmField
    var dlnTimeCount = 0.0f//播放时长统计间隔
    private var progress = 0//播放进度这里统一转换百分比
    @JvmField
    var landVideoPlayer: LandDuiaVideoPlayer? = null
    private var lanVideoJson:String? = null

    /**
     * This does not clear dlnWatchTime, so the total carries on into the next session unless
     * setDlnData resets it.
     */
    fun cancleTimeTask() {
        timeTask?.cancel()
        timer?.cancel()
        timer = null
        timeTask = null
        dlnBeginSign = 0
        dlnTimeCount = 0.0f
        disposable?.dispose()
    }

    fun updateTimeCount() {
        dlnTimeCount = 0.0f
    }

    /**
     * The lecture is loaded from the DAO here. videoCRM returns without uploading if no lecture is
     * found.
     */
    fun setVideoPlayerData(lectureId: Long, subId: Long, videoPlay: Int, isVipCourse: Int) {
        this.lectureId = lectureId
        this.subId = subId
        this.videoPlay = videoPlay
        this.isVipCourse = isVipCourse
        lecture =
                VideoListDao.getInstence(appContext).getLectureByLectureId(lectureId)
    }

    /**
     * This overload is used by the landscape path. landVideoCRM needs the player and JSON set here
     * before any tick fires.
     */
    fun setVideoPlayerData( isDlna: Boolean, videoPlayer: LandDuiaVideoPlayer,json:String,beginSign:Int) {
        this.isDlnaTj = isDlna
        landVideoPlayer = videoPlayer
        dlnBeginSign = beginSign
        lanVideoJson = json
    }


    /**
     * This needs setDuration to have been called first with a nonzero value. Integer division
     * truncates, so progress 45 with duration 180 gives 25.
     */
    fun updateProgress(progress: Int) {
        this.progress = progress * 100 / duration
    }

    fun updateSpeed(speed: Float){
        this.speed = speed
    }

    fun setDuration(duration: Int) {
        this.duration = duration
    }

    fun updatePlayState(state: TransportState?) {
        this.state = state
    }

    fun setDlnData(timeProgress: Float, timeCount: Float) {
        dlnTimeCount = timeCount
        dlnWatchTime = timeProgress
    }

    fun getTimeProgress(): Float {
        return dlnWatchTime
    }

    fun getTimeCount(): Float {
        return dlnTimeCount
    }


    fun setTongjiStep(step: Int) {
        tongjiStep = step
    }

    /**
     * The first tick comes after one second and then one comes each second. Because timer is
     * overwritten here, call cancleTimeTask first to stop any earlier timer.
     */
    fun startTimeTask() {
        timer = Timer()
        timeTask = DlnaTimerTask()
        timer?.schedule(timeTask, 1000, 1000)
    }

    fun startClassVideoTimeTask() {
        timer = Timer()
        timeTask = LandVideoTimerTask()
        timer?.schedule(timeTask, 1000, 1000)
    }

    /**
     * A lecture counts as finished if it is already marked finished or if watch time reaches 90%
     * of the duration; for example, a duration of 200 needs 180.
     */
    fun videoCRM() {
        if (getTimeCount() >= 0) {
            if (lecture == null) return
            Log.e(
                "VideoPlayerTimeTask",
                "watchTime:" + getTimeProgress() + "    timeCount:" + getTimeCount() + "   beginsign" + dlnBeginSign+" "
            )
            var isfinish = 0
            if (lecture?.isFinish ?: false || getTimeProgress() >= duration * 0.9) {
                isfinish = 1
            }
            dlnBeginSign = if (dlnBeginSign == 0) 1 else -1
            val timeCount = getTimeCount()
            // The duration is sent multiplied by 1000, and the watch time and interval are sent
            // truncated to integers.
            UploadServiceManager.getVideoRecordManager(appContext).uploadVideoHistory(lecture?.courseId!!.toLong(),
                isVipCourse,
                lecture!!.chapterId,
                lectureId, subId, getTimeProgress().toInt(), isfinish, progress, System.currentTimeMillis(), seriaNumber, videoPlay, duration * 1000L
                , dlnBeginSign, timeCount.toInt())
            // A one-value Observable moves the local record save onto a new thread, away from the
            // timer thread. The Disposable is kept so cancleTimeTask can dispose of it.
            Observable.create<Boolean> { emitter ->
                emitter.onNext(true)
                emitter.onComplete()
            }.observeOn(Schedulers.newThread())
                .subscribe(object : Observer<Boolean> {

                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onNext(t: Boolean) {
                        // If the lecture or its lectureOrder is null, nothing is saved locally.
                        val lectureOrder = lecture?.lectureOrder ?: return
                        UploadServiceManager.getVideoRecordManager(appContext)
                            .saveLocalWatchRecord(
                                lecture!!.courseId!!,
                                lectureId,
                                getTimeProgress().toInt(),
                                progress,
                                isfinish,
                                lectureOrder,
                                lecture?.lectureName,
                                lecture!!.videoLength,
                                ""
                            )
                    }

                    override fun onError(e: Throwable) {}

                    override fun onComplete() {

                    }
                })
        }

    }

    /**
     * Reports the landscape player's current position, the begin flag and the truncated interval
     * count to VideoHelper.
     */
    fun landVideoCRM(){
        Log.e("VideoPlay","landVideoCRM:"+ dlnBeginSign + " " + getTimeCount().toInt())
        dlnBeginSign = if (dlnBeginSign == 0) 1 else -1
        VideoHelper.getInstance().onTongjiV1Listener(lanVideoJson, landVideoPlayer!!.currentPlayer!!.currentPositionWhenPlaying.toLong(),dlnBeginSign,getTimeCount().toInt())

    }
}
