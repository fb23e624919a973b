/*
 * Works out the single most urgent class notice for the current account and SKU and sends it as an
 * in-process broadcast. refreshNotices either builds a CourseNoticeViewModel scoped to the
 * activity and attaches one observer to its myClassList, or, when the stored model already belongs
 * to that activity, only asks it to refetch today's public classes. The observer merges live and
 * upcoming AI classes with today's booked public classes. It drops ids that markNoticeRead has
 * saved under the same preference key, sorts by time then type, and broadcasts only the first
 * notice.
 */
package com.android.duia.courses.uitls

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.duia.courses.model.BroadCastEvent
import com.android.duia.courses.model.CourseNoticeBean
import com.android.duia.courses.model.PublicClassBean
import com.android.duia.courses.ui.CoursesMainFragment
import com.android.duia.courses.viewmodel.CourseNoticeViewModel
import com.evdanix.frame.AccountManager
import com.evdanix.frame.FrameHelper
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.tool_core.utils.DateUtils2
import com.google.gson.GsonBuilder

class CourseNoticeUtil {

    companion object {
        /**
         * Held in the companion object for the activity last passed in; a new activity (a new main
         * screen) gets its own.
         */
        private lateinit var viewModel: CourseNoticeViewModel
        fun refreshNotices(activity: FragmentActivity) {
            // The first call for an activity only builds the view model and attaches the observer.
            // Later calls just refetch and rely on that single observer.
            if (::viewModel.isInitialized && viewModel === ViewModelProvider(activity)[CourseNoticeViewModel::class.java]) {
                viewModel.fetchTodayPublicClasses(FrameHelper.getSkuId(activity).toInt())
            } else {
                initViewModel(activity)
            }
        }

        fun markNoticeRead(noticeId: String, context: Context) {
            // This is the same user-plus-SKU key the observer reads, so an id saved here is
            // skipped there only while the account and SKU match.
            val key = BroadCastEvent.getCourseNoticeKey(AccountManager.getUserId().toInt(), FrameHelper.getSkuId(context).toInt())
            val noticedSet = PrefUtils.readStringSet(context, key) ?: mutableSetOf()
            // A new set is built and saved, so the set read back is left untouched. Marking the
            // same id twice collapses into one entry.
            val newNoticedSet = mutableSetOf(noticeId)
            newNoticedSet.addAll(noticedSet)
            PrefUtils.saveStringSet(context, key, newNoticedSet)
        }

        private fun initViewModel(activity: FragmentActivity) {
            viewModel = ViewModelProvider(activity)[CourseNoticeViewModel::class.java]
            viewModel.fetchTodayPublicClasses(FrameHelper.getSkuId(activity).toInt())
            // The observer runs only when myClassList emits. It reads whatever
            // todayBookedPublicClasses holds at that moment, so public classes that arrive later
            // show up on a later emission.
            viewModel.myClassList.observe(activity, Observer<List<ClassListBean>> { classList ->
                val noticeList = mutableListOf<CourseNoticeBean>()

                // 今日已预约
                val todayBookedPublicClasses = viewModel.todayBookedPublicClasses.value
                Log.d("CourseNoticeUtil", "todayBookedPublicClasses :$todayBookedPublicClasses")

                // 正在上课
                val livingAiClasses = classList.filter { it.todayCourseStatus == 2 }
                val livingPublicClasses = todayBookedPublicClasses?.filter { it.states == 1 }
                // The "&Living" suffix keeps a live notice's id apart from the same class's
                // upcoming id, so marking one read does not hide the other.
                livingAiClasses.forEach {aiClassBean ->
                    // ID拼接课程tab
                    val id = "${aiClassBean.classId}&${CoursesMainFragment.myClassTabIndex}&Living"
                    // A time of -1 sorts live notices ahead of every scheduled one and later
                    // selects the "正在上课" text.
                    noticeList.add(CourseNoticeBean(id, 0, null, aiClassBean, -1, false))
                }
                livingPublicClasses?.forEach {publicClassBean ->
                    val id = "${publicClassBean.id}&${CoursesMainFragment.publicClassTabIndex}&Living"
                    noticeList.add(CourseNoticeBean(id, 1, publicClassBean, null, -1, false))
                }

                // 未完成
                val aiClassList = classList.filter { it.isHasTodayCourse && it.todayCourseStatus == 1 }.sortedBy { it.todayCourseStartTime }
                val unfinishedPublicClasses = todayBookedPublicClasses?.filter { it.states == 0 }?.sortedBy { it.startDate }
                aiClassList.forEach { aiClassBean ->
                    // ID拼接课程tab
                    val id = "${aiClassBean.classId}&${CoursesMainFragment.myClassTabIndex}"
                    // Scheduled AI notices pass no class bean, so their broadcast carries only the
                    // id and the text.
                    noticeList.add(CourseNoticeBean(id, 0, null, null, aiClassBean.todayCourseStartTime, false))
                }

                unfinishedPublicClasses?.forEach { publicClassBean ->
                    val id = "${publicClassBean.id}&${CoursesMainFragment.publicClassTabIndex}"
                    // The public class's startTime is joined with today's date to get a timestamp
                    // that is comparable with the AI start times.
                    noticeList.add(CourseNoticeBean(id, 1, null, null, DateUtils2.mergeDateTime(System.currentTimeMillis(), publicClassBean.startTime), false))
                }

                val key = BroadCastEvent.getCourseNoticeKey(AccountManager.getUserId().toInt(), FrameHelper.getSkuId(activity).toInt())
                val noticedSet = PrefUtils.readStringSet(activity, key)
                Log.d("CourseNoticeUtil", "noticedSet :$noticedSet")

                Log.d("CourseNoticeUtil", "noticeList :$noticeList")
                // A null set means nothing has been marked read yet, so every notice is kept.
                val filterNoticeList = if (noticedSet != null)
                    // Ties on time put type 0 (AI) before type 1 (public). For example, an AI
                    // class and a public class both at 10:00 yield the AI notice.
                    noticeList.filter { !noticedSet.contains(it.id) }.sortedWith(compareBy<CourseNoticeBean>({ it.time }, { it.type }))
                else
                    noticeList.sortedWith(compareBy<CourseNoticeBean>({ it.time }, { it.type }))
                Log.d("CourseNoticeUtil", "noticeList filter :$filterNoticeList")
                if (filterNoticeList.isNotEmpty()) {
                    val firstNotice = filterNoticeList[0]
                    // A 09:30 start gives "09:30有课", while any live notice gives "正在上课".
                    val noticeContent = if (firstNotice.time < 0) "正在上课" else "${DateUtils2.formatTime(firstNotice.time, "HH:mm")}有课"
                    broadcastNotice(activity, firstNotice.id, noticeContent, firstNotice.publicClassBean, firstNotice.aiClassBean)
                }
            })
        }

        /**
         * The id goes under COURSE_TAB_INDEX because it embeds the tab index. Bean JSON keys are
         * added only when a bean is present, so receivers must treat them as optional.
         */
        private fun broadcastNotice(activity: FragmentActivity, id: String, noticeContent: String, publicClassBean: PublicClassBean?, aiClassBean: ClassListBean?) {
            val intent = Intent("COURSE_NOTICE_ACTION")
            val bundle = Bundle()
            bundle.putString("COURSE_TAB_INDEX", id)
            bundle.putString("COURSE_NOTICE_CONTENT", noticeContent)
            if (publicClassBean != null) {
                bundle.putString("COURSE_NOTICE_PUBLIC_CLASS", GsonBuilder().create().toJson(publicClassBean, PublicClassBean::class.java))
            }
            if (aiClassBean != null) {
                bundle.putString("COURSE_NOTICE_AI_CLASS", GsonBuilder().create().toJson(aiClassBean, ClassListBean::class.java))
            }
            intent.putExtra("COURSE_BUNDLE_NAME", bundle)
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
        }
    }
}
