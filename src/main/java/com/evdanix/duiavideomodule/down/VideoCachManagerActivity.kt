/*
 * Shows the user's cached video courses as a list, with one card for the download in progress, and
 * offers an edit mode for selecting and deleting cached courses. DownManagerViewModel publishes
 * two LiveData values, downCourses and downloading, which are reloaded on each onResume outside
 * edit mode; their observers fill the list and the card. A DuiaDownManager callback, added in
 * initDataAfterView and removed in onDestroy under the same key, re-renders the card as the
 * download progresses. Small show/hide helpers switch between the empty text, the card and the
 * edit controls. isEdit, isAllCheck and delCount hold the selection, and onClick and editWidget
 * keep them in step with the adapter.
 */
package com.evdanix.duiavideomodule.down

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.evdanix.duiadown.DuiaDownManager
import com.evdanix.duiavideomiddle.base.getAppContext
import com.evdanix.duiavideomiddle.bean.DownCourse
import com.evdanix.duiavideomiddle.utils.DateUtils2
import com.evdanix.duiavideomiddle.utils.VideoDownUtils
import com.evdanix.duiavideomiddle.view.CircleProgressBar
import com.evdanix.duiavideomodule.R
import com.evdanix.duiavideomodule.adapter.VideoCacheManagerAdapter
import com.evdanix.duiavideomodule.viewmodel.DownManagerViewModel
import com.evdanix.textdown.DownTaskEntity
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.tool_core.utils.StringUtils2
import com.evdanix.tool_core.utils.UrlUtils

/**
 * Declares ViewModelStoreOwner so that ViewModelProvider(this) can scope DownManagerViewModel to
 * this screen.
 */
class VideoCachManagerActivity : DActivity(), ViewModelStoreOwner {

    /**
     * Read from the "courseType" extra, defaulting to 0, and only passed on to
     * VideoDownloadedActivity.
     */
    private var courseType = 0
    /**
     * Lazy, so the view model is created on first use, which is the observe calls in
     * initDataBeforeView.
     */
    private val viewModel: DownManagerViewModel by lazy {
        ViewModelProvider(this).get(DownManagerViewModel::class.java)
    }

    /**
     * True while rows can be selected for deletion; onResume skips reloading while it is set, so
     * the rows being selected are not replaced.
     */
    private var isEdit = false

    /**
     * True when every row is checked; it picks the select-all label and the value written to every
     * row on the next select-all click.
     */
    private var isAllCheck = false

    /**
     * Created in initView; before that, every ?. call on it does nothing.
     */
    private var videoDowncourseAdapter: VideoCacheManagerAdapter? = null

    /**
     * Local mirror of the cached courses, refilled from LiveData or from VideoDownUtils after a
     * download finishes; set to null in onDestroy, so every use goes through ?. or isNullOrEmpty.
     */
    var downloadedCourse: MutableList<DownCourse>? = ArrayList()

    // 缓存中视频
    private var downloadingData: DownTaskEntity? = null

    // 删除视频的个数
    private var delCount = 0

    /**
     * Set only when a delete removes every row; editWidget reads it once and clears it.
     */
    private var isAllDel = false

    /**
     * These lateinit views are bound in findView; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var video_fl_mc_back: FrameLayout

    lateinit var video_tv_mc_edit: TextView

    lateinit var video_cl_mc_downloading: ConstraintLayout

    lateinit var video_iv_mc_courseimg: ImageView

    lateinit var video_tv_mc_downloadingnum: TextView

    lateinit var video_pb_mc_progressbar: CircleProgressBar

    lateinit var video_tv_mc_lecturename: TextView

    lateinit var video_tv_mc_size: TextView

    lateinit var video_rv_mc_cachelist: RecyclerView

    lateinit var video_tv_mc_space: TextView

    lateinit var video_iv_mc_editline: ImageView

    lateinit var video_tv_mc_all: TextView

    lateinit var video_tv_mc_del: TextView

    lateinit var video_tv_mc_nodata: TextView

    /**
     * Shown with the edit controls and hidden again by hideEditWidget and showDownloadingWidget.
     */
    lateinit var video_iv_mc_zhezhao: ImageView

