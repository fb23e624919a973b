package com.evdanix.clockin.view

import com.evdanix.clockin.entity.CalendarDay

/**
 * 日历时间展示的view
 */
interface CalendarDaysView {

    /**
     * 显示签到日历时间
     * @param calendarDayList 日历数据
     */
    fun showCalendarDays(calendarDayList: List<CalendarDay>)
}
