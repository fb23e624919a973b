/*
 * Builds a month grid of calendar days and marks the ones that have a clock-in record. start
 * resets the shared mDayList to an empty grid for the given year and month. loadClockLog then
 * shows that grid at once and requests the month's logs. On success the list is updated in place
 * and shown again, while a failure leaves the unmarked grid on screen.
 */
package com.evdanix.clockin.presenter

import com.blankj.utilcode.util.TimeUtils
import com.evdanix.clockin.entity.CalendarDay
import com.evdanix.clockin.entity.ClockInLog
import com.evdanix.clockin.module.ClockInHttpModule
import com.evdanix.clockin.utils.CalendarHelper
import com.evdanix.clockin.utils.DateFormatHelper
import com.evdanix.clockin.view.CalendarDaysView
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2

import io.reactivex.disposables.Disposable

/**
 * 日历界面Presenter
 */
class CalendarMonthPresenter(val mView: CalendarDaysView) {
    private var mYear: Int = 0
    private var mMonth: Int = 0
    /**
     * This list is reused across months and passed to the view on every show, so the view always
     * receives this same list object.
     */
    private val mDayList: MutableList<CalendarDay> = mutableListOf()
    //Model
    private val mModel: ClockInHttpModule = ClockInHttpModule()

    fun start(year: Int, month: Int) {
        mYear = year
        mMonth = month
        //设置现有的数据
        mDayList.clear()
        mDayList.addAll(CalendarHelper.getEmptyCalendarList(mYear, mMonth))

        loadClockLog()
    }

    fun loadClockLog() {
        mView.showCalendarDays(mDayList)
        //网络加载本月的记录数据
        mModel.getClockInLogByDay(SkuHelper.SKU_ID_CURRENT, UserHelper.USERID, mYear, mMonth, object : OnHttpResponseListenner2<BaseModle<ClockInLog>> {
            override fun onSubscribe(disposable: Disposable) {
            }

            override fun onSuccsess(data: BaseModle<ClockInLog>?) {
                httpDataConvert(data?.resInfo)
                mView.showCalendarDays(mDayList)
            }

            override fun onFailure(data: BaseModle<ClockInLog>?, throwable: Throwable) {
            }
        })
    }

    /**
     * Converts each log timestamp to a yyyyMMdd string, then builds the same key for each dated
     * cell and sets isSign from membership in that list. Returns whether any flag changed; for
     * example, a cell marked signed whose date is now absent flips to false and makes the result
     * true. The caller ignores the result.
     */
    private fun httpDataConvert(clockInLog: ClockInLog?): Boolean {
        val logDateStr: MutableList<String> = mutableListOf()
        clockInLog?.data?.forEach {
            val toDate = TimeUtils.millis2String(it, DateFormatHelper.getDateFormat("yyyyMMdd"))
            logDateStr.add(toDate)
        }

        var isChanged = false
        for (p in 0 until mDayList.size) {
            val day = mDayList[p]
            // A cell with day 0 has no date to match, so its isSign is left untouched.
            if (day.day == 0) {
                continue
            }
            var logStr: String = day.year.toString()
            // Month and day are zero-padded to match the yyyyMMdd log keys, so month 3 and day 7
            // add "03" and "07".
            logStr += if (day.month < 10) {
                "0${day.month}"
            } else {
                day.month
            }
            logStr += if (day.day < 10) {
                "0${day.day}"
            } else {
                day.day
            }
            val isLog = logDateStr.contains(logStr)
            // xor is true only when the stored flag differs from the fetched state.
            when (isLog xor day.isSign) {
                true -> isChanged = true
                else -> {}
            }
            day.isSign = isLog
        }

        return isChanged
    }
}
