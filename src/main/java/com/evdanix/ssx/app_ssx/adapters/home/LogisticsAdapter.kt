/*
 * Shows a shipment's tracking as a RecyclerView list: row 0 always shows the delivery address from
 * the UserMailList, and each later row shows one entry of its data list, in list order.
 * getItemCount adds one address row to the size of data, so onBindViewHolder maps row n (n ≥ 1) to
 * data[n - 1]. Row 0, row 1 and rows 2 and up each get their own icon and text color. The vline
 * view is hidden only on the address row when there are no entries.
 */
package com.evdanix.ssx.app_ssx.adapters.home

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evdanix.ssx.app_ssx.R
import com.evdanix.ssx.lib_common.ssx.bean.UserMailDataBean
import com.evdanix.ssx.lib_common.ssx.bean.UserMailList

class LogisticsAdapter(private val userMailList: UserMailList) : RecyclerView.Adapter<LogisticsAdapter.LogisticsHolder>() {

    class LogisticsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)
        /**
         * vline's visibility is set on every bind, because a recycled holder keeps whatever state
         * the last row bound to it left.
         */
        val vline: View = itemView.findViewById(R.id.vline)
        val tvContent: TextView = itemView.findViewById(R.id.tv_content)
        val tvTime: TextView = itemView.findViewById(R.id.tv_time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogisticsHolder {
        // Inflated with attachToRoot false, since RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ssx_user_center_mail_details_item, parent, false)
        return LogisticsHolder(view)
    }

    override fun onBindViewHolder(holder: LogisticsHolder, position: Int) {
        if (0 == position) {
            holder.ivIcon.setImageResource(R.drawable.ssx_mail_details_item_icon1)
            holder.tvContent.text = "收货地址：\n" + userMailList.detailAddress
            holder.tvContent.setTextColor(Color.parseColor("#F54C40"))
            // The address row has no time, so the time view is hidden; rows 1 and up set it back
            // to visible, which recycled holders need.
            holder.tvTime.visibility = View.GONE
            // The line under the address shows only when entries follow it; with null or empty
            // data the whole list is this single row.
            if (userMailList.data != null && userMailList.data!!.isNotEmpty()) {
                holder.vline.visibility = View.VISIBLE
            } else {
                holder.vline.visibility = View.GONE
            }
        } else {
            holder.vline.visibility = View.VISIBLE
            holder.tvTime.visibility = View.VISIBLE
            // Row 1, the first data entry, gets its own icon and color, and every later row shares
            // a third icon and color.
            if (1 == position) {
                holder.ivIcon.setImageResource(R.drawable.ssx_mail_details_item_icon2)
                holder.tvContent.setTextColor(Color.parseColor("#333333"))
                holder.tvTime.setTextColor(Color.parseColor("#333333"))
            } else {
                holder.ivIcon.setImageResource(R.drawable.ssx_mail_details_item_icon3)
                holder.tvContent.setTextColor(Color.parseColor("#666666"))
                holder.tvTime.setTextColor(Color.parseColor("#666666"))
            }
            if (userMailList.data != null && userMailList.data!!.isNotEmpty()) {
                // Row n reads data[n - 1]; for example, with 3 entries getItemCount returns 4 and
                // row 3 binds data[2].
                val bean: UserMailDataBean = userMailList.data!![position - 1]
                holder.tvContent.text = bean.context
                holder.tvTime.text = bean.time
            }
        }
    }

    override fun getItemCount(): Int {
        // Starts at 1 for the address row, which is present even when there are no entries.
        var count = 1
        //未获取相关信息,数据为空
        if (userMailList.data != null && userMailList.data!!.isNotEmpty()) {
            count += userMailList.data!!.size
        }
        return count
    }
}
