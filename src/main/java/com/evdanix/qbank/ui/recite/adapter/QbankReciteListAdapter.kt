/*
 * Shows the recite entry list: each ReciteEntryListVo fills one nqbank_item_recite row with its
 * aiPointName, child entry count and remembered count.
 */
package com.evdanix.qbank.ui.recite.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.recite.ReciteEntryListVo

class QbankReciteListAdapter : BaseQuickAdapter<ReciteEntryListVo, BaseViewHolder>(R.layout.nqbank_item_recite) {

    override fun convert(holder: BaseViewHolder, item: ReciteEntryListVo) {
        convertItem(holder, item)
    }

    protected fun convertItem(helper: BaseViewHolder, item: ReciteEntryListVo) {
        helper.setText(R.id.tv_recite_name, item.aiPointName)
        // Both counts go in as Strings, so the views show the numbers as text.
        helper.setText(R.id.tv_entry_count, item.chidEntryNum.toString())
        helper.setText(R.id.tv_rember_count, item.chidEntryRemberNum.toString())
    }
}
