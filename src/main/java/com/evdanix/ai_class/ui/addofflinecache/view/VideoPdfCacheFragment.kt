/*
 * One page of the offline cache screen. It flattens the chapters from ChaptersCacheEvent into a
 * course list and keeps msList for page types 3 and 4; both are shown through VideoPdfAdapter.
 * Tapping a row calls cache, which queues the item in DuiaDownManager and marks it as waiting.
 * Both lists are filled in place, so the adapter built in onCreateView always shows the latest
 * event.
 */
package com.evdanix.ai_class.ui.addofflinecache.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ai_class.R
import com.evdanix.ai_class.entity.CourseBean
import com.evdanix.ai_class.entity.LearnParamBean
import com.evdanix.ai_class.event.ChaptersCacheEvent
import com.evdanix.ai_class.ui.addofflinecache.adapter.VideoPdfAdapter
import com.evdanix.duiadown.DuiaDownManager
import com.evdanix.module_frame.ai_class.TeacherDialogueBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 离线听课的一页（downType 1 课程视频，2 课程讲义，3 微课视频，4 微课讲义）：按章节列出课程，
 * 点一项把它加入下载队列
 */
class VideoPdfCacheFragment : Fragment() {

    private var downType = 1
    private var courseData: LearnParamBean? = null
    private val courses = ArrayList<CourseBean>()
    private val msList = ArrayList<TeacherDialogueBean>()
    private var adapter: VideoPdfAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        downType = arguments?.getInt("downType", 1) ?: 1
        // Registered in onCreate and removed in onDestroy, not tied to the view, so an event that
        // arrives before onCreateView still fills the lists; adapter?. simply skips the refresh
        // until the adapter exists.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = inflater.inflate(R.layout.ai_fragment_video_pdf_cache, container, false) as RecyclerView
        list.layoutManager = LinearLayoutManager(context)
        adapter = VideoPdfAdapter(requireContext(), courses, msList, downType) { cache(it) }
        list.adapter = adapter
        // 页面晚于章节数据建好时，取页面已有的数据
        (activity as? VideoAndPdfCacheActivity)?.let { onChaptersCacheEvent(ChaptersCacheEvent(it.chapters, it.courseData, it.msData)) }
        return list
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChaptersCacheEvent(event: ChaptersCacheEvent) {
        courseData = event.courseData
        courses.clear()
        event.chapters?.forEach { chapter ->
            chapter.courseList?.forEach {
                // Each course gets its chapter's name copied in because the flat list loses the
                // chapter grouping, and cache passes that name on to the download task.
                it.chapterName = chapter.chapterName
                courses.add(it)
            }
        }
        msList.clear()
        event.msData?.let { msList.addAll(it) }
        adapter?.notifyDataSetChanged()
    }

    /** 视频为下载类型 20，讲义为 40；加入（或已在）队列的一项显示为等待中 */
    private fun cache(position: Int) {
        // Nothing is queued until an event has supplied the class data.
        val data = courseData ?: return
        val pdf = downType == 2 || downType == 4
        val type = if (pdf) 40 else 20
        // Page types 1 and 2 index courses, while 3 and 4 index msList. Example: page type 4 gives
        // pdf true and download type 40, takes the dialogue branch, and passes its pptUrl instead
        // of its id.
        val result = if (downType <= 2) {
            val course = courses[position]
            DuiaDownManager.getInstance().addTask(type, course.courseId.toLong(), data.skuId, "", data.classId.toString(),
                    data.className, data.classImg, 0, "", "", course.courseId.toString(), course.chapterName, 0,
                    course.courseName, position, course.videoLength, "", "", "", null, 0L)
        } else {
            val dialogue = msList[position]
            DuiaDownManager.getInstance().addTask(type, dialogue.id.toLong(), data.skuId, "", data.classId.toString(),
                    data.className, data.classImg, 0, dialogue.videoId, dialogue.ccRoomId,
                    if (pdf) dialogue.pptUrl else dialogue.id.toString(), "", 0, dialogue.name, position, "", "", "", "", null, 0L)
        }
        // Only results 10 and 20 set state 100 in the field for this page type; any other result
        // leaves the row unchanged.
        if (result == 10 || result == 20) {
            when (downType) {
                1 -> courses[position].down_state = 100
                2 -> courses[position].pdf_down_state = 100
                3 -> msList[position].downState = 100
                else -> msList[position].statePdf = 100
            }
            adapter?.notifyItemChanged(position)
        }
    }
}
