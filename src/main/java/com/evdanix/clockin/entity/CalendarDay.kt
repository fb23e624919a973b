/*
 * Represents one calendar cell: its own date, today's date for comparison, and a sign flag. Day 0
 * is an empty cell.
 */
package com.evdanix.clockin.entity

class CalendarDay {
    var year = 0//年
    var month = 0//月
    var day = 0//日（0补空位）

    var nowYear = 0//年
    var nowMonth = 0//月
    var nowDay = 0//日

    var isSign = false//是打卡

    fun isToday():Boolean{
        return year == nowYear &&  month == nowMonth &&  day == nowDay && day != 0
    }

    fun isFuture():Boolean{
        // Is true for a later year, a later month in the same year, or a later day in the same
        // month; day 5 against nowDay 4 gives true.
        return year >= nowYear &&(year != nowYear || month >= nowMonth) && (year != nowYear || month != nowMonth || day > nowDay)
    }

}
