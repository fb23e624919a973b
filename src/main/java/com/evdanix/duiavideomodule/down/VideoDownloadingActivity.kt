/*
 * Shows the unfinished download tasks, lets the user pause or resume all of them, and lets them
 * select and delete some. Tasks are loaded from DownManagerViewModel in initDataBeforeView and
 * handed to VideoDownloadingAdapter in initView. A download-manager callback, registered in
 * onResume and removed in onPause, refreshes the list while the screen is visible. isdownloading
 * sets both the label of the bulk button and the action it runs, while isEdit, isAllCheck and
 * checkCount track edit mode and selection until editWidget resets them. The lateinit views must
 * be assigned in findView before initDataAfterView, initView or initListener use them.
 */
package com.evdanix.duiavideomodule.down

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiadown.DuiaDownManager
import com.evdanix.duiavideomiddle.bean.DownloadTask
import com.evdanix.duiavideomiddle.utils.VideoDownUtils
import com.evdanix.duiavideomodule.R
import com.evdanix.duiavideomodule.adapter.VideoDownloadingAdapter
import com.evdanix.duiavideomodule.viewmodel.DownManagerViewModel
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.helper.ViewClickHelper

class VideoDownloadingActivity : DActivity() {
    //是否是下载状态
    private var isdownloading:Boolean=true
    /**
     * Scoped to this activity through ViewModelProvider, so the same instance is returned across
     * configuration changes.
     */
    private val viewModel: DownManagerViewModel by lazy {
        ViewModelProvider(this).get(DownManagerViewModel::class.java)
    }
    private lateinit var video_fl_mdd_back: FrameLayout
    private lateinit var video_tv_mdd_edit: TextView
    private lateinit var video_rv_mdd_list: RecyclerView
    private lateinit var video_iv_mdd_startline: ImageView
    private lateinit var video_tv_mdd_allstart: TextView
    private lateinit var video_tv_mdd_space: TextView
    private lateinit var video_tv_mdd_all: TextView
    private lateinit var video_tv_mdd_del: TextView
    private lateinit var video_tv_mc_nodata: TextView
    private var isEdit = false
    /**
     * Number of checked rows. It is mirrored into the adapter through setCheckCount so both sides
     * agree.
     */
    private var checkCount = 0
    private var isAllCheck = false//编辑全选
    /**
     * Set after a delete leaves no rows. editWidget then closes the screen.
     */
    private var isAllDel = false//是否全删除下载中的视频
    override fun getCreateViewLayoutId(): Int {
        return R.layout.video_activity_downloading
    }

    /**
     * Initial snapshot only. Later code reads and replaces adapter.data rather than this list.
     */
    private val downTaskEntities: MutableList<DownloadTask> = arrayListOf()

    private var downloadingAdapter: VideoDownloadingAdapter? = null
    override fun initDataBeforeView() {
        // Clearing first keeps a repeated call from adding the same tasks twice.
        downTaskEntities.clear()
        downTaskEntities.addAll(viewModel.getDownloadingVideoList())
        // 200 / 100: task is downloading or waiting
        val downloadTask=downTaskEntities.firstOrNull { it.status==200||it.status==100 }
        // If no task has status 200 or 100, this is false and the bulk button offers "start all".
        isdownloading=downloadTask!=null
    }

    override fun findView(view: View?, savedInstanceState: Bundle?) {
        video_fl_mdd_back = findViewById(R.id.video_fl_mdd_back)
        video_tv_mdd_edit = findViewById(R.id.video_tv_mdd_edit)
        video_rv_mdd_list = findViewById(R.id.video_rv_mdd_list)
        video_iv_mdd_startline = findViewById(R.id.video_iv_mdd_startline)
        video_tv_mdd_allstart = findViewById(R.id.video_tv_mdd_allstart)
        video_tv_mdd_space = findViewById(R.id.video_tv_mdd_space)
        video_tv_mdd_all = findViewById(R.id.video_tv_mdd_all)
        video_tv_mdd_del = findViewById(R.id.video_tv_mdd_del)
        video_tv_mc_nodata = findViewById(R.id.video_tv_mc_nodata)
    }