    /**
     * Observers use this activity as lifecycle owner, so updates are delivered only while it is
     * started and are removed on destroy.
     */
    override fun initDataBeforeView() {
        courseType = intent.getIntExtra("courseType", 0)
        viewModel.downCourses.observe(this) {
            // addAll copies the elements into this activity's own list, so later clearing or
            // refilling does not touch the list held by the LiveData.
            downloadedCourse?.clear()
            downloadedCourse?.addAll(it)
            if (!downloadedCourse.isNullOrEmpty()) {
                hideNoDataWidget()
                video_tv_mc_edit.isEnabled = true
                video_tv_mc_edit.setTextColor(resources.getColor(R.color.video_mc_edit_enable_txt))
                videoDowncourseAdapter?.replaceData(downloadedCourse!!)
            } else {
                // The empty list is still handed to the adapter so stale rows disappear; the empty
                // text appears only if no normal video is downloading either, leaving the card as
                // the only content otherwise.
                downloadedCourse?.let { videoDowncourseAdapter?.replaceData(it) }
                if (VideoDownUtils.getCurrentDownNormalVideoNum() <= 0) {
                    showNoDataWidget()
                }
            }
        }
        // Keeps the latest task so the download callback and setDownloadingViewData can render it.
        viewModel.downloading.observe(this) { downTaskEntity ->
            downloadingData = downTaskEntity
            Log.e(
                "Videotask",
                "downTmp:$downloadingData  "
            )
            if (downloadingData != null) {
                // A task counts as active only while the normal-video download count is positive;
                // a task with a count of 0 is handled like no task.
                if (VideoDownUtils.getCurrentDownNormalVideoNum() > 0) {
                    hideNoDataWidget()
                    showDownloadingWidget()
                    setDownloadingViewData()
                } else {
                    // showNoDataWidget also hides the card and disables the edit button, so both
                    // branches end with the card hidden.
                    if (downloadedCourse.isNullOrEmpty()) {
                        showNoDataWidget()
                    } else {
                        hideDownloadingWidget()
                    }
                }
            } else {
                if (downloadedCourse.isNullOrEmpty()) {
                    showNoDataWidget()
                } else {
                    hideDownloadingWidget()
                }
            }
        }
    }

    override fun getCreateViewLayoutId(): Int {
        return R.layout.video_activity_cachemanager
    }

    override fun findView(v: View?, savedInstanceState: Bundle?) {
        video_fl_mc_back = findViewById(R.id.video_fl_mc_back)
        video_tv_mc_edit = findViewById(R.id.video_tv_mc_edit)
        video_cl_mc_downloading = findViewById(R.id.video_cl_mc_downloading)
        video_iv_mc_courseimg = findViewById(R.id.video_iv_mc_courseimg)
        video_tv_mc_downloadingnum = findViewById(R.id.video_tv_mc_downloadingnum)
        video_pb_mc_progressbar = findViewById(R.id.video_pb_mc_progressbar)
        video_tv_mc_lecturename = findViewById(R.id.video_tv_mc_lecturename)
        video_tv_mc_size = findViewById(R.id.video_tv_mc_size)
        video_rv_mc_cachelist = findViewById(R.id.video_rv_mc_cachelist)
        video_tv_mc_space = findViewById(R.id.video_tv_mc_space)
        video_iv_mc_editline = findViewById(R.id.video_iv_mc_editline)
        video_tv_mc_all = findViewById(R.id.video_tv_mc_all)
        video_tv_mc_del = findViewById(R.id.video_tv_mc_del)
        video_tv_mc_nodata = findViewById(R.id.video_tv_mc_nodata)
        video_iv_mc_zhezhao = findViewById(R.id.video_iv_mc_zhezhao)
    }

    /**
     * Starts in the empty state until the observers deliver data.
     */
    override fun initDataAfterView() {
        showNoDataWidget()
        // The key passed here must equal the one given to removeCallback in onDestroy, or the
        // callback stays registered after the activity is gone.
        DuiaDownManager.getInstance().addCallback(565375422.toString()) {
            // Renders whatever downloadingData holds; the callback does not fetch a new task
            // itself, except through the status-400 branch.
            setDownloadingViewData()
            // When no normal video is left downloading, the card goes away, and the empty text
            // shows only if no course is cached.
            if (VideoDownUtils.getCurrentDownNormalVideoNum() <= 0) {
                hideDownloadingWidget()
                if (downloadedCourse.isNullOrEmpty()) {
                    showNoDataWidget()
                }
            }
        }
    }

