/*
 * Binds AcquiredAward records to one of two row layouts, chosen by each award's item type. Rows of
 * type ITEM_TYPE_NO_INVALID show an image, a name, an optional validity range and a used or go-use
 * label. ITEM_TYPE_ALREADY_INVALID rows get only the image and the name. The list screen builds
 * this adapter from the loaded list, later changes an item's status and calls notifyItemChanged,
 * which runs convert again for that row.
 */
package com.evdanix.clockin.view

import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.clockin.R
import com.evdanix.clockin.entity.AcquiredAward
import com.evdanix.clockin.utils.ClockInPhotoActivity
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.facebook.drawee.view.SimpleDraweeView

import java.text.SimpleDateFormat

/**
 * ClockIn
 * class:已获得的奖品的适配器
 *
 */

class AcquireAwardAdapter(data: MutableList<AcquiredAward>) : BaseMultiItemQuickAdapter<AcquiredAward, BaseViewHolder>(data) {
    /**
     * These values are compared with each item's itemType, and the base adapter picks the layout
     * registered for that value in init.
     */
    companion object {
        const val ITEM_TYPE_NO_INVALID = 1
        const val ITEM_TYPE_ALREADY_INVALID = 2
    }

    init {
        addItemType(ITEM_TYPE_NO_INVALID, R.layout.clock_item_acquired_award_no_invalid)
        addItemType(ITEM_TYPE_ALREADY_INVALID, R.layout.clock_item_acquired_award_aleady_invalid)
    }

    /**
     * Runs for each bound row. The completed URL is used both for display and for the full-screen
     * photo viewer, so both show the same image.
     */
    override fun convert(helper: BaseViewHolder, item: AcquiredAward) {
        val awardPicUrl = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(item.giftImg)
        val awardPicSdv: SimpleDraweeView = helper.getView(R.id.award_pic_sdv)
        awardPicSdv.setImageURI(awardPicUrl)
        awardPicSdv.setOnClickListener {
            ClockInPhotoActivity.startPhotoActivity(mContext, awardPicSdv, awardPicUrl)
        }
        helper.getView<TextView>(R.id.award_name_tv).text = item.giftName
        if (helper.itemViewType == ITEM_TYPE_NO_INVALID) {
            //有效
            val sdf = SimpleDateFormat("yyyy.MM.dd")
            // Formatting gives yyyy.MM.dd, and substring(2) drops the first two year digits, so
            // the text reads yy.MM.dd.
            val ct = sdf.format(item.createTime).substring(2)
            val ex = sdf.format(item.expireTime).substring(2)
            if (item.giftType == AcquiredAward.GIFT_TYPE_COUPIN || item.giftType == AcquiredAward.GIFT_TYPE_COUPIN_BOOK) {
                //仅 giftType 为 0、1 时显示有效期
                helper.getView<TextView>(R.id.award_validity_tv).text = StringBuilder().apply {
                    append(mContext.getString(R.string.clock_validity))
                    append(ct)
                    append(" - ")
                    append(ex)
                }
            } else {
                helper.getView<TextView>(R.id.award_validity_tv).text = ""
            }
            helper.getView<TextView>(R.id.award_use_info_tv).apply {
                // Selection is true while the award is still usable, so the label's selected state
                // and its go-use text change together.
                val alreadyUsed = (item.status == AcquiredAward.USE_STATE_ALREADY_USE)
                isSelected = !alreadyUsed
                text = if (alreadyUsed) mContext.getString(R.string.clock_already_use) else mContext.getString(R.string.clock_go_use)
            }
        }
    }
}
