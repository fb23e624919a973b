/*
 * Keeps styled hint messages in a list and shows each one in a toast-style row. appendData adds a
 * message to the end and announces the insertion at its new index. removeData drops the entry at a
 * given position and announces the removal, and does nothing when the list is empty.
 */
package com.evdanix.duiavideomiddle.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiavideomiddle.R
import com.evdanix.tool_core.utils.BaseRecyclerAdapter

class HintAdapter constructor(
    val context: Context
) : BaseRecyclerAdapter<SpannableStringBuilder,HintAdapter.ViewHolder>(context){
    fun appendData(msg:SpannableStringBuilder){
        mDataList.add(msg)
        // With two messages already present, the new one sits at index 2, which is the index
        // notified.
        notifyItemInserted(mDataList.size - 1)
    }

    suspend fun removeData(position: Int) {
        if (mDataList.size>0){
            mDataList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view:View = mLayoutInflater.inflate(R.layout.layout_toast_window,parent,false)
        return ViewHolder(view)
    }

    override fun getView(
        viewHolder: ViewHolder,
        position: Int
    ) {
        viewHolder.tv_msg.text = getItem(position)
    }
    class ViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        val tv_msg:TextView = itemView.findViewById(R.id.tv_msg)!!
    }
}
