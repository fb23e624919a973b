/*
 * Builds and shows a side pop-up listing a course's chapters and lectures over a video player.
 * showTableContentHorWindow first finds the chapter that holds the current lecture. It then fills
 * one reused view with one of two adapters: a download list with a "download all" button, a
 * download-manager button and a live count badge, or a plain chapter list that scrolls to the
 * current lecture. Lecture clicks are passed to OnItemClickListener2 as chapter and lecture ids.
 * The window is built once; showing it stops the player's time-cancel task, and dismissing it
 * restarts that task and removes the "AddFullPopVideo" download callback.
 */
package com.evdanix.duiavideomodule.view

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evdanix.duiadown.DuiaDownManager
import com.evdanix.duiavideomiddle.R
import com.evdanix.duiavideomiddle.bean.Chapters
import com.evdanix.duiavideomiddle.player.DuiaVideoPlayer
import com.evdanix.duiavideomiddle.utils.VideoDownUtils
import com.evdanix.duiavideomiddle.view.HeaderPinnedExpandableListView
import com.evdanix.duiavideomodule.adapter.ChapterExpandableAdapter
import com.evdanix.duiavideomodule.adapter.TableDownVideoAdapter
import com.evdanix.duiavideomodule.down.VideoCachManagerActivity
import com.evdanix.duiavideomodule.viewmodel.VideoDownloadViewModel
import com.evdanix.modulevideo.utils.CommonUtil
import com.evdanix.modulevideo.utils.Debuger
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.tool_core.utils.DensityUtils

/**
 * isDownload chooses which of the two list modes is shown. mCourseId is narrowed to Int for the
 * view model calls, so ids above Int.MAX_VALUE would wrap.
 */
