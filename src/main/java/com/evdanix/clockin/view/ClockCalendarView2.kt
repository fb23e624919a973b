package com.evdanix.clockin.view

import android.content.Context
import com.evdanix.clockin.entity.BaseAward
import com.evdanix.clockin.entity.TargetAward
import com.haibin.calendarview.Calendar
import io.reactivex.disposables.Disposable

/**
 * Clock calendar page view. Months are passed as separate year and month ints. Calendar values given to
 * putClockDay must all share one year and month.
 */
interface ClockCalendarView2{


    /**
     * @param clockDays 要被标记的日期，必须同一年月
     */
    fun putClockDay(vararg clockDays: Calendar)

    /** 展示打卡描述文字*/
    fun showClockDes()

    /** 隐藏打卡描述文字*/
    fun hideClockDes()

    /** 展示打卡描述view */
    fun showClockSignNoticeView()

    /** 隐藏打卡描述view*/
    fun hideClockSignNoticeView()

    /** 展示打卡描述弹框*/
    fun showClockDesDialog(desContent: String)

    /** 展示打卡失败弹框*/
    fun showClockFailureDialog(failureCause: String?)

    /** 设置到指定年月*/
    fun scrollToMonth(year:Int, month:Int)

    /**
     * 设置打卡日历的范围
     */
    fun setCalendarRange(minYear:Int, minYearMonth:Int, maxYear:Int, maxYearMonth:Int)

    /**
     * 设置总打卡天数
     */
    fun setTotalDayNum(num:Int,anim: Boolean)

    /**
     * 设置连续打卡天数
     */
    fun setContinuouslyDayNum(num:Int,anim: Boolean)

    /**
     * 设置里程碑补给的目标数据
     * @param data 补给列表
     * @param userDayNum 用户天数
     */
    fun setTargetAwardData(data: List<TargetAward>,userDayNum:Int)

    /**
     * 设置里程碑补给的目标数据
     * @param data 补给列表
     */
    fun setTargetAwardData(data: List<TargetAward>)




    /**
     * 展示打卡成功提示
     */
    fun  showClockSuccessToast()
    /**
     * 补给领取完成的弹框
     */
    fun  showAwardCompleteDialog(award: BaseAward)


    /**
     * 设置月份文字
     */
    fun setMonthTv(year:Int, month:Int)

    /**
     * 设置日历当前月份
     */
    fun setCurMonthToCalendar(year:Int, month:Int)


    /**
     * Subscriptions started for this view are handed here so they can be released together.
     */
    fun addDisposable(disposable: Disposable)

    fun getAppContext():Context

}