    /**
     * Vertical linear layout for the cached-course rows.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        videoDowncourseAdapter = VideoCacheManagerAdapter()
        val linearLayoutManager = LinearLayoutManager(applicationContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        video_rv_mc_cachelist.layoutManager = linearLayoutManager
        video_rv_mc_cachelist.adapter = videoDowncourseAdapter
    }

    override fun initListener() {
        // Clicks on these five views are dispatched to onClick.
        ViewClickHelper.setClickListener(video_fl_mc_back, this)
        ViewClickHelper.setClickListener(video_tv_mc_edit, this)
        ViewClickHelper.setClickListener(video_cl_mc_downloading, this)
        ViewClickHelper.setClickListener(video_tv_mc_all, this)
        ViewClickHelper.setClickListener(video_tv_mc_del, this)
        videoDowncourseAdapter?.setOnItemCheckListener(object : VideoCacheManagerAdapter.CacheItemListener {
            override fun onItemCheckClick(delCount: Int) {
                // A row check reports the new checked count; reaching the row count sets
                // all-checked, e.g. 3 rows with 3 checked gives true and the label "取消".
                isAllCheck = delCount >= videoDowncourseAdapter?.data!!.size
                this@VideoCachManagerActivity.delCount = delCount
                video_tv_mc_del.text = if (delCount > 0) "删除($delCount)" else "删除"
                if (isAllCheck) {
                    video_tv_mc_all.text = "取消"
                } else {
                    video_tv_mc_all.text = "全选"
                }
            }

            // Opens the video list of one cached course. FLAG_ACTIVITY_NEW_TASK is required
            // because the start goes through the application context, not an activity.
            override fun onItemClick(classId: Long, className: String) {
                val intent = Intent(applicationContext, VideoDownloadedActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("courseId", classId)
                intent.putExtra("courseName", className)
                intent.putExtra("courseType", courseType)
                getAppContext().startActivity(intent)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        Log.e("VideoTask", "onResume" + isEdit)
        // Reloads the task, the course list and the space text only outside edit mode.
        if (!isEdit) {
            viewModel.getDownloadingVideo()
            viewModel.getDownCourse()
            viewModel.setCacheSizeAndTotalSize(video_tv_mc_space)
        }
    }

    override fun onPause() {
        super.onPause()
        Log.e("VideoTask", "onPause" + isEdit)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // editWidget runs with the current isEdit, so leaving while editing does not first reset
        // the selection.
        editWidget()
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.video_fl_mc_back -> {
                editWidget()
                finish()
            }
            R.id.video_tv_mc_edit -> {
                // Each tap flips the mode; editWidget then shows the controls or clears all
                // checks.
                isEdit = !isEdit
                editWidget()
            }
            R.id.video_cl_mc_downloading -> {
                // The card opens the downloading screen only outside edit mode.
                if (!isEdit) {
                    startActivity(Intent(this, VideoDownloadingActivity::class.java))
                }
            }
            R.id.video_tv_mc_all -> {
                // Flips every row to the new state; e.g. 5 rows selected gives delCount 5 and
                // "删除(5)", and a second tap gives 0 and "删除".
                isAllCheck = !isAllCheck
                videoDowncourseAdapter?.data?.forEach {
                    it.isCheck = isAllCheck
                }
                videoDowncourseAdapter?.notifyDataSetChanged()
                if (isAllCheck) {
                    delCount = videoDowncourseAdapter?.data!!.size
                    video_tv_mc_del.text = "删除($delCount)"
                } else {
                    delCount = 0
                    video_tv_mc_del.text = "删除"
                }
                // Keeps the adapter's own checked count equal to delCount, so the next single-row
                // check counts from this value.
                videoDowncourseAdapter?.setCheckCount(delCount)
                if (isAllCheck) {
                    video_tv_mc_all.text = "取消"
                } else {
                    video_tv_mc_all.text = "全选"
                }
            }
            R.id.video_tv_mc_del -> {
                // Nothing is selected, so a toast is shown and nothing is deleted.
                if (delCount <= 0) {
                    ToastHelper.show("请选择需要编辑的视频")
                    return
                }
                // Works on a copy: the loop walks the adapter's list while removing from the copy,
                // so no list is changed during its own iteration.
                var list = ArrayList<DownCourse>()
                list.clear()
                list.addAll(videoDowncourseAdapter?.data!!)
                videoDowncourseAdapter?.data?.forEach {
                    if (it.isCheck) {
                        // Deletes the stored videos of each checked course by courseId before its
                        // row is dropped.
                        VideoDownUtils.deleteDownloadedVideo(it.courseId)
                        list.remove(it)
                    }
                }
                // Remembered so editWidget can show the empty state once the mode closes.
                isAllDel = list.size <= 0
                video_tv_mc_del.text = "删除"
                videoDowncourseAdapter?.replaceData(list)
                // A delete always ends edit mode; editWidget then clears the selection state.
                isEdit = !isEdit
                editWidget()
            }
        }
    }

    /**
     * Applies isEdit to the UI; leaving edit mode also resets every row's check, delCount and both
     * labels.
     */
    private fun editWidget() {
        Log.e("VideoTask", "editWidget" + isEdit)
        if (isEdit) {
            showEditWidget()
        } else {
            hideEditWidget()
            isAllCheck = false
            videoDowncourseAdapter?.data?.forEach {
                it.isCheck = false
            }
            delCount = 0
            videoDowncourseAdapter?.setCheckCount(delCount)
            video_tv_mc_del.text = "删除"
            video_tv_mc_all.text = "全选"
            videoDowncourseAdapter?.notifyDataSetChanged()
            if (isAllDel) {
                isAllDel = false
                // The empty state after deleting everything is shown only when the view model
                // holds no downloading task, so an active download keeps its card.
                if (viewModel.getDownloadingVideoData() == null) {
                    showNoDataWidget()
                }
            }
        }
        // Passes the mode to the adapter after the selection reset, so the adapter refreshes with
        // the cleared checks.
        videoDowncourseAdapter?.setEdit(isEdit)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("VideoPlayerTimeTask", "onDestroy")
        // Nulling these makes any later ?. use of them do nothing.
        downloadedCourse = null
        downloadingData = null
        DuiaDownManager.getInstance().removeCallback(565375422.toString())
    }

