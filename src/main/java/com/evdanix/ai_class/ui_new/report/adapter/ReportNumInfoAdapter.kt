/*
 * Turns each inner list of NumInfo into one row of one or two colour swatch and label pairs.
 * onCreateViewHolder inflates the row layout, and ViewHolder looks up its four views once per
 * holder. onBindViewHolder always fills the left pair from index 0 and shows the right pair only
 * when the inner list has more than one entry.
 */
package com.evdanix.ai_class.ui_new.report.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ai_class.R
import com.evdanix.ai_class.ui_new.report.model.NumInfo

class ReportNumInfoAdapter(private val mContext: Context, var mDataArrayList: List<List<NumInfo>>) : RecyclerView.Adapter<ReportNumInfoAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(mContext).inflate(R.layout.ai_item_report_num_info, parent, false);
        return ViewHolder(view, viewType)
    }

    /**
     * Any entry past index 1 is ignored, so [a, b, c] shows only a and b. An empty inner list
     * fails at get(0). The else branch must set the right views to GONE because a recycled holder
     * may still have them visible from an earlier two-entry row.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        mDataArrayList.get(position).apply {
            if (size > 1) {
                holder?.tv_num_right?.visibility = View.VISIBLE
                holder?.iv_num_right?.visibility = View.VISIBLE
                holder?.iv_num_left?.setBackgroundColor(get(0).color)
                holder?.tv_num_left?.text = get(0)?.content
                holder?.iv_num_right?.setBackgroundColor(get(1).color)
                holder?.tv_num_right?.text = get(1)?.content
            } else {
                holder?.tv_num_right?.visibility = View.GONE
                holder?.iv_num_right?.visibility = View.GONE
                holder?.iv_num_left?.setBackgroundColor(get(0).color)
                holder?.tv_num_left?.text = get(0)?.content
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataArrayList.size
    }

    /**
     * The id is the row position, so it changes whenever rows are inserted or reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong();
    }

    class ViewHolder(var view: View, var viewType: Int) : RecyclerView.ViewHolder(view) {
        var iv_num_left: View = view.findViewById(R.id.iv_num_left)
        var tv_num_left: TextView = view.findViewById(R.id.tv_num_left)
        var iv_num_right: View = view.findViewById(R.id.iv_num_right)
        var tv_num_right: TextView = view.findViewById(R.id.tv_num_right)

    }
}
