/*
 * Backs a video download screen: it loads a course's chapters and lectures from the local database
 * and copies each lecture's download record (state, progress, file path) onto them. It also
 * requests video URLs and holds the current video in LiveData. getChaptersList builds the first
 * list from stored download records. changeVideoDownState later updates those same Chapters
 * objects from the live download task map and reports whether anything changed, so the caller
 * knows whether to redraw. setCacheSizeAndTotalSize writes used and free storage into a coloured
 * label.
 */
package com.evdanix.duiavideomodule.viewmodel

import android.util.Log
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.evdanix.duiadown.DuiaDownData
import com.evdanix.duiavideomiddle.base.appContext
import com.evdanix.duiavideomiddle.base.viewModel.BaseModle
import com.evdanix.duiavideomiddle.base.viewModel.VideoViewModel
import com.evdanix.duiavideomiddle.bean.Chapters
import com.evdanix.duiavideomiddle.bean.Course
import com.evdanix.duiavideomiddle.bean.Video
import com.evdanix.duiavideomiddle.bean.VideoUrlBean
import com.evdanix.duiavideomiddle.dao.VideoListDao
import com.evdanix.duiavideomiddle.net.DuaVideoApi
import com.evdanix.duiavideomiddle.net.VideoApiService
import com.evdanix.duiavideomiddle.utils.PrefsStore
import com.evdanix.duiavideomiddle.utils.VideoDownUtils
import com.evdanix.duiavideomodule.R
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.utils.FileUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.DecimalFormat

class VideoDownloadViewModel : VideoViewModel() {
    var videoInfo= MutableLiveData<Video>()

    /**
     * Uses postValue, so observers get the video on the main thread later, not during this call.
     */
    fun setCourseLectureData(video: Video) {
        videoInfo.postValue(video)
    }



    var videoUrlList= MutableLiveData<List<VideoUrlBean>>()

    /**
     * Returns the request without subscribing; the caller picks the threads and subscribes.
     */
    fun getVideoUrl(
            courseId: Int,
            lectureId: Long,
            lineRoad: Int,
            videoType: Int,
            datares: Int
    ): Observable<BaseModle<List<VideoUrlBean>>> {
        return DuaVideoApi.INSTANCE.getApi(VideoApiService::class.java).run {
            fetchVideoUrl(courseId, lectureId, lineRoad, videoType,datares)
        }
    }

