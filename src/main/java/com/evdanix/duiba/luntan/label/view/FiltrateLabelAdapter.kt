/*
 * Binds label search results into rows, setting each row's text from showLabel and giving its
 * image a background drawable chosen by cycling through a fixed array by the row's layout
 * position.
 */
package com.evdanix.duiba.luntan.label.view

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.library.duia_utils.ResourceUriUtils
import com.facebook.drawee.view.SimpleDraweeView

class FiltrateLabelAdapter(data:List<LabelLunTanHomeSearch>):
BaseQuickAdapter<LabelLunTanHomeSearch, BaseViewHolder>(R.layout.lt_sq_item_filtrate_label,data){

    /**
     * Twelve label backgrounds, used in order and repeated once the rows outnumber them.
     */
    var sqHomePageLabelDrawableIdArray = arrayOf(
            R.drawable.lt_sq_home_page_label_01,
            R.drawable.lt_sq_home_page_label_02,
            R.drawable.lt_sq_home_page_label_03,
            R.drawable.lt_sq_home_page_label_04,
            R.drawable.lt_sq_home_page_label_05,
            R.drawable.lt_sq_home_page_label_06,
            R.drawable.lt_sq_home_page_label_07,
            R.drawable.lt_sq_home_page_label_08,
            R.drawable.lt_sq_home_page_label_09,
            R.drawable.lt_sq_home_page_label_10,
            R.drawable.lt_sq_home_page_label_11,
            R.drawable.lt_sq_home_page_label_12
    )
    override fun convert(helper: BaseViewHolder, itemLabelLunTanHomeSearch: LabelLunTanHomeSearch?) {
        helper.setText(R.id.sq_item_filtrate_label_tv,itemLabelLunTanHomeSearch?.showLabel);
        //根据下标来设置各个标签的L颜色
        val height = helper.itemView?.findViewById<SimpleDraweeView>(R.id.sq_item_filtrate_label_sdv)
        val index = helper.layoutPosition
        // The modulo wraps the position around the array, so row 0 and row 12 both get label_01,
        // and row 13 gets label_02.
        val position = index % sqHomePageLabelDrawableIdArray.size
        val drawableId = sqHomePageLabelDrawableIdArray[position]
        height?.setImageURI(ResourceUriUtils.getResourceUri(drawableId),height.context)
    }


}