    override fun initDataAfterView() {
        if (isdownloading){

            // The label is set from the flag computed before the views existed.
            video_tv_mdd_allstart.text="全部暂停"
        }else{

            video_tv_mdd_allstart.text="全部开始"
        }
    }

    override fun onResume() {
        super.onResume()
        // The same key string is used in onPause, so updates arrive only while the screen is
        // visible. The refresh runs only when changeVideoDownState reports a change in the
        // adapter's tasks.
        DuiaDownManager.getInstance().addCallback((-577349842).toString()) {
            if (viewModel.changeVideoDownState(downloadingAdapter?.data!!)) {
                Log.e("VideoTask", "downloading changeVideoDownState:  " + viewModel.isAllNoDownload())
                viewModel.setCacheSizeAndTotalSize(video_tv_mdd_space)
                downloadingAdapter?.notifyDataSetChanged()
                if (viewModel.isAllNoDownload()){
                    isdownloading=false
                    video_tv_mdd_allstart.text="全部开始"
                }else{
                    isdownloading=true
                    video_tv_mdd_allstart.text="全部暂停"
                }
                // Once every task has left the downloading list, the screen closes itself.
                if (downloadingAdapter?.data!!.size <= 0) {
                    finish()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Removing by the key used in onResume stops updates to views of a paused screen.
        DuiaDownManager.getInstance().removeCallback((-577349842).toString())
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // With isEdit unchanged, this clears any selection when not editing, and it may finish
        // early if everything was deleted.
        editWidget()
        finish()
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        val linearLayoutManager = LinearLayoutManager(applicationContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        video_rv_mdd_list.layoutManager = linearLayoutManager
        downloadingAdapter = VideoDownloadingAdapter()
        video_rv_mdd_list.adapter = downloadingAdapter
        // This depends on initDataBeforeView having filled downTaskEntities first.
        downloadingAdapter?.addData(downTaskEntities)

        viewModel.setCacheSizeAndTotalSize(video_tv_mdd_space)
    }

    override fun initListener() {
        ViewClickHelper.bind(video_fl_mdd_back, this)
        ViewClickHelper.bind(video_tv_mdd_edit, this)
        ViewClickHelper.bind(video_tv_mdd_allstart, this)
        ViewClickHelper.bind(video_tv_mdd_all, this)
        ViewClickHelper.bind(video_tv_mdd_del, this)
        downloadingAdapter?.setOnItemCheckListener(object : VideoDownloadingAdapter.DownloadItemListener {
            override fun onItemCheckClick(checkCount: Int) {
                // With 3 rows, a count of 3 gives "取消" and "删除(3)", and a count of 2 gives "全选"
                // and "删除(2)".
                isAllCheck = checkCount >= downloadingAdapter?.data!!.size
                this@VideoDownloadingActivity.checkCount = checkCount
                if (isAllCheck) {
                    video_tv_mdd_all.text = "取消"
                } else {
                    video_tv_mdd_all.text = "全选"
                }
                video_tv_mdd_del.text = if (checkCount > 0) "删除($checkCount)" else "删除"
            }

            override fun onItemClick() {
                // 200: task is downloading
                val downloadTask=downloadingAdapter?.data!!.firstOrNull { it.status==200 }
                if (downloadTask==null){
                    isdownloading=false
                    video_tv_mdd_allstart.text="全部开始"
                }else{
                    isdownloading=true
                    video_tv_mdd_allstart.text="全部暂停"
                }
            }
        })
    }

    override fun onClick(v: View?) {

        when (v?.id) {

            R.id.video_fl_mdd_back -> {//返回
                editWidget()
                finish()
            }
            R.id.video_tv_mdd_edit -> {//编辑
                isEdit = !isEdit
                editWidget()
            }

            R.id.video_tv_mdd_allstart -> {//全部开始或者暂停
                // Only the action is triggered here. The label changes later, through the download
                // callback or onItemClick.
                if (isdownloading){
                    VideoDownUtils.pauseAllNormalVideo(null)
                }else{
                    VideoDownUtils.startAllNormalVideo(this)
                }
            }
            R.id.video_tv_mdd_all -> {//全选
                isAllCheck = !isAllCheck
                if (isAllCheck) {
                    video_tv_mdd_all.text = "取消"
                } else {
                    video_tv_mdd_all.text = "全选"
                }
                // Every row gets the same check state before the count is synced to the adapter.
                downloadingAdapter?.data?.forEach {
                    it.isCheck = isAllCheck
                }
                downloadingAdapter?.notifyDataSetChanged()
                if (isAllCheck) {
                    checkCount = downloadingAdapter?.data!!.size
                    video_tv_mdd_del.text = "删除($checkCount)"
                } else {
                    checkCount = 0
                    video_tv_mdd_del.text = "删除"
                }
                downloadingAdapter?.setCheckCount(checkCount)
            }
            R.id.video_tv_mdd_del -> {//删除
                // With nothing checked the delete is refused, so nothing is removed.
                if (checkCount <= 0) {
                    ToastHelper.show("请选择需要编辑的视频")
                    return
                }
                val nts = arrayListOf<DownloadTask>()
                nts.clear()
                // Checked tasks are removed from this copy rather than from the list being
                // iterated. For example, 4 rows with 2 checked leave 2, so isAllDel stays false.
                nts.addAll(downloadingAdapter?.data!!)
                downloadingAdapter?.data?.forEach {
                    if (it.isCheck) {
                        // downUrl must parse as a Long, otherwise toLong throws
                        // NumberFormatException.
                        VideoDownUtils.deleteNormalVideoByLectureId(it.courseId, it.downUrl.toLong())
                        nts.remove(it)
                    }
                }
                isAllDel=nts.size<=0
                video_tv_mdd_del.text = "删除"
                downloadingAdapter?.replaceData(nts)

                // The delete button is visible only in edit mode, so this toggle leaves edit mode.
                // editWidget then finishes the screen if isAllDel is set.
                isEdit = !isEdit
                editWidget()
            }

        }
    }


    /**
     * 编辑功能刷新界面 底部编辑
     */
    private fun editWidget():Boolean {
        // Returns true only when it finished the activity, which happens when edit mode is off and
        // all rows were deleted.
        if (isEdit) {//代表底部删除功能显示
            showEditWidget()
        } else { //代表底部删除功能没有显示
            // Leaving edit mode drops every selection, so re-entering starts with none checked and
            // a count of zero.
            isAllCheck = false
            hideEditWidget()
            downloadingAdapter?.data?.forEach {
                it.isCheck = false
            }
            video_tv_mdd_del.text = "删除"
            video_tv_mdd_all.text = "全选"
            downloadingAdapter?.setCheckCount(0)
            checkCount = 0
            if (isAllDel){
                finish()
                return true
            }
        }
        // The adapter is told the mode so its rows can show or hide their check controls.
        downloadingAdapter?.setEdit(isEdit)
        return false
    }
    /**
     * 显示编辑功能
     */
    private fun showEditWidget() {
        // INVISIBLE keeps the space these views take, so the bottom bar does not shift while
        // editing.
        video_tv_mdd_space.visibility = View.INVISIBLE
        video_tv_mdd_allstart.visibility = View.INVISIBLE
        video_iv_mdd_startline.visibility = View.INVISIBLE
        video_tv_mdd_all.visibility = View.VISIBLE
        video_tv_mdd_del.visibility = View.VISIBLE
        video_tv_mdd_edit.text = "完成"
    }

    /**
     * 隐藏底部编辑功能
     */
    private fun hideEditWidget() {
        video_tv_mdd_space.visibility = View.VISIBLE
        video_tv_mdd_allstart.visibility = View.VISIBLE
        video_iv_mdd_startline.visibility = View.VISIBLE
        // GONE removes the edit buttons from the layout when not editing.
        video_tv_mdd_all.visibility = View.GONE
        video_tv_mdd_del.visibility = View.GONE
        video_tv_mdd_edit.text = "编辑"
    }
    /**
     * 显示全屏没数据的提示
     */
    private fun showNodataWidget(){
        // Edit is disabled and grey-tinted, because with no rows there is nothing to select.
        video_tv_mc_nodata.visibility= View.VISIBLE
        video_tv_mdd_edit.isEnabled=false
        video_tv_mdd_allstart.visibility = View.INVISIBLE
        video_iv_mdd_startline.visibility = View.INVISIBLE
        video_tv_mdd_edit.setTextColor(resources.getColor(R.color.video_mc_edit_noenable_txt))
    }
}
