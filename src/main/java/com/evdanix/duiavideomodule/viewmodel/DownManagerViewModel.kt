/*
 * Prepares download-manager data for the UI: a storage usage line, the downloaded courses, the
 * current download, the pending task list and the downloaded chapters of one course. The reads go
 * through VideoDownUtils and are either returned directly or published to the MutableLiveData
 * fields with postValue, so observers receive them on the main thread even when called from a
 * worker. The changeVideoDownState overloads and changeVideoDowningData copy live progress from
 * DuiaDownData or VideoDownUtils into objects the caller already holds, changing them in place.
 * The list overload of changeVideoDownState also sets isAllNoDownload, which callers read back
 * through isAllNoDownload().
 */
package com.evdanix.duiavideomodule.viewmodel

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.evdanix.duiadown.DuiaDownData
import com.evdanix.duiavideomiddle.base.appContext
import com.evdanix.duiavideomiddle.bean.DownChapters
import com.evdanix.duiavideomiddle.bean.DownCourse
import com.evdanix.duiavideomiddle.bean.DownloadTask
import com.evdanix.duiavideomiddle.bean.Lecture
import com.evdanix.duiavideomiddle.dao.VideoListDao
import com.evdanix.duiavideomiddle.utils.PrefsStore
import com.evdanix.duiavideomiddle.utils.VideoDownUtils
import com.evdanix.duiavideomodule.R
import com.evdanix.textdown.DownTaskEntity
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.utils.FileUtils
import java.text.DecimalFormat

class DownManagerViewModel : BaseViewModel() {

    var downCourses = MutableLiveData<List<DownCourse>>()
    /**
     * Written only through setAllNoDownload, which the list overload of changeVideoDownState calls
     * after counting failed tasks.
     */
    private var isAllNoDownload: Boolean = false
    var downloadedChapters = MutableLiveData<List<DownChapters>>()
    var downloading = MutableLiveData<DownTaskEntity>()

    fun isAllNoDownload(): Boolean = isAllNoDownload

    fun setAllNoDownload(allNoDownload: Boolean) {
        isAllNoDownload = allNoDownload
    }

    /**
     * Builds a two-part text of downloaded size and free space, colouring each number with
     * video_mc_space_txt, and sets it on the given TextView.
     */
    fun setCacheSizeAndTotalSize(view: TextView) {
        var remainSize = arrayOf(0.0, 0.0, 0.0).first()
        var downSize = 0.0
        // When getRoomList returns null both sizes stay 0.0, so the text shows "0M" and ".00G".
        FileUtils.getRoomList(FileUtils.STORAGE_PATH)?.let {
            remainSize = it[FileUtils.LEAVE_ROOM]
            // The stored total under "videodownsize" is divided by 1024 twice, so a stored
            // 1610612736 becomes 1536.0 and is treated as megabytes below.
            downSize = PrefsStore.getLong(AppContextHelper.getContext(), "videodownsize", 0)
                .toDouble() / 1024.0 / 1024.0
        }

        val dec = DecimalFormat("#.00")
        var downLength = "0M"
        // Above 1024 the value is shown in G: 1536.0 becomes 1.5 and formats as "1.50G"; 300.0
        // stays "300.00M". The "#.00" pattern drops a leading zero, so 0.5 would show ".50M".
        if (downSize <= 0) {
            downLength = "0M"
        } else if (downSize > 1024) {
            val gb = downSize / 1024
            downLength = dec.format(gb) + "G"

        } else {
            downLength = dec.format(downSize) + "M"
        }

        // remainSize is printed as is with a G suffix; no unit conversion happens here.
        var rmLength = "${dec.format(remainSize)}G"
        val text = "已下载$downLength,剩余空间$rmLength"
        val spannableStringBuilder = SpannableStringBuilder(text)
        // The prefix before downLength is three characters, so the first span covers exactly
        // downLength: for "1.50G" it runs from 3 to 8.
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(appContext.resources.getColor(R.color.video_mc_space_txt)),
            3,
            3 + downLength.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Three prefix characters plus the five-character separator give offset 8; with "1.50G"
        // and "12.30G" this span runs from 13 to 19, the end of the text.
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(appContext.resources.getColor(R.color.video_mc_space_txt)),
            8 + downLength.length,
            8 + downLength.length + rmLength.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        view.text = spannableStringBuilder


    }


    fun getDownloadingVideo() {
        // Posts whatever getCurrentDownNormalVideo returns, including null when nothing is
        // downloading.
        downloading.postValue(VideoDownUtils.getCurrentDownNormalVideo())
    }

    fun getDownCourse() {
        downCourses.postValue(VideoDownUtils.getNormalVideoDownCourse())
    }

