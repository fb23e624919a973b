package com.evdanix.clockin.widget

import android.content.Context
import android.util.AttributeSet
import com.haibin.calendarview.CalendarView

/**
 * Lets callers pin the month that scrollToCurrent goes to. Once both year and month are set to
 * non-zero values, scrolling lands on day 1 of that month. Otherwise the calendar's own
 * current-day scroll runs.
 */
class ClockCalendarView : CalendarView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
    }

    private var mCurYear = 0
    private var mCurMonth = 0
    lateinit var mContext: Context

    fun setCurMonth(curMonth: Int) {
        mCurMonth = curMonth
    }

    fun setCurYear(curYear: Int) {
        mCurYear = curYear
    }

    //滚动到当前月份
    override fun scrollToCurrent(smoothScroll: Boolean) {

        // Zero means not set; both values must be set, or the default behaviour applies.
        if (mCurMonth != 0 && mCurYear != 0) {
            scrollToCalendar(mCurYear, mCurMonth, 1, smoothScroll)
            return
        }
        super.scrollToCurrent(smoothScroll)
    }
}
