/*
 * Wraps the shared download manager for ordinary course videos. It creates tasks, queries them,
 * groups them by course, pauses, starts and deletes them, and measures their storage. Every query
 * reads the same task map from DuiaDownData.getDownTasks() and keeps only entries whose downType
 * is 99 and, in most queries, whose classArg1 is 3. A task added with another classArg1 is
 * therefore stored but missed by most lookups. The lecture id travels in downUrl as a string, and
 * all lecture lookups compare downUrl with lectureId.toString(). initDown has to run before the
 * other calls, because it initializes the download managers, registers network-change forwarding,
 * and starts background size scans.
 */
package com.evdanix.duiavideomiddle.utils

import android.app.Activity
import android.os.Environment
import android.util.Log
import com.evdanix.duiadown.DuiaDownData
import com.evdanix.duiadown.DuiaDownManager
import com.evdanix.duiadown.DuiaDownTools
import com.evdanix.duiavideomiddle.bean.DownCourse
import com.evdanix.textdown.DownTaskEntity
import com.evdanix.textdown.manager.TextDownInitializer
import com.evdanix.textdown.manager.TextDownManager
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.tool_core.net.NetworkWatcher
import com.evdanix.videodown.VideoUrlParameter
import com.google.gson.Gson
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 普通视频下载工具类
 */
object VideoDownUtils {

    /**
     *
     * @param classId                   班级id
     * @param className                 班级名称
     * @param classImg                  班级图片
     * @param classArg1                 班级类型
     * @param chapterId                 章节id
     * @param chapterName               章节名称
     * @param chapterOrder              第几章节到的讲次
     * @param lectureId                 讲次id
     * @param lectureName               讲次名称
     * @param lectureOrder              第几节到的讲次
     * @param videoLine                 视频线路
     * @param videoType                 视频类型
     * @param videofrom                 视频来源
     * @param customJson                自定义数据
     */
    fun addVideoDown(
        classId: Long,
        className: String,
        classImg: String?,
        classArg1: Int,
        chapterId: Long,
        chapterName: String,
        chapterOrder: Int,
        lectureId: Long,
        lectureName: String,
        lectureOrder: Int,
        videoLine: Int,
        videoType: Int,
        videofrom: Int,
        customJson: String?
    ) {
        // The course id is written twice, once as the string classID and once through setCourseId.
        // Later filters match on courseId.
        val temp = DownTaskEntity()
        temp.downType = 99
        temp.classID = classId.toString()
        temp.className = className
        temp.classImg = classImg
        temp.classArg1 = classArg1
        temp.setCourseId(classId)
        temp.setCourseName(className)
        temp.setChapterId(chapterId)
        temp.setChapterName(chapterName)
        temp.setChapterOrder(chapterOrder)
        // The lecture id is stored in downUrl as text. clickDownItem and the lecture lookups find
        // this task by comparing downUrl with lectureId.toString().
        temp.downUrl = lectureId.toString()
        temp.skuName = lectureName
        temp.courseOrder = lectureOrder
        // The caller's customJson goes into column1, because customJson itself is overwritten with
        // the serialized VideoUrlParameter on the next line.
        temp.column1 = customJson
        temp.customJson = Gson().toJson(
            VideoUrlParameter(
                temp.getCourseId(),
                lectureId,
                videoLine, videoType, videofrom
            )
        )
        // This assigns a shared field on DuiaDownManager rather than a per-task field, and the
        // value stays in place after this call.
        DuiaDownManager.alreadyDownToast = "已加入下载队列"
        DuiaDownManager.getInstance().addTask(temp)
    }

    /**
     * 获取已经下载完成的课程列表
     * @return                          课程列表
     */
    fun getNormalVideoDownCourse(): List<DownCourse> {
        // The list is sorted by descending id before grouping, so for each course the task with
        // the highest id supplies the name and image of its DownCourse.
        val workList = DuiaDownData.getDownTasks().values.filter {
            it.classArg1 == 3 && it.downType == 99 && it.status == 400
        }.sortedWith(DownIdDescComparator())
        val downCourseList: MutableList<DownCourse> = mutableListOf()
        // Tasks are grouped by courseId with a linear scan of the courses built so far. For
        // example, ids 5 (course A, end 10), 3 (A, end 20) and 2 (B, end 7) give A with 2 videos
        // and size 30, then B with 1 video and size 7.
        workList.forEach {
            var downCourse: DownCourse? = null
            for (course in downCourseList) {
                if (course.courseId == it.courseId) {
                    downCourse = course
                    break
                }
            }
            // The first task seen for a course starts its entry with a count of 1 and its own end
            // as the size.
            if (downCourse == null) {
                downCourseList.add(
                    DownCourse(
                        it.courseId,
                        it.courseName,
                        it.classImg,
                        1,
                        it.end
                    )
                )
            } else {
                downCourse!!.videoNum += 1
                downCourse!!.videosSize += it.end
            }
        }
        return downCourseList
    }

