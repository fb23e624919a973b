/*
 * Lays out gift goods as fixed-width grid cells for choosing a gift. The init block works out each
 * cell's width once, from the screen width, side padding and gaps. convert then applies that width
 * to the cell, fills in the image, name and points text, and highlights the cell whose id matches
 * the gift selected in GiftGivingBottomSheetDialog.
 */
package com.evdanix.duiba.luntan.giftgiving.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.library.duia_utils.DensityUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.tencent.mars.xlog.Log

/**
 *描述 礼物适配器类
 */
class GiftRecyclerViewAdapter(giftList: List<GoodsDetail?>?) : BaseQuickAdapter<GoodsDetail, BaseViewHolder>(R.layout.lt_item_gift_giving, giftList) {
    /**
     * init overwrites this with the computed cell width before any cell is bound.
     */
    var LAYOUT_WIDTH_HEIGHT = -5

    override fun convert(helper: BaseViewHolder, item: GoodsDetail?) {
        val sdv = helper.itemView?.let { it.findViewById<View>(R.id.lt_item_gift_giving_sdv) as SimpleDraweeView }
        val giftName = helper.itemView?.let { it.findViewById<View>(R.id.lt_item_gift_giving_name_tv) as TextView }
        val theIntegral = helper.itemView?.let { it.findViewById<View>(R.id.lt_item_gift_giving_the_integral_tv) as TextView }
        //设置item的大小
        helper.itemView?.apply {
            // Width is set before the null check, so even empty cells get sized; height keeps any
            // existing value, else 105dp.
            layoutParams = ViewGroup.LayoutParams(LAYOUT_WIDTH_HEIGHT, layoutParams?.height
                    ?: DensityUtils.dp2px(mContext, 105f))
        }
        // A null item leaves the view's earlier image and text as they were.
        if (item == null) return
        sdv?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(item.imgUrl))
        giftName?.text = item.goodsName
        theIntegral?.text = item.money.toString() + mContext.getString(R.string.lt_select_gift_giving_integral_text)
        val selectedGift = GiftGivingBottomSheetDialog.getSelectedGift()
        // Only checked on bind, so the highlight changes only when the cell is rebound.
        if (selectedGift != null && selectedGift.id == item.id) helper.itemView?.setBackgroundResource(R.drawable.lt_gift_checked_bg)
        else helper.itemView?.background = null
    }

    companion object {
        val LAYOUT_MARGIN = DensityUtils.dp2px(ApplicationHelper.mAppContext, 4f)
        /**
         * Number of cells sharing one row's width; read-only outside.
         */
        var GRID_ROW_NUM = 4
            private set
    }

    //初始化方法
    init {
        // At 1080px width and density 3, this is (1080 − 90 − 36) / 4 = 238 px, since integer
        // division truncates.
        LAYOUT_WIDTH_HEIGHT = (DensityUtils.getScreenWidth(ApplicationHelper.mAppContext) -
                (DensityUtils.dp2px(ApplicationHelper.mAppContext, 15f) * 2) - (LAYOUT_MARGIN * (GRID_ROW_NUM - 1))) / GRID_ROW_NUM
        Log.d("GiftRecyclerViewAdapter", "PIC_WIDTH_HEIGHT = $LAYOUT_WIDTH_HEIGHT")
    }
}
