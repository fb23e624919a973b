/*
 * The day list is nullable, so readers must handle a missing list.
 */
package com.evdanix.clockin.entity

/**
 * 某月的打卡记录
 */
class ClockInLog {
    var data: List<Long>? = null//打卡日期（毫秒）
}