    /**
     * Edit mode: the label becomes "完成" and the select-all and delete controls appear.
     */
    private fun showEditWidget() {
        video_tv_mc_edit.text = "完成"
        video_tv_mc_all.visibility = View.VISIBLE
        video_tv_mc_del.visibility = View.VISIBLE
        video_iv_mc_editline.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the space text's room in the layout, so nothing shifts
        // when edit mode starts.
        video_tv_mc_space.visibility = View.INVISIBLE
        video_iv_mc_zhezhao.visibility = View.VISIBLE
    }

    private fun hideEditWidget() {
        video_tv_mc_edit.text = "编辑"
        video_tv_mc_all.visibility = View.GONE
        video_tv_mc_del.visibility = View.GONE
        video_iv_mc_editline.visibility = View.GONE
        video_tv_mc_space.visibility = View.VISIBLE
        video_iv_mc_zhezhao.visibility = View.GONE
    }

    private fun showDownloadingWidget() {
        video_cl_mc_downloading.visibility = View.VISIBLE
        // The card and the overlay image are never shown together.
        video_iv_mc_zhezhao.visibility = View.GONE
    }

    private fun hideDownloadingWidget() {
        video_cl_mc_downloading.visibility = View.GONE
    }

    /**
     * Empty state: the edit button is disabled and greyed, and the card is hidden.
     */
    private fun showNoDataWidget() {
        video_tv_mc_nodata.visibility = View.VISIBLE
        video_tv_mc_space.visibility = View.GONE
        video_tv_mc_edit.isEnabled = false
        video_tv_mc_edit.setTextColor(resources.getColor(R.color.video_mc_edit_noenable_txt))
        hideDownloadingWidget()
    }

    private fun hideNoDataWidget() {
        video_tv_mc_nodata.visibility = View.GONE
        video_tv_mc_space.visibility = View.VISIBLE
    }