    /**
     * 获取该班级已经下载完成的讲次列表
     * @param courseId                          课程id
     */
    fun getNormalVideodDowned(courseId: Long): List<DownTaskEntity> {
        // Unlike getNormalVideoDownCourse this result is not sorted, so it follows the iteration
        // order of the task map.
        return DuiaDownData.getDownTasks().values.filter {
            it.classArg1 == 3 && it.downType == 99 && it.courseId == courseId && it.status == 400
        }
    }

    /**
     * 获取该班级所有下载的讲次列表
     * @param courseId                          课程id
     */
    fun getNormalVideodDown(courseId: Long): List<DownTaskEntity> {
        return DuiaDownData.getDownTasks().values.filter {
            it.classArg1 == 3 && it.downType == 99 && it.courseId == courseId
        }
    }

    /**
     * 获取已经下载完成的某个讲次
     * @param courseId                          课程id
     * @param lectureId                          讲次id
     */
    fun getNormalVideodDowned(courseId: Long, lectureId: Long): DownTaskEntity? {
        // All five conditions must match, and the first matching value is returned. The result is
        // null when the lecture is absent or its status is not 400.
        return DuiaDownData.getDownTasks().values.firstOrNull {
            it.classArg1 == 3 && it.downType == 99 &&
                    it.courseId == courseId && it.downUrl == lectureId.toString() && it.status == 400
        }
    }

    /**
     * 获取所有正在下载的讲次列表
     */
    fun getDownloadVideo(): List<DownTaskEntity> {
        // Sorting happens before filtering, so the result is in ascending id order. The courseId
        // overload below returns map order instead.
        return DuiaDownData.getDownTasks().values.sortedWith(DownloadOrderComparator()).filter {
            it.classArg1 == 3 && it.downType == 99 && it.status != 400
        }
    }

    /**
     * 获取该班级所有正在下载的讲次列表
     * @param courseId                          课程id
     */
    fun getDownloadVideo(courseId: Long): List<DownTaskEntity> {
        return DuiaDownData.getDownTasks().values.filter {
            it.classArg1 == 3 && it.downType == 99 &&
                    it.status != 400 && it.courseId == courseId
        }
    }

    /**
     * 获取排在最前面正在下载的讲次
     */
    fun getCurrentDownNormalVideo(): DownTaskEntity? {
        // It returns the non-400 task with the lowest id. For example, among ids 7 (status 400), 9
        // and 12, the task with id 9 is returned.
        return DuiaDownData.getDownTasks().values.sortedWith(CurrentDownComparator())
            .firstOrNull { it.classArg1 == 3 && it.downType == 99 && it.status != 400 }
    }

    /**
     *获取所有正在下载的讲次数量
     */
    fun getCurrentDownNormalVideoNum(): Int {
        // This counts the same set that getDownloadVideo() returns, without sorting.
        return DuiaDownData.getDownTasks().values.filter {
            it.classArg1 == 3 && it.downType == 99 && it.status != 400
        }.size
    }

    /**
     * 点击某个下载任务
     * @param courseId                      课程id
     * @param lectureId                     讲次id
     */
    fun clickDownItem(courseId: Long, lectureId: Long, context: Activity) {
        // Unlike the other lookups this one does not check classArg1, so any downType 99 task with
        // a matching lecture and course qualifies.
        val task = DuiaDownData.getDownTasks().values.firstOrNull {
            (it.downType == 99 && it.downUrl == lectureId.toString() &&
                    it.courseId == courseId)
        }
        // If nothing matches, the click is ignored.
        task?.let {
            DuiaDownTools.getTools().clickAction(context, it)
        }
    }

    /**
     * 暂停所有下载中的任务
     */
    fun pauseAllNormalVideo(courseId: Long?) {
        // The work runs on a new thread, so statuses may still be unchanged when the method
        // returns. A null courseId applies the pause to every course.
        Thread(Runnable {
            val task = DuiaDownData.getDownTasks().values.filter {
                it.classArg1 == 3 && it.downType == 99 &&
                        (if (courseId == null) true else it.courseId == courseId)
            }
            task.forEach {
                // Tasks with status 400 or 500 keep their status, and every other task is moved to
                // status 300.
                if (it.status != 400 && it.status != 500) {
                    DuiaDownTools.getTools().changeStatus(it, 300)
                }
            }
        }).start()
    }

    /**
     * 开始下载所有下载数据
     */
    fun startAllNormalVideo(activity: Activity) {
        // The 99 passed here is the same downType that addVideoDown gives every task.
        DuiaDownManager.getInstance().startAll(activity, 99)
    }

