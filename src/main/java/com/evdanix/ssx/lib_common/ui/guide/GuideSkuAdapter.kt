/*
 * Lists four fixed course options. A tap reports the chosen name to a listener, logs an analytics
 * event and stores three identifiers for that option. The adapter supplies only the name, listener
 * and position. The holder owns parallel arrays indexed by position, so every array must keep the
 * same order and length as skuName.
 */
package com.evdanix.ssx.lib_common.ui.guide

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evdanix.frame.FrameHelper
import com.evdanix.ssx.lib_common.R
import com.evdanix.ssx.lib_common.utils.AppUtils
import com.umeng.analytics.MobclickAgent

class GuideSkuAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: OnItemClickListener2? = null

    /**
     * Display names by position. Index i lines up with index i of each array in ViewHolder.
     */
    private val skuName =
        arrayOf("会计初级职称", "会计中级职称", "注册会计师", "CMA美国管理会计师")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ssx_item_option_sku, null)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.update(skuName[position], listener, position)
        }
    }

    /**
     * Fixed at four. Raising it without extending every array makes binding or clicking throw
     * ArrayIndexOutOfBoundsException.
     */
    override fun getItemCount() = 4


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var listener: OnItemClickListener2? = null
        private val umengConsultTag = arrayOf(
            "CJKJ_button",
            "ZJKJ_button",
            "CPA_button",
            "CMA_button"
        )
        /**
         * Example: tapping position 2 stores sku id 31, subject id "39" and virtual sku id 53.
         */
        private val skuIds = arrayOf(8, 133, 31, 755)
        private val subjectIds = arrayOf(34, 36, 39, 100)
        private val virtualSkuId = arrayOf(51, 52, 53, 81)
        init {
            // The item is inflated with a null parent, so its XML layout params are lost. This
            // sets them so each row fills the list width.
            itemView.layoutParams =
                RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        }

        private val tvSkuName: TextView = itemView.findViewById(R.id.tv_sku_name)
        fun update(
            skuName: String,
            onItemClickListener: OnItemClickListener2? = null,
            i: Int
        ) {
            tvSkuName.text = skuName
            // Rebinding replaces the click handler, so a recycled holder always uses its current
            // position and listener.
            tvSkuName.setOnClickListener {
                onItemClickListener?.onItemClicked(skuName)
                MobclickAgent.onEvent(itemView.context, umengConsultTag[i])
                FrameHelper.setSkuId(itemView.context, skuIds[i])
                AppUtils.setSubjectId(itemView.context, subjectIds[i].toString())
                AppUtils.setVirtualSkuId(itemView.context, virtualSkuId[i])
            }
        }
    }

    interface OnItemClickListener2 {

        fun onItemClicked(skuName: String)
    }
}
