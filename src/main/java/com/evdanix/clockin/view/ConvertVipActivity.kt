/*
 * Uses the shared reward conversion page for VIP gifts, overriding only the totem image.
 */
package com.evdanix.clockin.view

import android.app.Activity
import com.evdanix.clockin.R

/**
 * 领取vip奖励的activity
 */
class ConvertVipActivity : ConvertRewardActivity() {


    override val giftTotemDrawableId: Int
        get() = R.drawable.clock_convert_vip_totem

    companion object {

        fun start(activity: Activity, giftId: Long, giftDesc: String, giftExplain: String, stateOfUse: Int) {
            val intent = ConvertRewardActivity.buildIntent(giftId, giftDesc, giftExplain, stateOfUse)
            intent.setClass(activity.applicationContext,ConvertVipActivity::class.java)
            // Launched for a result; on success ConvertRewardActivity replies with code 11023 and
            // the gift id.
            activity.startActivityForResult(intent, 11025)
        }
    }

}
