/*
 * Binds the second-level rows of a knowledge-point report. Each row shows a name and a count span,
 * and rows with children can open a nested vertical list driven by QbankReportKnowThreeAdapter. A
 * row is drawn open when its position equals selIndex or when isExpansion is true. Clicking a row
 * with children toggles selIndex and redraws the whole list, so only one row at a time is opened
 * by clicking. The connecting line's visibility is set in three passes: by open state, then by
 * position, then forced visible for open rows.
 */
package com.evdanix.qbank.adpater.report

import android.content.Context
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

/**
 * lastIndex marks whether this whole list sits under the last parent row. When true, the
 * connecting line under this list's own last row is hidden.
 */
class QbankReportKnowTwoAdapter(
    var mDataList: List<ReportEntity.PointInfos>,
    lastIndex: Boolean
) : RecyclerView.Adapter<QbankReportKnowTwoAdapter.KnowTwoViewHolder>() {

    /**
     * Assigned in onCreateViewHolder. getView needs it to build the count span, and RecyclerView
     * always creates a holder before binding it.
     */
    lateinit var mContext: Context
    /**
     * -1 means no row is open by click. Because it holds a single index, opening one row closes
     * the previous one.
     */
    var selIndex = -1//点击展开的二级条目位置
    /**
     * When true, every row with children is drawn open, whatever selIndex holds.
     */
    var isExpansion = false//是否全部展开

    var lastIndex = lastIndex
    /**
     * Reassigned on each bind of an open row, so it holds the child adapter of the open row bound
     * most recently, not one adapter per row.
     */
    lateinit var threeAdapter: QbankReportKnowThreeAdapter
    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: KnowTwoViewHolder, position: Int) {
        getView(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KnowTwoViewHolder {
        mContext = parent.context
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_report_know_two, parent, false)
        return KnowTwoViewHolder(inflate)
    }

    class KnowTwoViewHolder : RecyclerView.ViewHolder {
        var qbank_iv_itwo_icon: ImageView//展开的图标
        var qbank_v_itwo_line: View//竖线
        var qbank_tv_itwo_title: TextView//标题
        var qbank_tv_itwo_content: TextView//内容
        var qbank_rv_itwo_list: RecyclerView//三级知识点列表
        var qbank_cl_itwo: ConstraintLayout  //条目布局
        constructor(itemView: View) : super(itemView) {
            qbank_iv_itwo_icon = itemView.findViewById(R.id.qbank_iv_itwo_icon)
            qbank_v_itwo_line = itemView.findViewById(R.id.qbank_v_itwo_line)
            qbank_tv_itwo_title = itemView.findViewById(R.id.qbank_tv_itwo_title)
            qbank_tv_itwo_content = itemView.findViewById(R.id.qbank_tv_itwo_content)
            qbank_rv_itwo_list = itemView.findViewById(R.id.qbank_rv_itwo_list)
            // Set once per holder, so a recycled holder keeps its layout manager across binds.
            val layoutManager = LinearLayoutManager(
                itemView?.context,
                LinearLayoutManager.VERTICAL,
                false
            )
            qbank_rv_itwo_list.layoutManager = layoutManager//三级知识点纵向布局
            qbank_cl_itwo = itemView.findViewById(R.id.qbank_cl_itwo)
        }
    }

    //绑定二级知识点数据
    fun getView(holder: QbankReportKnowTwoAdapter.KnowTwoViewHolder, position: Int) {
        holder?.qbank_tv_itwo_title?.text = mDataList?.get(position)?.pointName
        val hasNumberMap = mDataList?.get(position)?.hasNumberMap
        // Both counts are passed as strings. If hasNumberMap is null, the string template yields
        // the text "null" for each count.
        val itemTitle =
            QbankReportKnowOneAdapter.CountSpanHelper.buildCountSpan(
                mContext, "${hasNumberMap?.totleCount}", "${hasNumberMap?.rightCount}"
            )
        holder?.qbank_tv_itwo_content?.text =  itemTitle
        //没有三级目录的的状态
        if (mDataList[position].children == null || mDataList[position].children.size < 1) {
            holder?.qbank_rv_itwo_list?.visibility = View.GONE
            //没有三级节点的时候
            holder?.qbank_iv_itwo_icon?.setImageResource(R.drawable.nqbank_item_nol_substact)
            holder?.qbank_v_itwo_line?.visibility = View.INVISIBLE
        } else {
            // A row is closed unless it is the clicked row or isExpansion is set.
            if (position!=selIndex && !isExpansion){
                //图标
                holder?.qbank_iv_itwo_icon?.setImageResource(
                    R.drawable.nqbank_report_add_daynight)
                holder?.qbank_rv_itwo_list?.visibility = View.GONE
                holder?.qbank_v_itwo_line?.visibility = View.INVISIBLE
            }else{
                holder?.qbank_v_itwo_line?.visibility = View.VISIBLE
                holder?.qbank_rv_itwo_list?.visibility = View.VISIBLE
                // A recycled holder reuses its child adapter, and one is created only on the first
                // open bind. The cast below relies on this line being the only place that sets the
                // nested list's adapter.
                if (holder?.qbank_rv_itwo_list?.adapter == null) {
                    threeAdapter = QbankReportKnowThreeAdapter()
                    holder?.qbank_rv_itwo_list?.adapter = threeAdapter
                } else {
                    threeAdapter = holder.qbank_rv_itwo_list.adapter as QbankReportKnowThreeAdapter
                }
                if (mDataList?.get(position)?.children != null) {
                    (threeAdapter).setNewData(mDataList[position]?.children)
                }
                (threeAdapter).setParentLastIndex(position == mDataList.size - 1)
                //图标
                holder?.qbank_iv_itwo_icon?.setImageResource(
                    R.drawable.nqbank_report_sub_daynight
                )
            }
        }


        // Overrides the line set above. A row that is not last always shows the line, even when
        // closed. The last row hides it only if lastIndex is true; otherwise it keeps the earlier
        // value.
        if (position == mDataList.size - 1) {
            //最后一条隐藏
            if (lastIndex) {
                holder?.qbank_v_itwo_line?.visibility = View.INVISIBLE
            }
        } else {
            holder?.qbank_v_itwo_line?.visibility = View.VISIBLE
        }
        //选中或全部展开时显示竖线
        if (selIndex == position || isExpansion) holder?.qbank_v_itwo_line?.visibility = View.VISIBLE
        // The position is captured at bind time. This stays correct because notifyDataSetChanged
        // rebinds every row. Clicks on leaf rows do nothing. With selIndex 2, clicking row 2 sets
        // it to -1; clicking row 4 sets it to 4 and row 2 closes.
        holder?.qbank_cl_itwo?.setOnClickListener {
            if (mDataList.get(position).children != null && mDataList.get(position).children.size > 0) {
                selIndex = if (selIndex == position) -1 else position
                // A full refresh is needed so the previously open row is redrawn closed as well.
                notifyDataSetChanged()
            }
        }

    }
}
