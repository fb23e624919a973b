/*
 * Shows an answer card in which each row numbers a question, shades rows in bands of five and
 * hosts a horizontal list of that question's option letters. Tapping a letter edits that
 * TitleEntity's userAnswers in place. Types 1 and 3 keep at most one choice, while other types
 * toggle letters and keep them sorted. status becomes 5 while any answer remains and -1 otherwise.
 * The nested adapter reads the same entity to colour its letters, so redrawing it after each tap
 * shows the change.
 */
package com.evdanix.qbank.adpater

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity

class QbankSimpleAnswerAdapter : BaseQuickAdapter<TitleEntity, BaseViewHolder>(R.layout.nqbank_simple_answer_item) {

    override fun convert(helper: BaseViewHolder, item: TitleEntity?) {
        convertItem(helper, item)
    }

    /**
     * 将adapter数据和界面绑定相结合
     */
    protected fun convertItem(helper: BaseViewHolder, entity: TitleEntity?) {
        // Example: positions 0–4 are white, 5–9 grey and 10–14 white again.
        if (helper.layoutPosition / 5 % 2 == 0)
            helper.setBackgroundRes(R.id.qbank_simple_answer_cl_item, R.color.qbank_c_ffffff)
        else
            helper.setBackgroundRes(R.id.qbank_simple_answer_cl_item, R.color.qbank_c_f3f3f3)

        // Question numbers are 1-based.
        helper.setText(R.id.qbank_simple_answer_tv_num, (helper.layoutPosition + 1).toString() + "")
        val rv = helper.getView<RecyclerView>(R.id.qbank_simple_answer_rv_select)
        // A fresh layout manager and inner adapter are built on every bind. The inner adapter
        // captures this row's entity, so taps edit the question currently shown.
        val linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        rv.layoutManager = linearLayoutManager
        val simpleAnswerSelectAdapter = QbankSimpleAnswerSelectAdapter(entity)
        rv.adapter = simpleAnswerSelectAdapter

        simpleAnswerSelectAdapter.setNewData(entity?.options)
        // Here adapter is the inner adapter, so a tap redraws only this row's letters, not the
        // outer row.
        simpleAnswerSelectAdapter.setOnItemClickListener { adapter, view, position ->
            if (entity?.userAnswers == null) {
                entity?.userAnswers = ArrayList()
            }

            //根据当前单选多选 刷新adapter的数据  对adapter 中的数据进行操作，改变数据的集合结果
            if (entity?.typeModel == 1 || entity?.typeModel == 3) {
                // Example: with ["A"], tapping A gives [] and tapping C gives ["C"].
                if (entity?.userAnswers!!.contains(entity?.options!![position].sortStr)) {
                    entity?.userAnswers!!.clear()
                } else {
                    entity?.userAnswers!!.clear()
                    entity?.userAnswers!!.add(entity?.options!![position].sortStr!!)
                }
            } else {
                // Example: with ["A","C"], tapping B gives ["A","B","C"] after sorting, and
                // tapping A then gives ["B","C"].
                if (!entity?.userAnswers!!.contains(entity?.options!![position].sortStr)) {
                    entity?.userAnswers!!.add(entity?.options!![position].sortStr!!)
                } else {
                    entity?.userAnswers!!.remove(entity?.options!![position].sortStr)
                }

                entity?.userAnswers!!.sort()
            }
            // The outer card's status tracks whether any letter is chosen at all.
            if (entity?.userAnswers!!.size > 0) {//只要有了用户填写答案即更新item状态
                entity?.status = 5
            } else {
                entity?.status = -1
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Holds the parent entity rather than a copy of its answers, so changes made by the click
     * handler show on the next bind.
     */
    class QbankSimpleAnswerSelectAdapter(val title: TitleEntity?) : BaseQuickAdapter<TitleEntity.OptionEntity, BaseViewHolder>(R.layout.nqbank_simple_answer_select_item) {

        override fun convert(helper: BaseViewHolder, item: TitleEntity.OptionEntity?) {
            helper.setText(R.id.qbank_simple_answer_select_tv_item, item?.sortStr)

            // A null or empty userAnswers leaves every letter in the unanswered style.
            if (title?.userAnswers != null && title?.userAnswers!!.size > 0) {
                if (title!!.userAnswers!!.contains(item?.sortStr)) {
                    helper.setTextColor(R.id.qbank_simple_answer_select_tv_item, mContext.resources.getColor(R.color.qbank_c_ffffff))
                            .setBackgroundRes(R.id.qbank_simple_answer_select_tv_item, R.drawable.nqbank_answercard_large_answered)
                } else {
                    helper.setTextColor(R.id.qbank_simple_answer_select_tv_item, mContext.resources.getColor(R.color.qbank_color_main))
                            .setBackgroundRes(R.id.qbank_simple_answer_select_tv_item, R.drawable.nqbank_answercard_large_unanswer)
                }
            } else {
                helper.setTextColor(R.id.qbank_simple_answer_select_tv_item, mContext.resources.getColor(R.color.qbank_color_main))
                        .setBackgroundRes(R.id.qbank_simple_answer_select_tv_item, R.drawable.nqbank_answercard_large_unanswer)
            }
        }

    }
}
