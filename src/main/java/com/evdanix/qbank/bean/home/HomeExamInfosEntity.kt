/*
 * Adds the city that the exam info is for, by code and by name.
 */
package com.evdanix.qbank.bean.home

/**
 * 首页考试信息:type 1 显示预计开考月份,否则显示倒计时天数;ext 为显示的数字("-1"、"-2" 为特殊状态)
 */
class HomeExamInfosEntity {
    var type: Int = 0
    var ext: String = ""
    var isNextYear: Boolean = false//是否次年
    var cityCode: Int = 0
    var cityName: String? = null
}
