/*
 * Shows the downloaded lectures of one course, grouped by chapter in a pinned-header expandable
 * list, and lets the user play a lecture, open a download popup, or enter an edit mode to select
 * and delete downloads. initDataBeforeView reads the course from the intent, builds the popup and
 * subscribes to DownManagerViewModel before asking it to load chapters. findView and
 * initDataAfterView then bind the views and attach the adapter, and initListener wires the clicks.
 * The adapter is only given its item listener when it already exists, so initDataAfterView must
 * run before initListener. Selection lives in the isCheck flags of the adapter's mGroupList, and
 * checkCount, isAllCheck, isEditting and isAllDel are kept in step with those flags.
 */
package com.evdanix.duiavideomodule.down

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.evdanix.duiavideomiddle.bean.DownChapters
import com.evdanix.duiavideomiddle.bean.Lecture
import com.evdanix.duiavideomiddle.dao.VideoListDao
import com.evdanix.duiavideomiddle.utils.VideoDownUtils
import com.evdanix.duiavideomiddle.view.HeaderPinnedExpandableListView
import com.evdanix.duiavideomodule.R
import com.evdanix.duiavideomodule.adapter.VideoDownloadedListAdapter
import com.evdanix.duiavideomodule.view.VideoDownPopupWindow
import com.evdanix.duiavideomodule.viewmodel.DownManagerViewModel
import com.evdanix.duiavideomodule.viewmodel.VideoDownloadViewModel
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.videotransfer.VideoTransferHelper
import com.evdanix.videotransfer.entity.VideoCustomController

/**
 * Description:已下载列表页
 */
class VideoDownloadedActivity : DActivity(), ViewModelStoreOwner {
    /**
     * Stays null until initDataAfterView, and every use goes through a null check or a safe call.
     */
    private var expandableListAdapter1: VideoDownloadedListAdapter? = null
    private var courseId: Long = 0
    private var courseName: String = ""
    private var courseType = 0
    private val mVideoDownloadViewModel by viewModels<VideoDownloadViewModel>()
    /**
     * Built once in initDataBeforeView with the course id narrowed to Int, and shown from the
     * "more" button.
     */
    var downpopupWindow: VideoDownPopupWindow? = null
    /**
     * Flipped by the edit button and after a delete, and read by editWidget to decide whether to
     * show or reset the edit controls.
     */
    private var isEditting = false
    override fun getCreateViewLayoutId(): Int {
        return R.layout.video_activity_downloaded
    }

