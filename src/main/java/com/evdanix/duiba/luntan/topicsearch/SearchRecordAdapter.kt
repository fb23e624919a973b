/*
 * Adapter that shows search keyword strings as rows, putting each string in a text view and
 * exposing a delete icon per row.
 */
package com.evdanix.duiba.luntan.topicsearch

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.luntan.R

class SearchRecordAdapter(searchTopicKeyWords : List<String>) : BaseQuickAdapter<Any,BaseViewHolder>(R.layout.lt_item_search_record,searchTopicKeyWords){
    override fun convert(helper: BaseViewHolder, item: Any?) {
        convertSearchRecord(helper,item as String?)
    }
    protected fun convertSearchRecord(helper: BaseViewHolder, item: String?){
        helper.setText(R.id.lt_item_search_record_tv,item)
        // Registered as a child click, so taps on the delete icon reach the adapter's item-child
        // click listener rather than the row click listener.
        helper.addOnClickListener(R.id.lt_item_search_record_delete_itv)
    }

}