    fun getDownloadingVideoData(): DownTaskEntity? {
        return VideoDownUtils.getCurrentDownNormalVideo()
    }

    /**
     * Copies each entity from getDownloadVideo into a new DownloadTask with check reset to false,
     * so edits to the result do not touch the source entities.
     */
    fun getDownloadingVideoList(): List<DownloadTask> {
        val downloadTasks = arrayListOf<DownloadTask>()
        VideoDownUtils.getDownloadVideo().forEach {
            val downloadTask = DownloadTask()
            downloadTask.chapterId = it.chapterId
            downloadTask.check = false
            downloadTask.chapterName = it.chapterName
            downloadTask.chapterOrder = it.chapterOrder
            downloadTask.classArg1 = it.classArg1
            downloadTask.video_videoLength = it.video_videoLength
            downloadTask.skuId = it.skuId
            downloadTask.skuName = it.skuName
            downloadTask.classID = it.classID
            downloadTask.classImg = it.classImg
            downloadTask.column1 = it.column1
            downloadTask.column2 = it.column2
            downloadTask.courseId = it.courseId
            downloadTask.className = it.className
            downloadTask.courseName = it.courseName
            downloadTask.courseOrder = it.courseOrder
            downloadTask.customJson = it.customJson
            downloadTask.downType = it.downType
            downloadTask.downUrl = it.downUrl
            downloadTask.end = it.end
            downloadTask.start = it.start
            downloadTask.status = it.status
            downloadTask.fileName = it.fileName
            downloadTask.filePath = it.filePath
            downloadTask.roomId = it.roomId
            downloadTask.videoId = it.videoId
            downloadTask.video_player_type = it.video_player_type
            downloadTasks.add(downloadTask)
        }
        return downloadTasks
    }

    fun getDownCourseData(): List<DownCourse> {
        return VideoDownUtils.getNormalVideoDownCourse()
    }

    /**
     * Groups a course's downloaded videos into chapters with their lectures and posts the list;
     * when the course has no downloaded videos nothing is posted and observers keep the previous
     * value.
     */
    fun getDownloadedChapters(courseId: Long) {
        val normalVideodDowns = VideoDownUtils.getNormalVideodDowned(courseId)
        if (normalVideodDowns.isNotEmpty()) {
            val downChapterList = arrayListOf<DownChapters>()
            val downChapters = arrayListOf<Lecture>()
            // Entries are grouped by chapterId. The downChapters buffer is reloaded whenever the
            // current entry's chapter is taken up.
            normalVideodDowns.sortedWith(ChapterOrderComparator<DownTaskEntity>())
                .forEach { downTaskEntity ->
                    var downChapter: DownChapters? =
                        downChapterList.firstOrNull { it.chapterId == downTaskEntity.chapterId }
                    if (downChapter == null) {
                        downChapters.clear()
                        // videodown没有章节名称排序等相关数据
                        val chapters = VideoListDao.getInstence(appContext)
                            .getChaptersByChapterId(downTaskEntity.chapterId)
                            ?: return@forEach
                        downChapter = DownChapters().also {
                            it.chapterId = downTaskEntity.chapterId
                            it.chapterName = chapters.chapterName
                            it.chapterOrder = chapters.chapterOrder
                            it.coureseId = downTaskEntity.courseId
                            it.lectures = arrayListOf()
                        }
                    } else {
                        // The chapter's lectures are rebuilt from the buffer, which is reloaded
                        // with that chapter's own lectures. Removing and re-adding moves the
                        // chapter to the end; the final sort restores the order.
                        downChapters.clear()
                        downChapters.addAll(downChapter.lectures)
                        downChapter.lectures.clear()
                        downChapterList.remove(downChapter)
                    }

                    // A lecture matches when its id, as text, equals the entity's downUrl, e.g.
                    // lecture id 1234 matches downUrl "1234"; the matched lecture gets the file
                    // path as downPath.
                    VideoListDao.getInstence(appContext)
                        .getLectureByChapterId(appContext, downTaskEntity.chapterId)?.firstOrNull {
                            it.id.toString() == downTaskEntity.downUrl
                        }?.let {
                            it.downPath = downTaskEntity.filePath
                            downChapters.add(it)
                        }


                    // The chapter is added back even when no lecture matched, so a new chapter can
                    // appear with an empty lectures list.
                    downChapter.lectures.addAll(downChapters)
                    downChapter.lectures.sortWith(LectureComparator<Lecture>())
                    downChapterList.add(downChapter)
                }
            // The re-adds above leave the chapters out of order, so this sort by chapterOrder sets
            // the final order.
            downChapterList.sortWith(ChapterComparator<DownChapters>())
            downloadedChapters.postValue(downChapterList)
        }
    }

