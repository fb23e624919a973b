/*
 * Shows the target awards the user has not reached yet. Each row has the award image, its name,
 * the user's day count against the award's required days, and a tap on the image that opens a
 * photo screen. Filtering in setNewData reads mUserDayNum, so the two-argument overload must be
 * used, or the field set first, for the filter and the counters to use the current count.
 */
package com.evdanix.clockin.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.clockin.R
import com.evdanix.clockin.entity.TargetAward
import com.evdanix.clockin.utils.ClockFontHelper
import com.evdanix.clockin.utils.ClockInPhotoActivity
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.facebook.drawee.view.SimpleDraweeView

class ClockInTargetAwardAdapter(private val mAContext: Context) :
    BaseQuickAdapter<TargetAward, BaseViewHolder>(R.layout.clock_item_target_award) {
    /**
     * The user's current day count. It is read both by the filter in setNewData and by every row's
     * counter text. It starts at 0, so only awards with limitDays of 0 or less are dropped before
     * a count is set.
     */
    var mUserDayNum: Int = 0

    /**
     * Stores the count before delegating, because the overridden setNewData filters with it.
     */
    fun setNewData(beans: MutableList<TargetAward>?, userDayNum: Int) {
        this.mUserDayNum = userDayNum
        setNewData(beans)
    }

    /**
     * Removes every award the user already qualifies for, directly from the caller's list. A null
     * list is passed through without filtering.
     */
    override fun setNewData(beans: MutableList<TargetAward>?) {
        if (beans == null) {
            super.setNewData(beans)
            return
        }

        // Iterates over a copy, because removing from beans while looping over it would throw
        // ConcurrentModificationException.
        val removeList = ArrayList<TargetAward>()
        removeList.addAll(beans)

        for (data in removeList) {
            // Example: with mUserDayNum 7 and limits 3, 7 and 14, only the award with limit 14
            // stays.
            if (mUserDayNum >= data?.limitDays!!) {
                beans.remove(data)
            }
        }
        super.setNewData(beans)
    }

    override fun convert(
        helper: BaseViewHolder,
        item: TargetAward?
    ) {
        // The normalized URL is used both for the image and for the photo screen opened on tap.
        val awardPicUrl = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(item?.giftImg)
        helper.getView<SimpleDraweeView>(R.id.clock_target_award_sdv)?.setImageURI(awardPicUrl)
        helper.setText(R.id.clock_target_award_title_tv, item?.giftName)
        helper.setText(R.id.clock_target_award_subtitle_tv, mContext.getString(R.string.clock_target_award_tip_format, item?.limitDays))

        helper.setText(R.id.clock_target_award_your_day_num_tv, mUserDayNum.toString())
        helper.setText(R.id.clock_target_award_target_day_num_tv, "/" + item?.limitDays)
        // Both counter views get the same typeface, so "7" and "/14" render alike.
        helper.setTypeface(ClockFontHelper.INSTANCE.getDINCond_Bold(), R.id.clock_target_award_your_day_num_tv, R.id.clock_target_award_target_day_num_tv)

        helper.getView<SimpleDraweeView>(R.id.clock_target_award_sdv).setOnClickListener {
            ClockInPhotoActivity.startPhotoActivity(mAContext, it, awardPicUrl)
        }
    }
}
