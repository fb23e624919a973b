/*
 * Shows a list of knowledge points, each row with its name and a coloured "total / correct" count
 * line. At most one row with children is expanded, or every such row when isExpansion is true; an
 * expanded row shows its children in a nested vertical list. A click on a row with children
 * toggles selIndex and rebinds all rows. Children go to the three-level adapter when paperSource
 * is 3 or 5, and to the two-level adapter otherwise. The companion builds the count text for both
 * levels. mContext is first set in onCreateViewHolder, so binding depends on a holder having been
 * created.
 */
package com.evdanix.qbank.adpater.report

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.R
import com.evdanix.qbank.bean.report.ReportEntity

class QbankReportKnowOneAdapter : RecyclerView.Adapter<QbankReportKnowOneAdapter.KnowOneViewHolder>() {
    lateinit var mContext: Context
    var mDataList: List<ReportEntity.PointInfos> = ArrayList()
    /**
     * Position of the expanded row; -1 means no row is expanded.
     */
    var selIndex = -1
    lateinit var twoAdapter: QbankReportKnowTwoAdapter
    lateinit var threeAdapter: QbankReportKnowThreeAdapter
    var paperSource = 0
    /**
     * When true, every row that has children is expanded whatever selIndex is, and the flag is
     * passed to each two-level adapter.
     */
    var isExpansion: Boolean = false
    /**
     * Replaces the list and redraws every row; the ArrayList overload below does the same.
     */
    fun updateData(mDataList: List<ReportEntity.PointInfos>) {
        this.mDataList = mDataList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): KnowOneViewHolder {
        mContext = parent.context
        val mInflate = LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_report_know_one, parent, false)
        return KnowOneViewHolder(mInflate)
    }

    override fun onBindViewHolder(holder: KnowOneViewHolder, position: Int) {
        getView(holder, position)
    }

    override fun getItemCount() = mDataList.size

    fun updateData(mDataList: ArrayList<ReportEntity.PointInfos>) {
        this.mDataList = mDataList
        notifyDataSetChanged()
    }

    fun setpaperSource(paperSource: Int) {
        this.paperSource = paperSource
    }

    fun getView(holder: KnowOneViewHolder, position: Int) {
        holder.qbank_tv_ione_title.text = mDataList[position].pointName
        // If hasNumberMap is null, the safe call gives null and toString() turns it into the text
        // "null".
        holder.qbank_tv_ione_content.text = buildCountSpan(
                mContext, mDataList[position].hasNumberMap?.totleCount.toString(),
                mDataList[position].hasNumberMap?.rightCount.toString()
        )
        if (position == mDataList.size - 1) {
            holder.qbank_iv_ione_line.visibility = View.INVISIBLE
        }

        // A row without children can never expand: the list is hidden and the icon shows that it
        // has nothing to open.
        if (mDataList[position].children == null || mDataList[position].children.size < 1) {//无子项,显示最终结果
            holder.qbank_rv_ione_list.visibility = View.GONE
            holder.qbank_iv_ione_icon.setImageResource(R.drawable.nqbank_item_nol_substact)
            holder.qbank_iv_ione_line.visibility = View.INVISIBLE
        } else if (position != selIndex && !isExpansion) {//隐藏
            holder.qbank_iv_ione_icon.setImageResource(R.drawable.nqbank_report_add_daynight)
            holder.qbank_rv_ione_list.visibility = View.GONE
            holder.qbank_iv_ione_line.visibility = View.INVISIBLE
        } else {//显示
            holder.qbank_iv_ione_line.visibility = View.VISIBLE
            holder.qbank_rv_ione_list.visibility = View.VISIBLE
            holder.qbank_iv_ione_icon.setImageResource(R.drawable.nqbank_report_sub_daynight)
            // A new child adapter is made on each bind, so twoAdapter and threeAdapter only hold
            // the adapter of the row bound last.
            if (paperSource == 3 || paperSource == 5) {
                threeAdapter = QbankReportKnowThreeAdapter()
                holder.qbank_rv_ione_list.adapter = threeAdapter
                // The parent-last flag is set before the data, so the child rows see it when they
                // are bound.
                threeAdapter.setParentLastIndex(position == mDataList.size - 1)
                threeAdapter.setNewData(mDataList[position].children)
            } else {
                val boolean = position == mDataList.size - 1
                twoAdapter = QbankReportKnowTwoAdapter(mDataList[position].children, boolean)
                twoAdapter.isExpansion = this.isExpansion
                holder.qbank_rv_ione_list.adapter = twoAdapter
            }
        }
        //=====================listener
        holder.qbank_cl_ione.setOnClickListener {
            // The listener keeps the position from this bind. notifyDataSetChanged rebinds every
            // row, so that position stays current. A second click on the same row collapses it,
            // and a click on another row moves the expansion there.
            if (mDataList[position].children != null && mDataList[position].children.size > 0) {
                selIndex = if (selIndex == position) -1 else position
                notifyDataSetChanged()
            }
        }
    }

    companion object CountSpanHelper {
        /**
         * Colours the digits of total and right. For total "12" and right "9" the text is
         * "共12道试题，答对9道". The first span covers 1..3 ("12"). indexOf("对") is 8, so the second span
         * covers 9..10 ("9"). Two span objects are used because one span object can mark only one
         * range.
         */
        fun buildCountSpan(mContext: Context, total: String, right: String): SpannableStringBuilder {
            val str = SpannableStringBuilder("共${total}")
            val span = ForegroundColorSpan(mContext.resources.getColor(R.color.qbank_color_main))
            str.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.qbank_color_main)), 1, 1 + total.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            str.append("道试题，答对${right}道")
            val indexOf = str.indexOf("对", 0, false) + 1
            val indexOfDui = indexOf + right.length
            Log.e("knowone", "str2:" + str.length + "dui: " + indexOf)
            str.setSpan(span, indexOf, indexOfDui, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            return str
        }
    }

    class KnowOneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var qbank_iv_ione_icon: ImageView = itemView.findViewById(R.id.qbank_iv_ione_icon)
        var qbank_iv_ione_line = itemView.findViewById<View>(R.id.qbank_iv_ione_line)
        var qbank_tv_ione_title: TextView = itemView.findViewById(R.id.qbank_tv_ione_title)
        var qbank_tv_ione_content: TextView = itemView.findViewById(R.id.qbank_tv_ione_content)
        var qbank_rv_ione_list: RecyclerView = itemView.findViewById(R.id.qbank_rv_ione_list)
        var qbank_cl_ione: ConstraintLayout = itemView.findViewById(R.id.qbank_cl_ione)
        init {
            // The nested list gets a vertical layout manager once per holder, so the adapters set
            // later during binding can lay out their rows.
            qbank_rv_ione_list.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
        }
    }
}
