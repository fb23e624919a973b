/*
 * Names of the clock SharedPreferences file and of the keys stored in it.
 */
package com.evdanix.clockin.utils

class SharedPreConfig {
    companion object {
        const val SHARED_FILE_NAME = "clock_shared"
        const val LAST_CREATE_CLOCK_DIALOG_DATE = "last_create_clock_dialog_date"   // 上次创建打卡弹窗日期
        const val LIST_CLOCK_DATE = "last_clock_date"                     //最后一次打卡时间
        /**
         * Award ids stored under this key are separated by SHARED_ACQUIRED_AWARD_SEPARATOR.
         */
        const val SHARED_KEY_ACQUIRED_AND_NOT_ALERT_USER_AWARD = "acquired_and_not_alert_user_award_"//用户已经领取了福利并且不提示的奖品ID 记录
        const val SHARED_ACQUIRED_AWARD_SEPARATOR = "###"                 //分割用户领取的福利

    }
}
