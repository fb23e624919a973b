/*
 * Shows the name list of the recite collect page: each ReciteCollectListItemVo fills one
 * nqbank_item_recite_collect row, and only its threePointName is written, into tv_recite_name.
 */
package com.evdanix.qbank.ui.recite.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.recite.ReciteCollectListItemVo

class QbankReciteCollectListAdapter : BaseQuickAdapter<ReciteCollectListItemVo, BaseViewHolder>(R.layout.nqbank_item_recite_collect) {

    override fun convert(holder: BaseViewHolder, item: ReciteCollectListItemVo) {
        convertItem(holder, item)
    }

    /**
     * convert passes every row here; no other view in the row is set.
     */
    protected fun convertItem(helper: BaseViewHolder, item: ReciteCollectListItemVo) {
        helper.setText(R.id.tv_recite_name, item.threePointName)
    }
}
