/*
 * Adds one sort count to the BaseAward fields and inherits its parcelling.
 */
package com.evdanix.clockin.entity

/**
 * 打卡目标奖励
 */
class TargetAward : BaseAward() {
    var continueNum = 0//达标所需连续打卡天数，排序用
}