class PopWindowManager(val videoPlayer: DuiaVideoPlayer,
                       var isDownload: Boolean,
                       var mCourseId: Long,
                       var videoListViewModel: VideoDownloadViewModel) {

    /**
     * Stays null until the first show, then is reused by every later call and by the
     * download-manager button.
     */
    var tableContentHorWindow: TableContentWindow? = null
    private var mContext: Context = videoPlayer.context
    /**
     * Inflated once, with the player used only for layout params and not attached to it. Each call
     * therefore finds the same child views and replaces their adapters and listeners.
     */
    val tableContentHorView: View by lazy {
        LayoutInflater.from(mContext).inflate(R.layout.dialog_table_content_hor, videoPlayer, false)
    }

    fun showTableContentHorWindow(context: Context, lectures: List<Chapters>, lectureId: Long, listener: OnItemClickListener2) {
        Debuger.printfLog("showPopWindow")
        val tableContentViewH = tableContentHorView.findViewById(R.id.table_content_list) as HeaderPinnedExpandableListView
        val title_bar_h = tableContentHorView.findViewById(R.id.table_content_titlebar) as ConstraintLayout
        val project_title = tableContentHorView.findViewById(R.id.table_project_title) as TextView
        var lecture_id = 0L
        var mLecturePosition = 0
        var mChapterPosition = 0
        // The break only leaves the inner loop, so if the id appears more than once the last match
        // wins. If it is not found, both positions and lecture_id stay 0. Example: lectureId in
        // chapter 2 at index 3 gives mChapterPosition 2, mLecturePosition 3 and lecture_id =
        // lectures[2].id.
        for (i in 0 until lectures.size) {
            for (j in 0 until lectures[i].lectures.size) {
                if (lectures[i].lectures[j].id == lectureId) {
                    lecture_id = lectures[i].id
                    mChapterPosition = i
                    mLecturePosition = j
                    break
                }
            }
        }
        if (isDownload) {
            val course = videoListViewModel.getCourse(mCourseId.toInt())
            val all_down = tableContentHorView.findViewById(R.id.video_table_down_all) as TextView
            val down_manager = tableContentHorView.findViewById(R.id.video_table_down_manager) as TextView
            val mNum = tableContentHorView.findViewById(R.id.video_table_down_mnum) as TextView
            // In download mode the list spans the parent height with a 60dp top margin and a 10dp
            // bottom margin, below the visible download title bar.
            val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            params.topMargin = DensityUtils.dp2px(60f)
            params.bottomMargin = DensityUtils.dp2px(10f)
            tableContentViewH.layoutParams = params

            title_bar_h.visibility = View.VISIBLE
            project_title.visibility = View.GONE
            setDownNumTxt(mNum)
            val mDownVideoAdapter = TableDownVideoAdapter(context, lectures, lectureId, lecture_id, course, tableContentViewH)
            tableContentViewH.setAdapterAndExpand(mDownVideoAdapter, false)
            mDownVideoAdapter.notifyDataSetChanged()
            mDownVideoAdapter.setOnChildClickListener(object : TableDownVideoAdapter.OnChildClickListener {
                override fun onChildClick(groupPosition: Int, childPosition: Int) {
                    listener.itemClick(lectures[groupPosition].id, lectures[groupPosition].lectures[childPosition].id)
                }
            })
            // For every chapter this sets isAllDown and the toast text. It queues only lectures
            // whose downState is 0, so lectures already in another state are not queued again.
            ViewClickHelper.setClickListener(all_down) {
                for (i in lectures) {
                    i.isAllDown = true
                    DuiaDownManager.addDownToast = "全部课节已加入下载队列"
                    for (lecture in i.lectures) {
                        if (lecture.downState.toInt() != 0) {
                            continue
                        } else {
                            VideoDownUtils.addVideoDown(mCourseId,
                                    course.title,
                                    course.image, 3,
                                    i.id,
                                    i.chapterName,
                                    i.chapterOrder,
                                    lecture.id,
                                    lecture.lectureName,
                                    lecture.lectureOrder,
                                    1, 1, 2, null)
                        }
                    }
                }
            }
            // fullScreen runs at once. The window dismiss and the cache-manager activity start are
            // posted 500 ms later on a Handler bound to the calling thread's looper.
            ViewClickHelper.setClickListener(down_manager) {
                videoPlayer.fullScreen()
                Handler().postDelayed({
                    tableContentHorWindow?.dismiss()
                    mContext.startActivity(Intent(mContext, VideoCachManagerActivity::class.java))
                }, 500
                )
            }
            // Runs on each download update. It refreshes the badge, and only when
            // changeVideoDownState reports a change does it redraw the list and the adapter. The
            // callback is removed by the dismiss listener.
            DuiaDownManager.getInstance().addCallback("AddFullPopVideo") {
                if (mNum != null)
                    setDownNumTxt(mNum)
                if (videoListViewModel.changeVideoDownState(mCourseId.toInt(), lectures)) {
                    tableContentViewH.notifyDataChanged()
                    mDownVideoAdapter.notifyDataSetChanged()
                }
            }
        } else {
            // The plain list gets a 30dp bottom margin, the download title bar is hidden and the
            // project title is shown in its place.
            val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            params.topMargin = DensityUtils.dp2px(60f)
            params.bottomMargin = DensityUtils.dp2px(30f)
            tableContentViewH.layoutParams = params

            title_bar_h.visibility = View.GONE
            project_title.visibility = View.VISIBLE
            val mChapterAdapter = ChapterExpandableAdapter(context, lectures, lectureId, lecture_id, tableContentViewH)
            tableContentViewH.setAdapter(mChapterAdapter)
            mChapterAdapter.notifyDataSetChanged()
            // Only this mode scrolls to the chapter and lecture positions found by the search
            // above.
            tableContentViewH.setSelectionPosition(mChapterPosition, mLecturePosition)
            mChapterAdapter.setChildClickListener { groupPosition, childPosition ->
                listener.itemClick(lectures[groupPosition].id, lectures[groupPosition].lectures[childPosition].id)
            }
        }
        //展示PopWindow
        if (tableContentHorWindow == null) {
            // Built only on the first call: not focusable, 380dp wide and the full screen height.
            // The dismiss listener is attached here once and serves every later show.
            tableContentHorWindow = TableContentWindow.CustomPopWindowBuilder(mContext)
                    .setFocusable(false)
                    .setView(tableContentHorView)
                    .setAnimationStyle(R.style.PopWindowRlInStyle)
                    .setSize(ConvertUtils.dp2px(380f), ScreenUtils.getScreenHeight())
                    .setOnDismissListener {
                        videoPlayer.reStartTimeCancelTask()
                        DuiaDownManager.getInstance().removeCallback("AddFullPopVideo")
                    }
                    .build()
        }
        // Stopped while the list is open; the dismiss listener restarts it.
        videoPlayer.stopTimeCancelTask()
        tableContentHorWindow?.close()
        // Anchored to the content view of the activity found from the player's context.
        tableContentHorWindow?.showAtLocation(CommonUtil.scanForActivity(mContext).findViewById<View>(android.R.id.content), 4, 4, 0, 0, false)
    }


    /**
     * Receives the chapter id and lecture id read from the lectures list at the clicked group and
     * child positions.
     */
    interface OnItemClickListener2 {
        fun itemClick(chapter_id: Long, lecture_id: Long)
    }

    /**
     * Hides the badge when the count is 0 and caps the text at "99+", so 120 shows "99+" and 7
     * shows "7". The count is read up to three times, so each check sees the value at that moment.
     */
    private fun setDownNumTxt(textView: TextView) {
        if (VideoDownUtils.getCurrentDownNormalVideoNum() > 0) {
            textView.visibility = View.VISIBLE
            textView.text = if (VideoDownUtils.getCurrentDownNormalVideoNum() > 99) "99+" else
                VideoDownUtils.getCurrentDownNormalVideoNum().toString()
        } else {
            textView.visibility = View.GONE
        }
    }

}
