/*
 * A full-width pop-up activity, anchored to the bottom of the screen, that lists a course's
 * chapters and lectures so the user can queue them for download. onCreate reads the course id,
 * chapter, lecture and course type from the intent and loads the course and chapter list through
 * VideoDownloadViewModel. It then calls initView, which binds the views and builds
 * DownpopListAdapter. onResume reloads the list, the space text and the active-download badge. It
 * also registers a DuiaDownManager callback under the key "AddVideoActivity", which onPause
 * removes again. Tapping a lecture posts a VideoPlayBean on the event bus and closes the pop-up.
 */
package com.evdanix.duiavideomodule.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.evdanix.duiadown.DuiaDownManager
import com.evdanix.duiavideomiddle.bean.Chapters
import com.evdanix.duiavideomiddle.bean.Course
import com.evdanix.duiavideomiddle.bean.VideoPlayBean
import com.evdanix.duiavideomiddle.dao.VideoListDao
import com.evdanix.duiavideomiddle.utils.StatusBarUtils
import com.evdanix.duiavideomiddle.utils.VideoDownUtils
import com.evdanix.duiavideomiddle.view.HeaderPinnedExpandableListView
import com.evdanix.duiavideomodule.R
import com.evdanix.duiavideomodule.adapter.DownpopListAdapter
import com.evdanix.duiavideomodule.down.VideoCachManagerActivity
import com.evdanix.duiavideomodule.viewmodel.VideoDownloadViewModel
import com.evdanix.tool_core.base.BaseUiListeners.ClickListener
import com.evdanix.tool_core.helper.EventBusHelper
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.tool_core.utils.StringUtils2
import com.evdanix.videotransfer.entity.VideoCustomController
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * Implements ClickListener so that ViewClickHelper.bindClick can send the close, download-all and
 * manager views to onClick.
 */
