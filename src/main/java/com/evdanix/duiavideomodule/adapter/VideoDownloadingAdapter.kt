/*
 * Shows download tasks as rows with a name, a state icon and a circular progress bar whose text
 * and colors follow the task's numeric status, and offers the same tick-to-select edit mode as the
 * cached list. onBindViewHolder does all the drawing, while convert stays empty. Outside edit mode
 * a row click hands the task's course id and downUrl, parsed as a Long, to
 * VideoDownUtils.clickDownItem with the top activity. It then repaints a waiting or downloading
 * row as paused and calls onItemClick. In edit mode the click goes to checkItem, which keeps the
 * tick count and reports it through onItemCheckClick.
 */
package com.evdanix.duiavideomodule.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiavideomiddle.base.appContext
import com.evdanix.duiavideomiddle.bean.DownloadTask
import com.evdanix.duiavideomiddle.utils.DateUtils2
import com.evdanix.duiavideomiddle.utils.VideoDownUtils
import com.evdanix.duiavideomiddle.view.CircleProgressBar
import com.evdanix.duiavideomodule.R
import com.evdanix.tool_core.helper.ViewClickHelper

class VideoDownloadingAdapter : BaseQuickAdapter<DownloadTask, BaseViewHolder>(R.layout.video_downloading_item) {
    private var isEdit = false
    /**
     * Count of ticked rows, changed only by checkItem and setCheckCount.
     */
    private var checkCount = 0
    private var isCheck = false
    private var itemClickListener: DownloadItemListener? = null
    override fun convert(helper: BaseViewHolder, item: DownloadTask?) {
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val checkButton = holder.getView<ImageView>(R.id.video_iv_mcit_check)
        // The tick image is set only in edit mode; outside it the box is just hidden.
        if (isEdit) {//编辑状态
            checkButton.visibility = View.VISIBLE
            if (mData[position].isCheck) {//是否被选中
                checkButton.setImageResource(R.drawable.video_mc_edit_check)
            } else {
                checkButton.setImageResource(R.drawable.video_mc_edit_nomarl)
            }
        } else {
            checkButton.visibility = View.GONE
        }
        holder.setText(R.id.video_tv_mcit_name, mData[position].skuName)
        val icon = holder.getView<ImageView>(R.id.vide_mdd_iv_icon)
        // Only status 200 gets the loading icon; every other status shows the other icon.
        if (mData[position].status == 200) {
            icon.setImageResource(R.drawable.video_down_mdd_loading)
        } else {
            icon.setImageResource(R.drawable.video_down_mdd_load)
        }
        val progressBar = holder.getView<CircleProgressBar>(R.id.video_mdd_ipb)
        val progressText = holder.getView<TextView>(R.id.video_tv_mcit_size)
        progressBar.setDefaultColor(appContext.resources.getColor(R.color.video_mc_prgress_default))
        // A status other than 100, 200, 300 or 500 matches no branch, so the progress bar and text
        // keep whatever the recycled view last showed.
        when (mData[position].status) {
            100 -> {//准备下载
                progressBar.setProgress(0)
                progressText.setTextColor(appContext.resources.getColor(R.color.video_mdd_d_downing))
                progressText.text = "待缓存"
            }
            200 -> {//下载中
                progressBar.setProgressColor(appContext.resources.getColor(R.color.style_color))
                if (mData[position].start > 0) {
                    // Percent done is bytes so far over total bytes in integer division: start 30
                    // and end 120 give 3000 / 120 = 25.
                    progressBar.setProgress((mData[position].start * 100 / mData[position].end).toInt())
                } else {
                    progressBar.setProgress(0)
                }
                progressText.setTextColor(appContext.resources.getColor(R.color.video_mdd_d_downing))
                // Shows bytes so far over the total, each passed through formatSize.
                progressText.text = "${DateUtils2.formatSize(mData[position].start.toDouble())}/${DateUtils2.formatSize(mData[position].end.toDouble())}"
            }
            300 -> {//暂停
                videoPauseState(position, progressBar, progressText)
            }
            500 -> {//失败
                progressBar.setProgress(0)
                progressText.setTextColor(appContext.resources.getColor(R.color.video_mdd_d_fail))
                progressText.text = "缓存失败"
            }
        }
        ViewClickHelper.setClickListener(checkButton) {
            checkItem(position, checkButton)
        }
        val itemView = holder.getView<View>(R.id.video_cl_mc_cacheitem)
        ViewClickHelper.setClickListener(itemView) {
            if (isEdit) {
                checkItem(position, checkButton)
            } else {
                //点击的时候，下载状态处理
                val wasDownloading = mData[position].status == 100 || mData[position].status == 200
                VideoDownUtils.clickDownItem(mData[position].courseId, mData[position].downUrl.toLong(), ActivityUtils.getTopActivity())
                val pauseBar = holder.getView<CircleProgressBar>(R.id.video_mdd_ipb)
                val pauseText = holder.getView<TextView>(R.id.video_tv_mcit_size)
                // A waiting or downloading row is paused by the click and drawn in the paused style
                // at once, without waiting for the task's status to change.
                if (wasDownloading) {
                    videoPauseState(position, pauseBar, pauseText)
                }
                itemClickListener?.onItemClick()
            }
        }
    }

    /**
     * Toggles the item's flag, moves the count up or down by one and reports the new count.
     */
    private fun checkItem(position: Int, checkButton: ImageView) {
        isCheck = !mData[position].isCheck
        if (isCheck) {
            checkCount++
            checkButton.setImageResource(R.drawable.video_mc_edit_check)

        } else {
            checkCount--
            checkButton.setImageResource(R.drawable.video_mc_edit_nomarl)
        }
        mData[position].isCheck = isCheck
        itemClickListener?.onItemCheckClick(checkCount)
    }

    private fun videoPauseState(position: Int, progressBar: CircleProgressBar, progressText: TextView) {
        // Same percentage as the downloading case, but drawn in the pause colors with the text
        // 已暂停.
        if (mData[position].start > 0) {
            progressBar.setProgress((mData[position].start * 100 / mData[position].end).toInt())
        } else {
            progressBar.setProgress(0)
        }
        progressBar.setProgressColor(appContext.resources.getColor(R.color.video_mc_progress_pause))
        progressText.setTextColor(appContext.resources.getColor(R.color.style_color))
        progressText.text = "已暂停"
    }

    /**
     * Rebinds every row so the tick boxes show or hide together.
     */
    fun setEdit(isEdit: Boolean) {
        this.isEdit = isEdit
        notifyDataSetChanged()
    }

    fun setCheckCount(count: Int) {
        this.checkCount = count
    }

    fun setOnItemCheckListener(listener: DownloadItemListener) {
        this.itemClickListener = listener
    }

    public interface DownloadItemListener {
        fun onItemCheckClick(count: Int)
        fun onItemClick()
    }
}