    /**
     * 删除所有已经下载数据
     */
    fun deleteDownloadedVideo(courseId: Long?) {
        // Only tasks with status 400 are deleted. deleteNormalVideo below deletes tasks in any
        // status.
        Thread(Runnable {
            val task = DuiaDownData.getDownTasks().values.filter {
                it.classArg1 == 3 && it.downType == 99 &&
                        it.status == 400 &&
                        (if (courseId == null) true else it.courseId == courseId)
            }
            task.forEach {
                // Deletion is keyed by fileName, not by task id.
                DuiaDownManager.getInstance().delete(it.fileName)
            }
        }).start()
    }


    /**
     * 删除所有下载数据
     */
    fun deleteNormalVideo(courseId: Long?) {
        // Same thread and filter pattern as deleteDownloadedVideo but without the status check, so
        // unfinished tasks are removed as well.
        Thread(Runnable {
            val task = DuiaDownData.getDownTasks().values.filter {
                it.classArg1 == 3 && it.downType == 99 &&
                        (if (courseId == null) true else it.courseId == courseId)
            }
            task.forEach {
                DuiaDownManager.getInstance().delete(it.fileName)
            }
        }).start()
    }

    /**
     * 删除某课程下某个讲次数据
     */
    fun deleteNormalVideoByLectureId(courseId: Long?, lectureId: Long) {
        // A null courseId removes this lecture's tasks from every course that has it.
        Thread(Runnable {
            val task = DuiaDownData.getDownTasks().values.filter {
                it.classArg1 == 3 && it.downType == 99 &&
                        it.downUrl == lectureId.toString() &&
                        (if (courseId == null) true else it.courseId == courseId)
            }
            task.forEach {
                DuiaDownManager.getInstance().delete(it.fileName)
            }
        }).start()
    }

    /**
     * 初始化下载模块
     */
    fun initDown() {
        // The text-download side is initialized, and its manager instance created, before
        // DuiaDownManager.init runs.
        TextDownInitializer.init()
        TextDownManager.getInstance()
        DuiaDownManager.getInstance().init(AppContextHelper.getAppContext())
        // Network-change forwarding is registered only after a two-second timer. Each change
        // passes the watcher's current netType on to DuiaDownManager.
        ViewClickHelper.timer(TimeUnit.SECONDS, 2L, null) {
            NetworkWatcher.getInstance().register {
                DuiaDownManager.getInstance().onNetChange(NetworkWatcher.getInstance().netType)
            }
        }
        // The two scans run one after the other on the IO dispatcher, so the course scan always
        // finishes before the size check starts.
        MainScope().launch(Dispatchers.IO) {
            getCourseFileSize()
            getFileSize()
        }
    }

    /**
     * 获取已经下载的讲次大小
     */
    fun getFileSize() {
        try {
            // The directory size is cached under "videodownsize". Any stored value above zero
            // skips the disk walk.
            var size = PrefsStore.getLong(
                AppContextHelper.getAppContext(),
                "videodownsize",
                0L
            )
            // When the directory is missing, the value stored is 0, so the walk is attempted again
            // on the next call.
            if (size <= 0) {
                val filePath =
                    Environment.getExternalStorageDirectory()
                        .toString() + "/Android/data/" + AppContextHelper.getAppContext().packageName + "/files/video/"
                val video = File(filePath)
                if (video.exists()) {
                    size = DateUtils2.getDirSize(video)
                }
                PrefsStore.putLong(
                    AppContextHelper.getAppContext(),
                    "videodownsize",
                    size
                )
            }
            // The end values of all tasks with status 400 are added up. For example, a cached 5000
            // plus ends of 100 and 200 logs size:5000 newsize:5300.
            var newsize: Double = 0.0
            val task = DuiaDownData.getDownTasks().values.filter {
                it.classArg1 == 3 && it.downType == 99 &&
                        it.status == 400
            }
            task.forEach {
                newsize += it.end
            }
            Log.e("VideoTask", "size:" + size + " newsize:" + (size + newsize))
        } catch (e: Exception) {

        }
    }

    /**
     * 获取已经下载的讲次大小
     */
    fun getCourseFileSize() {
        try {
            // The flag "videodownsizeCheck" makes the course-directory scan run at most once after
            // it has succeeded.
            val check =
                PrefsStore.getBoolean(
                    AppContextHelper.getAppContext(),
                    "videodownsizeCheck",
                    false
                )
            if (!check) {
                val filePath =
                    Environment.getExternalStorageDirectory().toString() + "/Android/data/" +
                            AppContextHelper.getAppContext().packageName + "/files/video/"
                val video = File(filePath)
                if (video.exists()) {
                    DateUtils2.scanCourseDir(video)
                }
                // The flag is set even when the directory does not exist. If scanCourseDir throws,
                // this line is skipped, so the scan runs again on a later call.
                PrefsStore.putBoolean(
                    AppContextHelper.getAppContext(),
                    "videodownsizeCheck", true
                )
            }
        } catch (e: Exception) {

        }
    }
}
