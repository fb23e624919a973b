/*
 * Course variant of ConvertRewardActivity: it supplies its own totem drawable and reuses the
 * parent's buildIntent. The intent is retargeted to this class and started for result with request
 * code 11025, so the caller's onActivityResult receives the outcome.
 */
package com.evdanix.clockin.view

import android.app.Activity
import com.evdanix.clockin.R

class ConvertCourseActivity : ConvertRewardActivity() {
    override val giftTotemDrawableId: Int
        get() = R.drawable.clock_convert_totem

    /**
     * @param rewardId 兑换礼品的id
     * @param giftDesc 兑换课程的描述语
     * @param giftExplain 兑换课程的描述语
     * @param type 课程类型
     *
     *
     * 兑换课程详情页 启动方法
     *
     * */
    companion object {
        fun launch(activity: Activity,
                   rewardId: Long,
                   giftDesc: String,
                   giftExplain: String,
                   type: Int) {
            val intent = ConvertRewardActivity.buildIntent(rewardId, giftDesc, giftExplain, type)
            intent.setClass(activity.applicationContext, ConvertCourseActivity::class.java)
            activity.startActivityForResult(intent, 11025)
        }
    }
}
