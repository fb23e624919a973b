/*
 * Shows the cached courses as rows with a rounded cover, a name, a video count and a total size,
 * and lets the list switch into an edit mode where rows are ticked for selection. onBindViewHolder
 * does all the binding, so convert stays empty. setEdit flips the mode and redraws every row. In
 * edit mode a click on the row or its tick box goes through checkItem, which flips the item's
 * isCheck flag and reports the running tick count to the CacheItemListener. Outside edit mode a
 * row click passes the course id and name to onItemClick.
 */
package com.evdanix.duiavideomodule.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiavideomiddle.base.appContext
import com.evdanix.duiavideomiddle.bean.DownCourse
import com.evdanix.duiavideomiddle.net.UrlManager
import com.evdanix.duiavideomiddle.utils.DateUtils2
import com.evdanix.duiavideomiddle.utils.PrefsStore
import com.evdanix.duiavideomodule.R
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.tool_core.utils.StringUtils2
import com.evdanix.tool_core.utils.UrlUtils

class VideoCacheManagerAdapter : BaseQuickAdapter<DownCourse, BaseViewHolder>(R.layout.video_cachemanager_item) {

    /**
     * When true, every row shows its tick box and row clicks toggle selection instead of opening
     * the course.
     */
    private var isEdit = false
    private var isCheck = false
    /**
     * Running number of ticked rows. Only checkItem and setCheckCount change it, so when ticks are
     * reset elsewhere the caller sets it again with setCheckCount.
     */
    private var checkCount = 0
    private var itemClickListener: CacheItemListener? = null
    override fun convert(helper: BaseViewHolder, item: DownCourse?) {
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val checkButton = holder.getView<ImageView>(R.id.video_iv_mcit_check)
        if (isEdit) {
            checkButton.visibility = View.VISIBLE
        } else {
            checkButton.visibility = View.GONE
        }
        // The tick image follows the item's own flag even while the box is hidden, so it is
        // already right when edit mode turns on.
        if (mData[position].isCheck) {
            checkButton.setImageResource(R.drawable.video_mc_edit_check)
        } else {
            checkButton.setImageResource(R.drawable.video_mc_edit_nomarl)
        }
        //图片
        val courseImg = holder.getView<ImageView>(R.id.video_iv_mcit_courseimg)
        Log.e("VideoPlayerTimeTask", "imgUrl:${mData[position].courseImage}  url:${UrlUtils.buildUrl(mData[position].courseImage, UrlManager.tuUrl)}")
        // load the cover with the default image for loading and failure, corners rounded by 8dp
        Glide.with(appContext)
                .load(UrlUtils.buildUrl(mData[position].courseImage, UrlManager.tuUrl))
                .placeholder(R.drawable.video_down_mc_default)
                .error(R.drawable.video_down_mc_default)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(StringUtils2.dp2px(8f))))
                .into(courseImg)
        holder.setText(R.id.video_tv_mcit_coursename, mData[position].courseName)
        holder.setText(R.id.video_tv_mcit_coursenum, "${mData[position].videoNum}个视频")
        // The stored extra size for this course, keyed by videodownsize plus the course id and 0
        // when absent, is added to the item's own size; videosSize 1000 with a stored 500 is shown
        // as formatSize(1500.0).
        val cSize = PrefsStore.getLong(AppContextHelper.getContext(), "videodownsize${mData[position].courseId}", 0L)
        holder.setText(R.id.video_tv_mcit_coursesize, DateUtils2.formatSize(mData[position].videosSize.toDouble() + cSize))
        // The listeners capture position as bound, so they act on that index until the row is
        // bound again.
        ViewClickHelper.setClickListener(checkButton) {
            checkItem(position, checkButton)
        }
        val itemView = holder.getView<View>(R.id.video_cl_mc_cacheitem)
        ViewClickHelper.setClickListener(itemView) {
            //点击单个item
            if (!isEdit) {
                itemClickListener?.onItemClick(mData[position].courseId, mData[position].courseName.orEmpty())
            } else {
                checkItem(position, checkButton)
            }
        }
    }

    private fun checkItem(position: Int, checkButton: ImageView) {
        // Holds the new state, which is the item's flag inverted.
        isCheck = !mData[position].isCheck//选中的逻辑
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

    fun setEdit(isEdit: Boolean) {
        this.isEdit = isEdit
        notifyDataSetChanged()
    }

    fun setCheckCount(count: Int) {
        this.checkCount = count
    }

    fun setOnItemCheckListener(listener: CacheItemListener) {
        this.itemClickListener = listener
    }

    public interface CacheItemListener {
        fun onItemCheckClick(count: Int)
        fun onItemClick(courseId: Long, courseName: String)
    }
}
