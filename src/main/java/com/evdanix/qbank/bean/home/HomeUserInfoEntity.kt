package com.evdanix.qbank.bean.home

/**
 * 用户在当前科目的做题统计;维护中(code 550)时带维护时间段
 */
class HomeUserInfoEntity {
    var doTitleCount: Int = 0//做题数
    var accuracy: Double = 0.0//正确率
    var startTime: String? = null//维护开始时间
    var endTime: String? = null//维护结束时间
}
