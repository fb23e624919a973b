/*
 * Binds a list of past class entries into rows, each showing the teacher name, class number,
 * teacher avatar and either the class date or an ended label. The list is read directly from the
 * public mDataArrayList on every bind and count. Tapping a row passes the adapter-level classId,
 * together with that row's bean, to AiClassHelper.jumpAddOfflineCacheActivity.
 */
package com.evdanix.ai_class.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ai_class.R
import com.evdanix.ai_class.entity.OtherClassBean
import com.evdanix.ai_class.hepler.AiClassHelper
import com.evdanix.tool_core.helper.DraweeImageLoader
import com.evdanix.tool_core.helper.TimeHelper
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.tool_core.utils.UrlUtils
import com.facebook.drawee.view.SimpleDraweeView

class OtherCoursePastAdapter(
    private val mContext: Context?,
    var mDataArrayList: List<OtherClassBean>,
    val classId: Int
) : RecyclerView.Adapter<OtherCoursePastAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.ai_item_otherclass2, parent, false)
        return ViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mDataArrayList[position]
        // The whole content layout is the click target, and the jump uses the adapter's classId
        // rather than the bean's.
        ViewClickHelper.setOnClick(holder.c_content_layout) {
            bean.classId
            AiClassHelper.jumpAddOfflineCacheActivity(mContext, classId,
                    null, bean,true)
        }
            holder.tv_teacher_name.text = bean.username
            holder.tv_classname.text = bean.classNo
            DraweeImageLoader.setImage(holder.sdv_head_img, UrlUtils.toFullUrl(bean.teacherSmallImg))
            // Once the current time passes completeEndTime, the fixed ended label replaces
            // classDate. The else branch must set the text as well, since a recycled holder still
            // carries the previous row's value.
            if (TimeHelper.now() > bean.completeEndTime) {
                holder.tv_date.text = "已结课"
            } else {
                holder.tv_date.text = bean.classDate
            }

    }

    override fun getItemCount(): Int {

        return mDataArrayList.size
    }

    /**
     * Ids equal positions, so they identify list slots rather than particular beans.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every position returns the same constant, so all rows share one view type and one layout.
     */
    override fun getItemViewType(position: Int): Int {
        return 27
    }

    class ViewHolder(
        var view: View,
        var viewType: Int
    ) : RecyclerView.ViewHolder(view) {
        var tv_teacher_name: TextView = view.findViewById(R.id.tv_teacher_name)
        var tv_date: TextView = view.findViewById(R.id.tv_date)
        var tv_classname: TextView = view.findViewById(R.id.tv_classname)
        var c_content_layout: RelativeLayout = view.findViewById(R.id.c_content_layout)
        var sdv_head_img: SimpleDraweeView = view.findViewById(R.id.sdv_head_img)

    }


}
