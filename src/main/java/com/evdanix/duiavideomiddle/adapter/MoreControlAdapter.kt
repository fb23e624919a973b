/*
 * Shows six fixed player options and highlights those whose setting is active. The init block
 * loads the companion list, so each row position always maps to the same option. getView first
 * draws the default icon and text colour, then switches positions 2, 4 and 5 to their on icon and
 * style colour when playBack, playWay or showType calls for it. The setters return the adapter for
 * chaining but do not refresh any rows themselves.
 */
package com.evdanix.duiavideomiddle.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.evdanix.duiavideomiddle.R
import com.evdanix.tool_core.utils.BaseRecyclerAdapter

class MoreControlAdapter constructor(
    context: Context,
    var playWay: Int,
    var showType: Int,
    var playBack: Boolean
) :
    BaseRecyclerAdapter<MoreControlAdapter.MoreItem, MoreControlAdapter.ControlHolder>(context) {
    /**
     * data is the companion list below. Companion initialization completes before this init block
     * runs, so the list is already filled.
     */
    init {
        addData(data)
    }

    fun setPlayBack(playBack: Boolean):MoreControlAdapter{
        this.playBack = playBack
        return this
    }
    fun setPlayWay(playWay: Int):MoreControlAdapter{
        this.playWay = playWay
        return this
    }
    fun setShowType(showType: Int):MoreControlAdapter{
        this.showType = showType
        return this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ControlHolder {
        val itemView = mLayoutInflater.inflate(R.layout.layout_player_more_control_item, parent, false)
        return ControlHolder(itemView)
    }

    /**
     * The defaults are set on every bind because holders are recycled. Without this, a row that
     * was highlighted once would keep its on icon and colour.
     */
    override fun getView(controlHolder: ControlHolder, position: Int) {
        controlHolder.ivMoreItem.setImageResource(mDataList[position].imageId)
        controlHolder.tvMoreItem.text = mDataList[position].label
        controlHolder.tvMoreItem.setTextColor(ColorUtils.getColor(R.color.video_CCFFFFFF))
        //处理选中态数据
        when (position) {
            2 -> {
                if (playBack) {
                    controlHolder.ivMoreItem.setImageResource(R.drawable.set_icon_playback_on)
                    controlHolder.tvMoreItem.setTextColor(ColorUtils.getColor(R.color.style_color))
                }
            }
            4 -> {
                if (playWay == 2) {
                    controlHolder.ivMoreItem.setImageResource(R.drawable.set_icon_auto_play_on)
                    controlHolder.tvMoreItem.setTextColor(ColorUtils.getColor(R.color.style_color))
                }
            }
            5 -> {
                if (4==showType) {
                    controlHolder.ivMoreItem.setImageResource(R.drawable.set_icon_full_screen_on)
                    controlHolder.tvMoreItem.setTextColor(ColorUtils.getColor(R.color.style_color))
                }
            }

        }

    }

    data class MoreItem(val imageId: Int, val label: String)

    class ControlHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivMoreItem: ImageView = itemView.findViewById(R.id.iv_more_control_item)
        val tvMoreItem: TextView = itemView.findViewById(R.id.tv_more_control_item)

    }

    /**
     * The order of this list matters. Inserting or moving an entry shifts the positions that
     * getView checks for highlighting.
     */
    companion object {
        private val data: MutableList<MoreItem> = mutableListOf(
            MoreItem(R.drawable.set_icon_feedback, "课程反馈"),
            MoreItem(R.drawable.set_icon_cache_default, "缓存"),
            MoreItem(R.drawable.set_icon_playback_off, "后台播放"),
            MoreItem(R.drawable.set_icon_tv, "投屏"),
            MoreItem(R.drawable.set_icon_auto_play_off, "连续播放"),
            MoreItem(R.drawable.set_icon_full_screen_off, "铺满屏幕")
        )
    }


}