    /**
     * Fills the card from downloadingData according to its status; with no task, the card is
     * hidden.
     */
    private fun setDownloadingViewData() {
        if (downloadingData != null) {
            // Rendering happens only when changeVideoDownState returns true for this task.
            if (viewModel.changeVideoDownState(downloadingData!!)) {
                Glide.with(applicationContext)
                    .load(UrlUtils.getUrl(downloadingData?.classImg))
                    .placeholder(R.drawable.video_down_mc_default)
                    .error(R.drawable.video_down_mc_default)
                    .apply(
                        RequestOptions.bitmapTransform(
                            RoundedCorners(
                                StringUtils2.dp2px(8F)
                            )
                        )
                    ).into(video_iv_mc_courseimg)
                video_tv_mc_lecturename.text = downloadingData?.skuName
                // The badge is capped for display: 150 downloads show "99+", 42 shows "42".
                val downloadingNum = if (VideoDownUtils.getCurrentDownNormalVideoNum() > 99) {
                    "99+"
                } else {
                    VideoDownUtils.getCurrentDownNormalVideoNum().toString()
                }
                video_tv_mc_downloadingnum.text = downloadingNum
                // 状态码：200 缓存中，300 已暂停，500 缓存失败，400 缓存完成，100 待缓存
                if (downloadingData?.status == 200) {
                    video_tv_mc_size.setTextColor(resources.getColor(R.color.style_color))
                    video_tv_mc_size.text =
                        "${DateUtils2.formatFileSize(downloadingData!!.start!!.toDouble())}/${DateUtils2.formatFileSize(
                            downloadingData!!.end!!.toDouble()
                        )}"
                    video_pb_mc_progressbar.setRadius(StringUtils2.dp2px(14F).toFloat())
                    video_pb_mc_progressbar.setDefaultColor(resources.getColor(R.color.video_mc_prgress_default))
                    video_pb_mc_progressbar.setProgressColor(resources.getColor(R.color.style_color))
                    if (downloadingData!!.start!! > 0L) {
                        // Percent is start bytes times 100 divided by end bytes in Long
                        // arithmetic; multiplying first keeps the result, e.g. 1 of 3 gives 33
                        // instead of 0.
                        video_pb_mc_progressbar.setProgress((downloadingData!!.start!! * 100 / downloadingData!!.end!!).toInt())
                    } else {
                        video_pb_mc_progressbar.setProgress(0)
                    }
                } else if (downloadingData?.status == 300) {
                    video_tv_mc_size.setTextColor(resources.getColor(R.color.style_color))
                    video_tv_mc_size.text = "已暂停"
                    // A paused task keeps its last progress and only its label changes.
                    if (downloadingData!!.start!! > 0L) {
                        video_pb_mc_progressbar.setProgress((downloadingData!!.start!! * 100 / downloadingData!!.end!!).toInt())
                    } else {
                        video_pb_mc_progressbar.setProgress(0)
                    }
                } else if (downloadingData?.status == 500) {
                    // A failed task resets the ring to 0 and uses the failure text color.
                    video_tv_mc_size.setTextColor(resources.getColor(R.color.video_mc_fail_txt))
                    video_tv_mc_size.text = "缓存失败"
                    video_pb_mc_progressbar.setProgress(0)
                } else if (downloadingData?.status == 400) {
                    // Status 400: the card is hidden when nothing is left, otherwise the next task
                    // is fetched, and it is shown on the next render.
                    if (VideoDownUtils.getCurrentDownNormalVideoNum() <= 0) {
                        hideDownloadingWidget()
                    } else {
                        downloadingData = viewModel.getDownloadingVideoData()
                    }
                    // A finished download changes the used space, the badge count and the cached
                    // list, so all three are refreshed here.
                    viewModel.setCacheSizeAndTotalSize(video_tv_mc_space)
                    video_tv_mc_downloadingnum.text =
                        if (VideoDownUtils.getCurrentDownNormalVideoNum() > 99) {
                            "99+"
                        } else {
                            VideoDownUtils.getCurrentDownNormalVideoNum().toString()
                        }
                    video_tv_mc_edit.isEnabled = true
                    video_tv_mc_edit.setTextColor(resources.getColor(R.color.video_mc_edit_enable_txt))
                    downloadedCourse?.clear()
                    // The course list is reloaded from VideoDownUtils because the finished course
                    // is now cached.
                    downloadedCourse?.addAll(VideoDownUtils.getNormalVideoDownCourse().toMutableList())
                    videoDowncourseAdapter?.replaceData(downloadedCourse!!)
                } else if (downloadingData?.status == 100) {
                    // A waiting task gets only its label, image and name; the progress ring is
                    // left as it was.
                    video_tv_mc_size.text = "待缓存"
                    Glide.with(applicationContext)
                        .load(UrlUtils.getUrl(downloadingData?.classImg))
                        .placeholder(R.drawable.video_down_mc_default)
                        .error(R.drawable.video_down_mc_default)
                        .apply(
                            RequestOptions.bitmapTransform(
                                RoundedCorners(
                                    StringUtils2.dp2px(8F)
                                )
                            )
                        ).into(video_iv_mc_courseimg)
                    video_tv_mc_lecturename.text = downloadingData?.skuName
                }
            }
        } else {
            hideDownloadingWidget()
        }
    }
}
