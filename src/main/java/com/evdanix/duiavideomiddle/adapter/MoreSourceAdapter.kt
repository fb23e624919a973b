/*
 * Adapter for the video definition picker. At construction it turns each video URL info into a
 * triple of definition code, resolution label and display name, and hands the list to addData.
 * getView writes the two labels into each row and colors a row with style_color when its code
 * equals sourceType, and white otherwise. setSourceType changes which code is highlighted, and
 * getSourceType reads a row's code back.
 */
package com.evdanix.duiavideomiddle.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.evdanix.duiavideomiddle.R
import com.evdanix.duiavideomiddle.bean.VideoUrlInfoBean
import com.evdanix.tool_core.utils.BaseRecyclerAdapter

/**
 * 视频清晰度
 */
class MoreSourceAdapter(context: Context, val videoUrlInfos: MutableList<VideoUrlInfoBean>, var sourceType: Int) :
        BaseRecyclerAdapter<Triple<Int, String, String>/*type -> top -> bottom*/, MoreSourceAdapter.ControlHolder>(context) {

    /**
     * Returns the adapter so calls can be chained. Nothing here redraws rows, so the new highlight
     * shows only when rows are bound again.
     */
    fun setSourceType(sourceType: Int): MoreSourceAdapter {
        this.sourceType = sourceType
        return this@MoreSourceAdapter
    }

    /**
     * The position must be within mDataList. Rows follow the filtered list, not videoUrlInfos.
     */
    fun getSourceType(position: Int): Int {
        return mDataList[position].first
    }

    init {
        val sourceInfos = mutableListOf<Triple<Int, String, String>>()
        videoUrlInfos.forEach {
            // Definitions other than 1 to 4 add no row. For example, definitions [2, 5, 4] give
            // two rows, with codes 2 and 4.
            when (it.videoDefinition) {
                1 -> {
                    // The fixed name is used only when videoDefinitionName is null.
                    sourceInfos.add(Triple(1, "270P", it.videoDefinitionName
                            ?: "标清"))
                }
                2 -> {
                    sourceInfos.add(Triple(2, "480P", it.videoDefinitionName
                            ?: "高清"))
                }
                3 -> {
                    sourceInfos.add(Triple(3, "720P", it.videoDefinitionName
                            ?: "超清"))
                }
                4 -> {
                    sourceInfos.add(Triple(4, "1080P", it.videoDefinitionName
                            ?: "原画"))
                }
            }
        }

        addData(sourceInfos)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ControlHolder(mLayoutInflater.inflate(R.layout.layout_player_more_source_item, parent, false))


    override fun getView(controlHolder: ControlHolder, position: Int) {

        controlHolder.tv_more_speed_top.text = mDataList[position].second
        controlHolder.tv_more_speed_bottom.text = mDataList[position].third

        mDataList[position].let {
            // For example, sourceType 3 highlights the 720P row. If no row has that code, every
            // row stays white.
            if (sourceType == it.first) {
                controlHolder.tv_more_speed_top.setTextColor(ColorUtils.getColor(R.color.style_color))
                controlHolder.tv_more_speed_bottom.setTextColor(ColorUtils.getColor(R.color.style_color))
            } else {
                controlHolder.tv_more_speed_top.setTextColor(ColorUtils.getColor(R.color.white))
                controlHolder.tv_more_speed_bottom.setTextColor(ColorUtils.getColor(R.color.white))
            }
        }
    }


    class ControlHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_more_speed_top = itemView.findViewById<TextView>(R.id.tv_more_source_top)
        val tv_more_speed_bottom = itemView.findViewById<TextView>(R.id.tv_more_source_bottom)
    }
}