    /**
     * Fetches on the io scheduler and posts resInfo to videoUrlList; on failure only a log line is
     * written and videoUrlList keeps its old value.
     */
    fun getVideoUrl2(
            courseId: Int,
            lectureId: Long,
            lineRoad: Int,
            videoType: Int,
            datares: Int
    ) {
        DuaVideoApi.INSTANCE.getApi(VideoApiService::class.java).run {
            fetchVideoUrl(courseId, lectureId, lineRoad, videoType,datares)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    videoUrlList.postValue(it.resInfo)
                }, {
                    Log.d("sven","it.message = ${it.message}")
                })

    }

    /**
     * A lecture with a download record whose downUrl equals its id as text takes that record's
     * state, start, end and path; any other lecture is set to state "0".
     */
    fun getChaptersList(courseId: Long): List<Chapters> {
        val chapterIdByCourseId = VideoListDao.getInstence(appContext).getChapterIdByCourseId(courseId)
        val normalVideodDown = VideoDownUtils.getNormalVideodDown(courseId)
        chapterIdByCourseId?.forEach {
            if (it.lectures.isNotEmpty()) {
                it.lectures.forEach { lecture ->
                    normalVideodDown.firstOrNull { down ->
                        down.downUrl == lecture.id.toString()
                    }?.apply {
                        lecture.downState = status.toString()
                        lecture.downposition = start
                        lecture.downvideolength = end
                        lecture.downPath = filePath
                    } ?: apply {
                        lecture.downState = "0"
                    }
                }
                // A chapter counts as fully downloaded when no lecture has state 0, e.g. states
                // "4","4" give true and "4","0" give false; a state that is not an integer makes
                // toInt() throw.
                it.isAllDown = it.lectures.find {lecture-> lecture.downState.toInt()==0}==null
            }
        }
        return chapterIdByCourseId
    }

    /**
     * Same merge as the one-argument overload, and it also marks the chapter that contains
     * lectureId as the playing chapter.
     */
    fun getChaptersList(courseId: Long,lectureId: Long): List<Chapters>{
        val chapterIdByCourseId = VideoListDao.getInstence(appContext).getChapterIdByCourseId(courseId)
        val normalVideodDown = VideoDownUtils.getNormalVideodDown(courseId)
        chapterIdByCourseId?.forEach {
            if (it.lectures.isNotEmpty()) {
                it.lectures.forEach { lecture ->
                    normalVideodDown.firstOrNull { down ->
                        down.downUrl == lecture.id.toString()
                    }?.apply {
                        lecture.downState = status.toString()
                        lecture.downposition = start
                        lecture.downvideolength = end
                        lecture.downPath = filePath
                    } ?: apply {
                        lecture.downState = "0"
                    }
                    //如果遍历的这一条等于当前播放视频的ID，则标记所在章节为播放章节
                    if (lecture.id == lectureId){
                        // Only set to true here, never cleared, so a flag already on another
                        // chapter stays on.
                        it.isPlayChapter = true
                    }
                }
                it.isAllDown = it.lectures.find {lecture-> lecture.downState.toInt()==0}==null
            }
        }
        return chapterIdByCourseId
    }


    /**
     * Returns the stored chapters without any download state merged in.
     */
    fun getProjectList(courseId: Long):List<Chapters>{
        return VideoListDao.getInstence(appContext).getChapterIdByCourseId(courseId)
    }

    fun getCourse(courseId: Int): Course {
        return VideoListDao.getInstence(appContext).getCourseById(courseId.toLong())
    }

    /**
     * Changes the given chapters in place and returns true if any lecture state was copied or
     * reset.
     */
    fun changeVideoDownState(
        courseId: Int,
        chapters: List<Chapters>
    ): Boolean {
        var isChange = false
        DuiaDownData.getDownTasks().values.filter {
                // Only tasks for this course with downType 99 and classArg1 3 are taken into
                // account.
                it.courseId.toInt() == courseId && it.downType == 99 && it.classArg1 == 3
            }.apply {
                if (isNotEmpty()) {
                    //有任务列表数据
                    forEach { down ->
                        chapters.firstOrNull { chapter ->
                            chapter.id == down.chapterId
                        }?.apply {
                        // The lecture is matched by its id as text against the task's downUrl; a
                        // task with no matching chapter or lecture changes nothing.
                        lectures.firstOrNull {lecture->
                            lecture.id.toString()==down.downUrl
                        }?.apply {
                            downState =down.status.toString()
                            downposition = down.start
                            downvideolength = down.end
                            isChange =true
                        }
                        // isAllDown follows the current lecture states, so it can turn back to false.
                        isAllDown = lectures.find {lecture-> lecture.downState.toInt()==0}==null
                        }

                    }
                } else {
                    //没有任务列表数据
                   chapters.forEach { chapter ->
                       chapter.lectures.forEach { lecture ->
                           if (lecture.downState.toInt()!=0){
                               // With no matching tasks, every lecture that is not in state 0 goes
                               // back to "0" and its chapter is no longer fully downloaded.
                               isChange = true
                               lecture.downState = "0"
                               chapter.isAllDown = false
                           }
                       }
                   }
                }
            }
        return isChange
    }

    /** 设置缓存空间 */
    fun setCacheSizeAndTotalSize(view: TextView) {
        var inToFreeG = 0.0
        var inToUseM = 0.0
        // If the storage list is null, both sizes stay 0 and the label shows "0M" and ".00G".
        var dataRoomTemp: List<Double>? = FileUtils.getRoomList(FileUtils.ROOM_TYPE)
        when (dataRoomTemp) {
            null -> {
            }
            else -> {
                inToFreeG = dataRoomTemp[FileUtils.LEAVE_ROOM]
                // The stored byte count becomes megabytes, e.g. 2147483648 bytes gives 2048.0 M.
                inToUseM = PrefsStore.getLong(AppContextHelper.getAppContext(), "videodownsize", 0).toDouble() / 1024.0 / 1024.0
            }
        }

        val decimalFormat = DecimalFormat("#.00")
        val formatM = when {
            inToUseM <= 0.0 -> "0M"
            // Above 1024 M the size is shown in G, so 2048.0 M shows as "2.00G"; "#.00" drops the
            // leading zero, so 0.5 M shows as ".50M".
            inToUseM > 1024.0 -> "${decimalFormat.format(inToUseM / 1024)}G"
            else -> "${decimalFormat.format(inToUseM)}M"
        }
        val formatF = "${decimalFormat.format(inToFreeG)}G"
        val spanStr = SpannableStringBuilder("已下载$formatM,剩余空间$formatF")
        val 已下载detailFcs = ForegroundColorSpan(appContext.resources.getColor(R.color.video_mc_space_txt))
        //已下载的大小着色
        spanStr.setSpan(已下载detailFcs, 3, 3 + formatM.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val 剩余空间fc = ForegroundColorSpan(appContext.resources.getColor(R.color.video_mc_space_txt))
        //剩余空间的大小着色
        spanStr.setSpan(剩余空间fc, 8 + formatM.length, 8 + formatM.length + formatF.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        view.text = spanStr
    }
}
