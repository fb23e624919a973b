/*
 * Binds child knowledge points into rows with the point name and the shared count text. A row's
 * bottom divider is hidden only when it is the last child and the parent row is also the last one
 * in its own list. The parent must call setParentLastIndex before it supplies data.
 */
package com.evdanix.qbank.adpater.report

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.report.ReportEntity

/*
* 知识点适配器 --- 三级菜单
* */

class QbankReportKnowThreeAdapter : BaseQuickAdapter<ReportEntity.PointInfos,
        QbankReportKnowThreeAdapter.KnowThreeViewHolder>(R.layout.nqbank_item_report_know_three) {
    /**
     * True when the parent row is the last one in the parent list.
     */
    private var lastIndex: Boolean = false

    override fun convert(helper: KnowThreeViewHolder, item: ReportEntity.PointInfos?) {
        helper.qbank_tv_ithree_title?.text = item?.pointName

        // A null item or hasNumberMap gives the text "null" for that count.
        val countSpan = QbankReportKnowOneAdapter.buildCountSpan(mContext
                , item?.hasNumberMap?.totleCount.toString()
                , item?.hasNumberMap?.rightCount.toString())

        helper.qbank_tv_ithree_content?.text = countSpan

        // Reset first because recycled holders may still have the line hidden.
        helper.qbank_v_ithree_line2?.visibility = View.VISIBLE
        // The item is compared with the last element of mData using equals.
        if (item == mData[mData.size-1] && lastIndex) {
            // 如果是子Item的最后一项, 则隐藏line2
            helper.qbank_v_ithree_line2?.visibility = View.INVISIBLE
        }

    }

    fun setParentLastIndex(boolean: Boolean) {
        lastIndex = boolean
    }

    class KnowThreeViewHolder(itemView: View) : BaseViewHolder(itemView) {
        var qbank_tv_ithree_title: TextView = itemView.findViewById(R.id.qbank_tv_ithree_title)
        var qbank_v_ithree_line2: View = itemView.findViewById(R.id.qbank_v_ithree_line2)
        var qbank_tv_ithree_content: TextView = itemView.findViewById(R.id.qbank_tv_ithree_content)
    }
}