class DownloadPopActivity : RxAppCompatActivity(), ClickListener {
    private var course: Course? = null
    private var courseId: Int = 0
    private var currentChapterId: Long = 0
    private var currentLectureId: Long = 0
    /**
     * Set to true in onCreate before initView runs, so the adapter always receives true.
     */
    private var isThisDownLoad: Boolean = false
    /**
     * Reassigned, not mutated, by show and setUpdateDownLoadList. onClick and the download
     * callback work on whichever list was loaded last.
     */
    private var characterList: List<Chapters> = emptyList()
    private val mVideoDownloadViewModel by viewModels<VideoDownloadViewModel>()
    private lateinit var mView: View
    private lateinit var downpopListAdapter: DownpopListAdapter
    private lateinit var tv_downpop_title: TextView
    private lateinit var tv_pp_title: TextView
    private lateinit var fl_downpopo_close: FrameLayout
    private lateinit var exlt_downpop_listview: HeaderPinnedExpandableListView
    private lateinit var iv_downpop_titleline: ImageView
    private lateinit var iv_downpop_line: ImageView
    /**
     * The nullable views are only touched through safe calls.
     */
    private var iv_downpop_titlelinep: ImageView? = null
    private lateinit var tv_downpop_all: TextView
    private lateinit var tv_downpop_manager: TextView
    private lateinit var tv_downpop_managernum: TextView //右上角的正在缓存的个数
    private lateinit var tv_downpop_space: TextView
    private var video_iv_zhanwei: ImageView? = null
    private var video_iv_zhanwei1: ImageView? = null
    private var layout_2: ConstraintLayout? = null
    private var courseType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        isThisDownLoad = true
        // Zero decor padding lets the window span the full width. Its height comes from
        // StringUtils2.getWindowHeight, and gravity BOTTOM pins it to the screen bottom.
        window.decorView.setPadding(0, 0, 0, 0)
        val wl: WindowManager.LayoutParams = window.attributes
        wl.width = WindowManager.LayoutParams.MATCH_PARENT
        wl.height = StringUtils2.getWindowHeight(this)
        wl.gravity = Gravity.BOTTOM
        window.attributes = wl
        // Each extra falls back to 0 when it is missing.
        courseId = intent.getIntExtra("courseId", 0)
        currentChapterId = intent.getLongExtra("currentChapterId", 0)
        currentLectureId = intent.getLongExtra("lectureId", 0)
        courseType = intent.getIntExtra("courseType", 0)
        // The return value is not kept. This call runs before the view-model reads the course and
        // chapters.
        VideoListDao.getInstence(applicationContext).getData(VideoCustomController(courseId.toLong(), courseType, 0))
        course = mVideoDownloadViewModel.getCourse(courseId)
        characterList = mVideoDownloadViewModel.getChaptersList(courseId.toLong())
        // Inflated with a null root, then kept in mView so initView can look up the child views.
        mView = LayoutInflater.from(applicationContext).inflate(R.layout.video_downpop_view, null)
        setContentView(mView)
        initView()
    }

    private fun initView() {
        tv_downpop_title = mView.findViewById(R.id.video_tv_downpop_title)
        tv_pp_title = mView.findViewById(R.id.video_tv_projectpop_title)
        fl_downpopo_close = mView.findViewById(R.id.fl_downpopo_close)
        exlt_downpop_listview = mView.findViewById(R.id.exlt_downpop_listview)
        tv_downpop_all = mView.findViewById(R.id.tv_downpop_all)
        tv_downpop_manager = mView.findViewById(R.id.tv_downpop_manager)
        tv_downpop_managernum = mView.findViewById(R.id.tv_downpop_managernum)
        tv_downpop_space = mView.findViewById(R.id.tv_downpop_space)
        iv_downpop_titleline = mView.findViewById(R.id.iv_downpop_titleline)
        iv_downpop_line = mView.findViewById(R.id.iv_downpop_line)
        iv_downpop_titlelinep = mView.findViewById(R.id.iv_downpop_titlelinep)
        layout_2 = mView.findViewById(R.id.layout)

        video_iv_zhanwei1 = mView.findViewById(R.id.video_iv_zhanwei1)

        // When a navigation bar exists or is visible, the spacer image is shown at 50dp to reserve
        // room at the bottom of the sheet.
        val hasNavigationBar = StatusBarUtils.hasNavigationBar(window)
        val navigationBarVisible = StatusBarUtils.isNavigationBarVisible(this)
        if (hasNavigationBar || navigationBarVisible) {
            video_iv_zhanwei1?.let {
                it.visibility = View.VISIBLE
                val layoutParams = it.layoutParams
                layoutParams?.let {
                    it.height = StringUtils2.dp2px(50f)
                }
            }

        }
        layout_2?.setBackgroundColor(resources.getColor(R.color.transparent))
        // The adapter gets the list loaded in onCreate. onResume replaces it soon after through
        // setUpdateDownLoadList.
        downpopListAdapter = DownpopListAdapter(characterList, course, isThisDownLoad, currentLectureId, exlt_downpop_listview)
        exlt_downpop_listview.setIsNeedGroupListener(false)
        exlt_downpop_listview.setAdapter(downpopListAdapter)
        ViewClickHelper.bindClick(fl_downpopo_close, this)
        ViewClickHelper.bindClick(tv_downpop_all, this)
        ViewClickHelper.bindClick(tv_downpop_manager, this)
        showDownViewWidget()
        mVideoDownloadViewModel.setCacheSizeAndTotalSize(tv_downpop_space)
        setDownNumText()

        // courseId and isDown from the adapter are ignored. Only the chapter and lecture ids are
        // posted before the pop-up closes.
        downpopListAdapter.setOnChildItemFinishListener(object : DownpopListAdapter.ChildItemListener {
            override fun onChildItemClick(courseId: Long, chapterId: Long, lectureId: Long, isDown: Boolean) {
                EventBusHelper.post(VideoPlayBean(chapterId, lectureId))
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onPause() {
        super.onPause()
        // The key must match the one used in onResume, or the callback would stay registered while
        // the activity is paused.
        DuiaDownManager.getInstance().removeCallback("AddVideoActivity")
    }

    override fun onResume() {
        super.onResume()
        // setUpdateDownLoadList and show both reload the chapter list, so onResume fetches it
        // twice. Only show also reloads the course.
        setUpdateDownLoadList()
        show()
        // Runs on every DuiaDownManager update while the activity is resumed.
        DuiaDownManager.getInstance().addCallback("AddVideoActivity") {
            if (tv_downpop_managernum != null) {
                setDownNumText()
            }
            // The list views are only refreshed when changeVideoDownState reports that some
            // lecture's download state changed.
            if (mVideoDownloadViewModel.changeVideoDownState(courseId, characterList)) {
                if (exlt_downpop_listview != null) {
                    exlt_downpop_listview.notifyDataChanged()
                }
                downpopListAdapter.notifyDataSetChanged()
            }
        }

    }

    private fun showDownViewWidget() {
        tv_downpop_title.visibility = View.VISIBLE
        tv_pp_title.visibility = View.INVISIBLE
        tv_downpop_all.visibility = View.VISIBLE
        iv_downpop_titleline.visibility = View.VISIBLE
        tv_downpop_manager.visibility = View.VISIBLE
        tv_downpop_managernum.visibility = View.VISIBLE
        tv_downpop_space.visibility = View.VISIBLE
        iv_downpop_line.visibility = View.VISIBLE
        iv_downpop_titlelinep?.visibility = View.GONE

    }

    /**
     * 设置右上角正在下载的个数
     */
    private fun setDownNumText() {
        // The badge hides at 0 or below, shows the exact count from 1 to 99, and caps larger
        // counts. For example, 150 shows as "99+".
        val size = VideoDownUtils.getCurrentDownNormalVideoNum()
        if (size <= 0) {
            tv_downpop_managernum.visibility = View.GONE
            tv_downpop_managernum.text = "0"
        } else {
            tv_downpop_managernum.visibility = View.VISIBLE
            val downText = if (size > 99) {
                "99+"
            } else {
                size.toString() + ""
            }
            tv_downpop_managernum.text = downText
        }
    }

    override fun finish() {
        super.finish()
        // Enter animation 0 means none. The exit uses download_pop_out_anim, and this applies to
        // every finish path, including a lecture tap.
        overridePendingTransition(0, R.anim.download_pop_out_anim)
    }

    fun show() {
        // Reloading the course keeps the title and image passed by download-all in step with the
        // latest data.
        characterList = mVideoDownloadViewModel.getChaptersList(courseId.toLong())
        course = mVideoDownloadViewModel.getCourse(courseId)
        // The cache and total-space text is rewritten directly into tv_downpop_space by the
        // view-model.
        mVideoDownloadViewModel.setCacheSizeAndTotalSize(tv_downpop_space)
        setDownNumText()
        if (downpopListAdapter != null) {
            downpopListAdapter.setUpdateData(characterList)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fl_downpopo_close -> {
                finish()
            }
            R.id.tv_downpop_manager -> {
                // Only courseType is forwarded to the cache manager screen.
                val intent = Intent(this, VideoCachManagerActivity::class.java)
                intent.putExtra("courseType", courseType)
                startActivity(intent)
            }
            R.id.tv_downpop_all -> {
                // The shared addDownToast text is set before it is shown.
                DuiaDownManager.addDownToast = "全部课节已加入下载队列"
                ToastHelper.showToast(DuiaDownManager.addDownToast)
                // Every chapter is flagged isAllDown. Only lectures whose downState parses to 0
                // are queued, so lectures already queued or downloaded are skipped. A non-numeric
                // downState makes parseInt throw NumberFormatException, and course must be
                // non-null for the title and image lookups.
                characterList.forEach {
                    it.isAllDown = true
                    it.lectures.forEach { el ->
                        if (Integer.parseInt(el.downState) == 0) {// 0 未下载
                            VideoDownUtils.addVideoDown(courseId.toLong(), course!!.title, course!!.image, 3, it.id, it.chapterName, it.chapterOrder, el.id, el.lectureName, el.lectureOrder, 1, 1, 2, null)
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新下载列表
     */
    fun setUpdateDownLoadList() {
        // Called from onResume, so returning from the cache manager shows the states and space as
        // they are now.
        characterList = mVideoDownloadViewModel.getChaptersList(courseId.toLong())
        downpopListAdapter.setUpdateData(characterList)
        //更新缓存，总剩余空间
        mVideoDownloadViewModel.setCacheSizeAndTotalSize(tv_downpop_space)
        setDownNumText()
    }
}
