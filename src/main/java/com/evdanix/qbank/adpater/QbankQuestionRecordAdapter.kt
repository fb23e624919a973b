/*
 * Fills a list of past question sessions. Each row shows its paper type, paper name and time, then
 * either a continue prompt or a finished block with total and wrong counts. convert only forwards
 * to bindRecord, which chooses the block from doStatus. The counts are coloured by colorRange,
 * which tints just the digits inside a fixed text pattern. RecordViewHolder looks up each view
 * once, when the holder is created, and later binds reuse those fields.
 */
package com.evdanix.qbank.adpater

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.QuestionRecordEntity

/**
 * Rows are inflated from nqbank_item_questionrecord_list and typed as RecordViewHolder, so
 * bindRecord reaches the views through its fields.
 */
class QbankQuestionRecordAdapter // 调用父类的构造方法
    : BaseQuickAdapter<QuestionRecordEntity, QbankQuestionRecordAdapter.RecordViewHolder>(R.layout.nqbank_item_questionrecord_list) {

    class RecordViewHolder(view: View) : BaseViewHolder(view) {
        var qbank_tv_item_record_typename: TextView = view
                .findViewById(R.id.qbank_tv_item_record_typename)// 类型名称
        var qbank_tv_item_record_name: TextView = view.findViewById(R.id.qbank_tv_item_record_name)// 名称
        var qbank_tv_item_record_totalnum: TextView = view.findViewById(R.id.qbank_tv_item_record_totalnum)// 总题数
        var qbank_tv_item_record_erronum: TextView = view.findViewById(R.id.qbank_tv_item_record_erronum)// 错题数
        var qbank_tv_item_record_time: TextView = view.findViewById(R.id.qbank_tv_item_record_time)// 时间
        var qbank_ll_item_record_finish: LinearLayout = view.findViewById(R.id.qbank_ll_item_record_finish)// 已完成子布局
        var qbank_tv_item_record_goon: TextView = view.findViewById(R.id.qbank_tv_item_record_goon)// 继续做题

    }

    public override fun convert(holder: RecordViewHolder, o: QuestionRecordEntity?) {
        bindRecord(holder, o)
    }

    protected fun bindRecord(helper: RecordViewHolder, entity: QuestionRecordEntity?) {

        helper?.let{
            it.qbank_tv_item_record_typename?.setText(entity?.paperTypeName)
            it.qbank_tv_item_record_name?.setText(entity?.paperName)
            it.qbank_tv_item_record_time?.setText(entity?.doTime)
            // 0 或 2:继续做题
            val s = entity?.doStatus
            // A status other than 0, 2 or 100 changes neither view's visibility.
            if(s == 2 || s == 0){
                it.qbank_ll_item_record_finish?.visibility = View.GONE
                it.qbank_tv_item_record_goon?.visibility = View.VISIBLE
            }else if(s == 100){//显示已完成,总数,错题
                it.qbank_ll_item_record_finish?.visibility = View.VISIBLE
                it.qbank_tv_item_record_goon?.visibility = View.GONE
                // Reaching this line means doStatus was 100, so entity is non-null and the !!
                // cannot fail. Example: totalNums 25 gives "共 25道", and the span [2, 4) colours
                // just "25".
                it.qbank_tv_item_record_totalnum?.setText(colorRange(R.color.qbank_c_6c6f76,"共 " + entity!!.totalNums + "道",2,entity!!.totalNums.toString().length + 2))//字体变色
                // The prefix "做错 " is three characters long, so for errorNums 3 the span [3, 4)
                // covers just the "3".
                it.qbank_tv_item_record_erronum?.setText(colorRange(R.color.qbank_c_f5444b,"做错 " + entity!!.errorNums + "道",3,entity!!.errorNums.toString().length + 3))//字体变色
            }
        }
    }

    /**
     * 文字颜色变化
     * @param colorId
     * @param content
     * @param startIndex
     * @param endIndex
     */
    fun colorRange(colorId: Int, content: String, startIndex: Int, endIndex: Int): SpannableString {
        val spannableString = SpannableString(content)
        val color = mContext.getResources().getColor(colorId)
        // INCLUSIVE_EXCLUSIVE means text later inserted at startIndex takes the colour, while text
        // inserted at endIndex does not. Indices outside content make setSpan throw.
        spannableString.setSpan(ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

}