    /**
     * Created lazily on first access, which happens when initDataBeforeView subscribes to it.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(DownManagerViewModel::class.java)
    }

    override fun initDataBeforeView() {
        // Falls back to 0 when the extra is missing.
        courseId = intent.getLongExtra("courseId", 0)
        courseName = intent.getStringExtra("courseName")
        courseType = intent.getIntExtra("courseType", 0)
        VideoListDao.getInstence(applicationContext).getData(VideoCustomController(courseId, courseType, 0))
        if (downpopupWindow == null) {
            downpopupWindow = VideoDownPopupWindow(this as Activity, courseId.toInt(), courseType, 0, true, mVideoDownloadViewModel, 0L, null)
        }
        /*
         * 显示下载完成
         */
        viewModel.downloadedChapters.observe(this, {
            expandableListAdapter1?.setUpdateData(it)
            video_elv_md_list?.expandAll(expandableListAdapter1)
        })
        // Starts the load for this course, and the results come back through the observer above.
        viewModel.getDownloadedChapters(courseId)
    }

    private lateinit var video_fl_md_back: FrameLayout
    private lateinit var video_tv_md_title: TextView
    private lateinit var video_tv_md_edit: TextView
    private lateinit var video_ll_md_more: ConstraintLayout
    /**
     * Unlike the other views this one is nullable and is used through safe calls.
     */
    private var video_elv_md_list: HeaderPinnedExpandableListView? = null
    private lateinit var video_iv_md_editline: ImageView
    private lateinit var video_tv_md_all: TextView
    private lateinit var video_tv_md_del: TextView
    private lateinit var video_iv_mc_zhezhao: ImageView
    private lateinit var video_cl_mdd: ConstraintLayout

    override fun initView(view: View, savedInstanceState: Bundle?) {}

    override fun findView(view: View, savedInstanceState: Bundle?) {
        video_cl_mdd = findViewById(R.id.video_cl_mdd)
        video_fl_md_back = findViewById(R.id.video_fl_md_back)
        video_tv_md_title = findViewById(R.id.video_tv_md_title)
        video_tv_md_edit = findViewById(R.id.video_tv_md_edit)
        video_ll_md_more = findViewById(R.id.video_ll_md_more)
        video_elv_md_list = findViewById(R.id.video_elv_md_list)
        video_iv_md_editline = findViewById(R.id.video_iv_md_editline)
        video_tv_md_all = findViewById(R.id.video_tv_md_all)
        video_tv_md_del = findViewById(R.id.video_tv_md_del)
        video_iv_mc_zhezhao = findViewById(R.id.video_iv_mc_zhezhao)
    }

    override fun initDataAfterView() {
        video_tv_md_title.text = courseName
        // The non-null assertion relies on findView having run first.
        expandableListAdapter1 = VideoDownloadedListAdapter(video_elv_md_list!!)
        video_elv_md_list?.setIsNeedGroupListener(false)
        video_elv_md_list?.setAdapter(expandableListAdapter1)
    }

    override fun onResume() {
        super.onResume()
        // If the popup is still showing when the activity returns, it is given the course id
        // again.
        if (downpopupWindow != null && downpopupWindow!!.isShowing) {
            downpopupWindow?.setCourseId(courseId.toInt())
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs editWidget before finishing, so when edit mode is off the selection is cleared and
        // the isAllDel check is made.
        editWidget()
        finish()
    }

    override fun initListener() {
        ViewClickHelper.setOnClickListener(video_fl_md_back, this)
        ViewClickHelper.setOnClickListener(video_tv_md_edit, this)
        ViewClickHelper.setOnClickListener(video_ll_md_more, this)
        ViewClickHelper.setOnClickListener(video_tv_md_all, this)
        ViewClickHelper.setOnClickListener(video_tv_md_del, this)
        if (expandableListAdapter1 != null) {
            expandableListAdapter1!!.setOnItemCheckListener(object : VideoDownloadedListAdapter.OnItemActionListener {
                override fun onItemCheck(count: Int, isEdit: Boolean) {
                    // Select-all state is derived by comparing the reported count with the number
                    // of lectures in the adapter list; the "全选"/"取消" label and the delete label
                    // both follow from it.
                    isAllCheck = count >= expandableListAdapter1?.mGroupList!!.sumOf { it.lectures.size }
                    if (isAllCheck) video_tv_md_all.text = "取消" else video_tv_md_all.text = "全选"
                    // Stored so the delete button can reject an empty selection. For example,
                    // chapters with 2 and 3 lectures sum to 5; a count of 3 keeps "全选" and shows
                    // "删除(3)", while a count of 5 switches to "取消".
                    checkCount = count
                    video_tv_md_del.text = if (count > 0) "删除($count)" else "删除"
                }

                override fun onItemClick(groupPosition: Int, childPosition: Int, lectureId: Long, cachePath: String) {
                    // Plays the tapped lecture through VideoTransferHelper; the positions and
                    // cache path are not used.
                    VideoTransferHelper.getInstance().gotoVideoPlay(VideoCustomController(courseId, lectureId, courseType, 0))
                }
            })
        }
        downpopupWindow?.setPlayVideoListener(object : VideoDownPopupWindow.OnPlayVideoListener {
            override fun onClickPlayVideo(chapterId: Long, lectureId: Long) {
                // The popup is dismissed before playback starts.
                downpopupWindow?.dismiss()
                VideoTransferHelper.getInstance().gotoVideoPlay(VideoCustomController(this@VideoDownloadedActivity.courseId, lectureId, courseType, 0))
            }

            fun onClickShowDownLoad() {}

            fun onClickDownLoad(position: Int) {}
        })
    }

    private var isAllCheck = false
    private var checkCount = 0
    private var isAllDel = false
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.video_tv_md_edit -> {
                isEditting = !isEditting
                editWidget()
                return
            }
            R.id.video_fl_md_back -> {
                editWidget()
                finish()
                return
            }
            R.id.video_tv_md_all -> {
                // Toggles select-all for every chapter and lecture. When selecting, checkCount is
                // rebuilt as the sum of lecture counts, for example 2 + 3 = 5, giving "删除(5)".
                // When clearing, the loop ends with a negative total, which the branch below
                // overwrites with 0.
                isAllCheck = !isAllCheck
                if (isAllCheck) {
                    video_tv_md_all.text = "取消"
                } else {
                    video_tv_md_all.text = "全选"
                }
                if (null != expandableListAdapter1 && null != expandableListAdapter1!!.mGroupList) {
                    checkCount = 0
                    for (i in expandableListAdapter1?.mGroupList!!) {
                        i.isCheck = isAllCheck
                        for (j in i.lectures) {
                            j.isCheck = isAllCheck
                        }
                        checkCount = if (isAllCheck) {
                            checkCount + i.lectures.size
                        } else {
                            checkCount - i.lectures.size
                        }
                    }
                }
                expandableListAdapter1?.notifyDataSetChanged()
                // The pinned-header list view is refreshed separately from the adapter.
                video_elv_md_list?.notifyDataChanged()
                if (isAllCheck) {
                    expandableListAdapter1?.checkCount = checkCount
                    video_tv_md_del.text = "删除($checkCount)"
                } else {
                    checkCount = 0
                    expandableListAdapter1?.checkCount = checkCount
                    video_tv_md_del.text = "删除"
                }
            }
            R.id.video_tv_md_del -> {
                // With nothing selected, a toast is shown and nothing is deleted or changed.
                if (checkCount > 0) {
                    video_tv_md_del.text = "删除"
                } else {
                    ToastHelper.showToast("请选择需要编辑的视频")
                    return
                }
                // Builds the list that survives deletion. Each chapter is copied with only its
                // unchecked lectures, each checked lecture is deleted through VideoDownUtils by
                // course id and lecture id, and chapters left empty are dropped. For example, A
                // with lectures 1 (checked) and 2, plus B with only 3 (checked), leaves just A
                // holding lecture 2.
                val array: MutableList<DownChapters> = ArrayList()
                array.clear()
                if (expandableListAdapter1 != null && expandableListAdapter1?.mGroupList != null) {
                    for (downChapters in expandableListAdapter1!!.mGroupList!!) {
                        val temp = DownChapters()
                        temp.isCheck = downChapters.isCheck
                        temp.chapterId = downChapters.chapterId
                        temp.chapterOrder = downChapters.chapterOrder
                        temp.coureseId = downChapters.coureseId
                        temp.chapterName = downChapters.chapterName
                        val lecture: MutableList<Lecture> = ArrayList()
                        for (son: Lecture in downChapters.lectures) {
                            if (son.isCheck) {
                                VideoDownUtils.deleteNormalVideoByLectureId(son.courseId.toLong(), son.id)
                            } else {
                                lecture.add(son)
                            }
                        }
                        temp.lectures = lecture
                        if (lecture.size > 0) array.add(temp)
                    }
                }
                // isAllDel is set when no chapter survives, and editWidget then closes the
                // activity.
                if (null != array && array.size > 0) {
                    isAllDel = false
                } else {
                    isAllDel = true
                }
                // The delete button is only visible in edit mode, so this toggle leaves edit mode
                // and resets the selection state.
                isEditting = !isEditting
                editWidget()
                // The adapter receives the surviving list only after editWidget has cleared the
                // old list's flags.
                expandableListAdapter1?.setUpdateData(array)
                return
            }
            R.id.video_ll_md_more -> {
                // Outside edit mode only; in edit mode this button does nothing.
                if (!isEditting) {
                    downpopupWindow?.show(video_cl_mdd)
                }
                return
            }
        }
    }

    /**
     * In edit mode this only shows the edit controls. Otherwise it clears every chapter and
     * lecture flag, zeroes checkCount in this activity and in the adapter, restores the button
     * labels and refreshes the list. It closes the activity if the last delete removed everything.
     */
    private fun editWidget() {
        if (isEditting) {
            showEditWidget()
        } else {
            isAllCheck = false
            hideEditWidget()
            if (expandableListAdapter1 != null) {
                if (expandableListAdapter1?.mGroupList != null) {
                    for (i in expandableListAdapter1?.mGroupList!!) {
                        i.isCheck = false
                        for (j in i.lectures) {
                            j.isCheck = false
                        }
                    }
                }
            }
            checkCount = 0
            expandableListAdapter1?.checkCount = checkCount
            video_tv_md_del.text = "删除"
            video_tv_md_all.text = "全选"
            expandableListAdapter1?.notifyDataSetChanged()
            if (isAllDel) {
                finish()
            }
        }
        // The adapter is told the current edit state in both branches.
        expandableListAdapter1?.isEdit(isEditting)
    }

    /**
     * Shows the divider, the select-all and delete buttons and the mask image, and relabels the
     * edit button "完成"; hideEditWidget reverses each of these changes.
     */
    private fun showEditWidget() {
        video_iv_md_editline.visibility = View.VISIBLE
        video_tv_md_all.visibility = View.VISIBLE
        video_tv_md_del.visibility = View.VISIBLE
        video_tv_md_edit.text = "完成"
        video_iv_mc_zhezhao.visibility = View.VISIBLE
    }

    private fun hideEditWidget() {
        video_iv_md_editline.visibility = View.GONE
        video_tv_md_all.visibility = View.GONE
        video_tv_md_del.visibility = View.GONE
        video_tv_md_edit.text = "编辑"
        video_iv_mc_zhezhao.visibility = View.GONE
    }

}
