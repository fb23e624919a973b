/*
 * Builds the cells of a month grid whose weeks start on Monday: blank cells for the days before
 * the 1st, then one cell per day holding the shown year and month plus today's date. getMonthDays
 * takes a 1-based month, while getFirstDayWeek takes Calendar's 0-based month, so
 * getEmptyCalendarList subtracts one before calling it.
 */
package com.evdanix.clockin.utils

import android.util.Log
import com.blankj.utilcode.util.TimeUtils
import com.evdanix.clockin.entity.CalendarDay
import java.util.Calendar

object CalendarHelper {
    val TAG = javaClass.simpleName

    fun getEmptyCalendarList(year: Int, month: Int): MutableList<CalendarDay> {
        val now = TimeHelper.getInstance().getCurrentTime()
        val nowYear = TimeUtils.getValueByCalendarField(now, Calendar.YEAR)
        val nowMonth = TimeUtils.getValueByCalendarField(now, Calendar.MONTH)
        val nowDay = TimeUtils.getValueByCalendarField(now, Calendar.DAY_OF_MONTH)

        Log.d(TAG, "$year 年 $month 月")
        val dayNum = getMonthDays(year, month) // 当月总天数
        val firstDayWeek = getFirstDayWeek(year, month - 1) // 当月第一天为星期几
        // Example: a month starting on a Wednesday gives firstDayWeek 3 and two leading blanks, a
        // Monday start gives none, and a Sunday start gives six.
        val emptyDay = firstDayWeek - 1 // 头部空白天数
        val totalNum = dayNum + emptyDay
        val list = mutableListOf<CalendarDay>()
        for (i in 0 until emptyDay) {
            list.add(CalendarDay())
        }
        (0 until (totalNum - emptyDay)).forEach {
            val calendarDay = CalendarDay()
            calendarDay.year = year
            calendarDay.month = month
            calendarDay.day = it + 1
            calendarDay.nowYear = nowYear
            // Calendar.MONTH is 0-based, so one is added to match the 1-based month field.
            calendarDay.nowMonth = nowMonth + 1
            calendarDay.nowDay = nowDay
            list.add(calendarDay)
        }
        Log.d(TAG, "emptyDay=$emptyDay\nfirstDayWeek=$firstDayWeek\ndayNum=$dayNum\ntotalNum=$totalNum")
        return list
    }

    fun getMonthDays(year: Int, month: Int): Int {
        return when (month) {
            1, 3, 5, 7, 8, 10, 12 -> 31
            4, 6, 9, 11 -> 30
            2 -> {
                // Gregorian leap rule: 2024 and 2000 give 29, while 1900 gives 28.
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) 29 else 28
            }
            else -> -1
        }
    }

    fun getFirstDayWeek(year: Int, month: Int): Int {
        val calendar = Calendar.getInstance() //获得一个日历的实例
        calendar.set(year, month, 1) //初始化日历为某年某月的第一天
        val week = calendar.get(Calendar.DAY_OF_WEEK)
        // Converts Calendar's Sunday=1..Saturday=7 into Monday=1..Sunday=7.
        return if (week == Calendar.SUNDAY) 7 else week - 1
    }

    /**
     * Expects dayOfweek in the Monday=1..Sunday=7 form. A 28-day month starting Monday fills 4
     * rows, and a 31-day month starting Saturday (5 blanks plus 31 days is 36 cells) needs 6. A
     * 30- or 31-day month starting Sunday also needs 6, and every other case gets 5.
     */
    fun getRowsNum(maxday: Int, dayOfweek: Int): Int {
        if (dayOfweek < 6) {
            if (dayOfweek == 1 && maxday == 28) {
                return 4
            }
        } else if (dayOfweek == 6) {
            if (maxday == 31) {
                return 6
            }
        } else if (dayOfweek == 7) {
            if (maxday >= 30) {
                return 6
            }
        }
        return 5
    }
}
