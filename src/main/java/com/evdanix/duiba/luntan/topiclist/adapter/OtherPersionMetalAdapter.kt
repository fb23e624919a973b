/*
 * Binds a list of GoodsDetail entries to the lt_item_other_persion_metal layout, one image per
 * row; convert passes every row to bindImage.
 */
package com.evdanix.duiba.luntan.topiclist.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.facebook.drawee.view.SimpleDraweeView

class OtherPersionMetalAdapter(goodsDetail: MutableList<GoodsDetail>) : BaseQuickAdapter<GoodsDetail, BaseViewHolder>(R.layout.lt_item_other_persion_metal, goodsDetail) {

    override fun convert(helper: BaseViewHolder, item: GoodsDetail?) {
        bindImage(helper, item)
    }

    protected fun bindImage(helper: BaseViewHolder, detail: GoodsDetail?) {
        // A null detail gives a null URL to checkTuUrlIsCompleteAlsoCompletion, and a missing view
        // skips the load through the safe calls.
        helper.itemView?.findViewById<SimpleDraweeView>(R.id.lt_other_persion_metal_sdv)?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(detail?.imgUrl))

    }

}
