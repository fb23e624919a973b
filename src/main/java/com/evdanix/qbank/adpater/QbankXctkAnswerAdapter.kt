/*
 * Lists answer strings and puts each row's one-based number in parentheses in front of its text.
 */
package com.evdanix.qbank.adpater

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R

class QbankXctkAnswerAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.nqbank_item_xctk_answer) {

    override fun convert(holder: BaseViewHolder?, helperItem: Any?) {
        bindAnswer(holder!!, helperItem as String?)
    }

    /**
     * 绑定数据
     */
    protected fun bindAnswer(holder: BaseViewHolder, str: String?) {
        // adapterPosition is zero-based, so the third row shows "(3)".
        holder.setText(R.id.tv_order_number, "("+(holder.adapterPosition + 1)+")")
        holder.setText(R.id.tv_answer_content,  str )
    }
}
