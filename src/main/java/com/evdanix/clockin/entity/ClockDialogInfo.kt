package com.evdanix.clockin.entity

class ClockDialogInfo{
    companion object{
        const val STATUS_TODAY_ALREADY_CLOCK = 1
    }

    var allNum = 0//总打卡
    var continueNum = 0//连续打卡
    /**
     * Equals STATUS_TODAY_ALREADY_CLOCK when today is already clocked; -1 until set.
     */
    var status = -1//今天是否打卡 =1
    var curTime = 0L//当前时间

    /** 即将获得的奖励 */
    var gift: BeAboutToStandardsAward? = null
    /** 获得的奖励 */
    var backGift: List<BaseAward> = ArrayList()

    //即将获得的奖品。
    class BeAboutToStandardsAward{
        var giftImg:String? = null//奖品图片
        var giftType = -1//奖品类型
        var giftName:String? = null//奖品名称
        // -1 until set.
        var limitDays = -1//获得奖品所需的连续打卡天数
    }
}
