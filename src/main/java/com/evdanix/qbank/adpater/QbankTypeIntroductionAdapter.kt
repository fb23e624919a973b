/*
 * Shows question-type rows in which each item is a string holding a name and a score separated by
 * its last comma. convert casts every item to String and passes it to bindNameAndScore, which
 * splits it into the two text views.
 */
package com.evdanix.qbank.adpater

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R

class QbankTypeIntroductionAdapter : BaseQuickAdapter<Any, QbankTypeIntroductionAdapter.TypeIntroductionViewHolder>(R.layout.nqbank_item_typeintroduction_list) {

    class TypeIntroductionViewHolder(view: View) : BaseViewHolder(view) {
        var qbank_tv_item_type_score: TextView = view.findViewById(R.id.qbank_tv_item_type_score)
        var qbank_tv_item_type_name: TextView = view.findViewById(R.id.qbank_tv_item_type_name)

    }

    override fun convert(helper: TypeIntroductionViewHolder, string: Any?  ) {
        bindNameAndScore(helper, string as String?)
    }

    /**
     * 绑定数据
     */
    protected fun bindNameAndScore(helper: TypeIntroductionViewHolder, str: String?) {
        helper.qbank_tv_item_type_name?.apply {
            // Each non-null item must contain a comma. For "a,b,5" the name is "a,b" and the score
            // is "5". A null item sets both texts to null.
            this.text = str?.let { it.substring(0,it.lastIndexOf(",")) }
        }
        helper.qbank_tv_item_type_score?.apply {
            this.text = str?.let { it.substring(it.lastIndexOf(",")+1) }
        }
    }
}