    /**
     * Updates status, start and end of the caller's entries from active tasks with downType 99 and
     * classArg1 3, matched by downUrl. Returns false only when such tasks exist but none matches
     * an entry.
     */
    fun changeVideoDownState(downloadEntities: MutableList<DownloadTask>): Boolean {
        var isComplete = true
        //  update down status
        val downingCourse =
            DuiaDownData.getDownTasks().values.filter { it.downType == 99 && it.classArg1 == 3 }
        // With no matching active tasks the list is untouched, true is returned and
        // isAllNoDownload keeps its value.
        if (!downingCourse.isNullOrEmpty()) {
            isComplete = false
            var downError = 0
            downingCourse.forEach {
                val task = downloadEntities.firstOrNull { _t -> _t.downUrl.toString() == it.downUrl }
                task?.run {
                    // Any status other than 200, 400 or 100 counts toward downError.
                    if (it.status != 200 && it.status != 400 && it.status != 100) {
                        downError++
                    }
                    status = it.status
                    start = it.start
                    end = it.end
                    // 400下在完成则删除item
                    if (it.status == 400) {
                        // Removing from downloadEntities is possible here because the loop
                        // iterates downingCourse, not this list.
                        downloadEntities.remove(this)
                    }
                    isComplete = true
                }
            }
            // Compared against the size after removals: two remaining entries both with status 300
            // give 2 >= 2, so the flag becomes true; if every entry was removed with no errors, 0
            // >= 0 also sets it true.
            setAllNoDownload(downError >= downloadEntities.size)
        }
        return isComplete
    }


    /**
     * Fills the given entity with the fields of the first active task (downType 99, classArg1 3)
     * whose downUrl equals its own; returns true on a match, otherwise false with the entity
     * unchanged.
     */
    fun changeVideoDownState(downloadEntity: DownTaskEntity): Boolean {
        val downTask =
            DuiaDownData.getDownTasks().values.firstOrNull { it.downType == 99 && it.classArg1 == 3 && downloadEntity.downUrl == it.downUrl }

        return downTask?.run {
            Log.e("Video", "downTmp:$this  ")
            downloadEntity.id = this.id
            downloadEntity.skuId = this.skuId
            downloadEntity.skuName = this.skuName
            downloadEntity.classID = this.classID
            downloadEntity.roomId = this.roomId
            downloadEntity.videoId = this.videoId
            downloadEntity.chapterId = this.chapterId
            downloadEntity.courseName = this.courseName
            downloadEntity.status = this.status
            downloadEntity.end = this.end
            downloadEntity.start = this.start
            downloadEntity.chapterOrder = this.chapterOrder
            downloadEntity.className = this.className
            downloadEntity.downUrl = this.downUrl
            downloadEntity.courseId = this.courseId
            downloadEntity.video_videoLength = this.video_videoLength
            downloadEntity.chapterName = this.chapterName
            downloadEntity.fileName = this.fileName
            downloadEntity.classImg = this.classImg
            downloadEntity.downType = this.downType
            downloadEntity.column1 = this.column1
            downloadEntity.courseOrder = this.courseOrder
            downloadEntity.filePath = this.filePath
            downloadEntity.column2 = this.column2
            downloadEntity.customJson = this.customJson
            Log.e("Video", "downloadEntity:$downloadEntity  ")
            true
        } ?: false

    }

    /**
     * Copies the fields of the current download from VideoDownUtils into the given entity; returns
     * false and leaves it unchanged when nothing is downloading.
     */
    fun changeVideoDowningData(downloadEntity: DownTaskEntity): Boolean {
        return VideoDownUtils.getCurrentDownNormalVideo()?.run {
            downloadEntity.id = this.id
            downloadEntity.skuId = this.skuId
            downloadEntity.skuName = this.skuName
            downloadEntity.classID = this.classID
            downloadEntity.roomId = this.roomId
            downloadEntity.videoId = this.videoId
            downloadEntity.chapterId = this.chapterId
            downloadEntity.courseName = this.courseName
            downloadEntity.status = this.status
            downloadEntity.end = this.end
            downloadEntity.start = this.start
            downloadEntity.chapterOrder = this.chapterOrder
            downloadEntity.className = this.className
            downloadEntity.downUrl = this.downUrl
            downloadEntity.courseId = this.courseId
            downloadEntity.video_videoLength = this.video_videoLength
            downloadEntity.chapterName = this.chapterName
            downloadEntity.fileName = this.fileName
            downloadEntity.classImg = this.classImg
            downloadEntity.downType = this.downType
            downloadEntity.column1 = this.column1
            downloadEntity.courseOrder = this.courseOrder
            downloadEntity.filePath = this.filePath
            downloadEntity.column2 = this.column2
            downloadEntity.customJson = this.customJson
            true
        } ?: false
    }
}
