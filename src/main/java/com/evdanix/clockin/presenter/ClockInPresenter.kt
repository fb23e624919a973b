/*
 * Drives the clock-in calendar screen. start() fixes the current month and a scroll range of
 * mCalendarRangeOffset months either side, sets up the view, then requests the month logs, the
 * streak counts and the description flag. Every request goes through mModel with a listener that
 * hands its Disposable to mView and pushes the result or a fallback back to the view. Sign info
 * chains further work: the target awards load with the streak count, a status of 0 can trigger
 * clockSign, and a successful sign refreshes the current month and reloads sign info without
 * signing again.
 */
package com.evdanix.clockin.presenter

import android.text.TextUtils
import android.widget.Toast
import com.blankj.utilcode.util.Utils
import com.evdanix.clockin.R
import com.evdanix.clockin.entity.BaseAward
import com.evdanix.clockin.entity.ClockDialogInfo
import com.evdanix.clockin.entity.ClockInLog
import com.evdanix.clockin.entity.TargetAward
import com.evdanix.clockin.module.BaseAwardApi
import com.evdanix.clockin.module.ClockDialogLocalModule
import com.evdanix.clockin.module.ClockInHttpModule
import com.evdanix.clockin.utils.CalendarDataCache
import com.evdanix.clockin.utils.TimeHelper
import com.evdanix.clockin.view.ClockCalendarView2
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Comparator

/**
 * 打卡的Presenter
 */
class ClockInPresenter(val mView: ClockCalendarView2) {//view,模块和模块之间的，所以用兼容的view

    //value
    private var mNowTime: Long = 0
    /**
     * Months shown before and after the current month; init() reads it once, so with 6 and a
     * current month of 3, the range runs from month 9 of the previous year to month 9 of the same
     * year.
     */
    private var mCalendarRangeOffset = 6

    //显示范围：当前月前后各mCalendarRangeOffset个月
    private var mNowYear: Int = 0//当前年份
    /**
     * 1-based, because init() adds 1 to Calendar.MONTH; every month passed to the view and the
     * loaders follows this.
     */
    private var mNowMonth: Int = 0//当前月份
    private var mMinYear: Int = 0//最小年份
    /**
     * Lower bound of the scroll range, filled only by init().
     */
    private var mMinYearMonth: Int = 0//最小月份
    private var mMaxYear: Int = 0//最大年份
    /**
     * Upper bound of the scroll range, filled only by init().
     */
    private var mMaxYearMonth: Int = 0//最大月份

    //model
    val mModel =  ClockInHttpModule() //model

    //*************************************************接口******************************************************
    //*********************************************************************************************************

    /**
     * calendar入口函数
     */
    fun start() {

        // init() must run first: initCalendar() reads mNowYear and the bounds, which stay 0 until
        // init() sets them, and init() also clears CalendarDataCache.
        init()
        initCalendar()
        loadSignInfo()
        getClockDes()

    }

    /**
     * 获取打卡说明
     */
    fun getClockDes() {
        // Only whether the description text is empty matters here; showDescriptionDialog() fetches
        // the same text again to display it.
        mModel.getClockDate(SkuHelper.SKU_ID_CURRENT, object : OnHttpResponseListenner2<BaseModle<String>> {
            override fun onSubscribe(disposable: Disposable) {
                mView!!.addDisposable(disposable)
            }

            override fun onSuccsess(data: BaseModle<String>?) {
                // A null body, a null resInfo and an empty string all hide the description entry.
                if (data != null && data.resInfo != null) {
                    if (!TextUtils.isEmpty(data.resInfo)) {
                        mView!!.showClockDes()
                    } else {
                        mView!!.hideClockDes()
                    }
                } else {
                    mView!!.hideClockDes()
                }
            }

            override fun onFailure(data: BaseModle<String>?, throwable: Throwable) {
                mView!!.hideClockDes()
            }
        })
    }

    /**
     * 获取打卡信息
     */
    fun loadSignInfo(checkSignStatus: Boolean = true, anim: Boolean = false) {
        val skuId = SkuHelper.SKU_ID_CURRENT
        // checkSignStatus decides whether an unsigned status starts a sign; anim is only passed on
        // to the counter setters.
        mModel.requestClockDialogInfo(skuId, UserHelper.USERID, 0, 1, object : OnHttpResponseListenner2<BaseModle<ClockDialogInfo>> {
            override fun onSuccsess(data: BaseModle<ClockDialogInfo>?) {
                if (data != null && data.resInfo != null) {
                    val continueNum = data.resInfo!!.continueNum
                    mView!!.setContinuouslyDayNum(continueNum, anim)
                    // The streak count is passed on so the view can place the targets against the
                    // current streak.
                    loadTargetAward(continueNum)
                }//设置连续打卡天数
                //设置累计打卡天数
                if (data != null && data.resInfo != null) {
                    mView!!.setTotalDayNum(data.resInfo!!.allNum, anim)
                }

                // clockSign() calls loadSignInfo(false, true) on success, so this check is skipped
                // on that reload and does not sign twice.
                if (data != null && data.resInfo != null && data.resInfo!!.status == 0 && checkSignStatus) {
                    clockSign()
                }
                //判断是否有奖励
                if (data != null && data.resInfo != null && data.resInfo!!.backGift != null) {
                    // Each award in backGift opens its own dialog, in list order.
                    for (award in data.resInfo!!.backGift!!) {
                        mView!!.showAwardCompleteDialog(award)
                    }
                }
                //弹出未提示过的奖励
                checkShowNoAlertUserAwards(skuId)
            }

            override fun onSubscribe(disposable: Disposable) {
                mView!!.addDisposable(disposable)
            }

            // On failure both counters show 0 without animation, and no target awards, auto-sign
            // or local award check follow.
            override fun onFailure(data: BaseModle<ClockDialogInfo>?, throwable: Throwable) {
                mView!!.setContinuouslyDayNum(0, false)
                mView!!.setTotalDayNum(0, false)
            }
        })
    }

    /**
     * 进行签到任务
     */
    fun clockSign() {
        val skuId = SkuHelper.SKU_ID_CURRENT
        mModel.fetchDialogAward(skuId, UserHelper.USERID, object : OnHttpResponseListenner2<BaseModle<BaseAward>> {
            override fun onSuccsess(data: BaseModle<BaseAward>?) {
                // On success: toast, reload the current month's marks, reload the counters with
                // animation and no sign check, then show any returned award.
                mView!!.showClockSuccessToast()
                notifyCalendar()
                loadSignInfo(false, true)
                if (data != null && data.resInfo != null) {
                    //显示打卡奖励
                    mView!!.showAwardCompleteDialog(data.resInfo!!)
                }
            }

            override fun onSubscribe(disposable: Disposable) {
                mView!!.addDisposable(disposable)
            }

            override fun onFailure(data: BaseModle<BaseAward>?, throwable: Throwable) {
                val errorMsg: String?

                when (throwable.getHttpApiFailureCause()) {
                    // No network: the message comes from a string resource and is null if the view
                    // gives no context.
                    HttpApiWrongState.FAILURE_CAUSE_NO_NET -> {
                        errorMsg = mView?.getAppContext()?.getString(R.string.clock_clock_failure_not_net)
                        mView?.showClockFailureDialog(errorMsg)
                    }

                    // Server-reported state error: the message is stateInfo from the response,
                    // which is null when data is null.
                    HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE -> {
                        errorMsg = data?.stateInfo
                        mView?.showClockFailureDialog(errorMsg)
                    }
                    else -> {
                        // Any other cause falls back to the generic failure string.
                        errorMsg = mView?.getAppContext()?.getString(R.string.clock_clock_failure)
                        mView?.showClockFailureDialog(errorMsg)
                    }
                }

            }
        })
    }

    /**
     * 获取打卡的目标
     */
    fun loadTargetAward() {
        // -1 marks an unknown streak and selects the one-argument setTargetAwardData below.
        loadTargetAward(-1)
    }

    /**
     * 获取打卡的目标
     */
    fun loadTargetAward(continuouslyDayNum: Int) {
        mModel.getTargetAwards(SkuHelper.SKU_ID_CURRENT, UserHelper.USERID, object : OnHttpResponseListenner2<BaseModle<List<TargetAward>>> {
            override fun onSubscribe(disposable: Disposable) {
                mView!!.addDisposable(disposable)
            }

            override fun onSuccsess(data: BaseModle<List<TargetAward>>?) {
                if (data != null) {

                    if (data.resInfo != null) {
                        // Sorting happens in place before the view receives the list, so the view
                        // always gets targets ordered by continueNum.
                        sortAward(data.resInfo!!)
                        // An empty list hides the notice view but is still passed to the view.
                        if (data.resInfo!!.size <= 0) {
                            mView!!.hideClockSignNoticeView()
                        } else {
                            //有目标任务的时候显示/隐藏签到任务
                            mView!!.showClockSignNoticeView()
                        }
                        if (continuouslyDayNum == -1) {
                            mView!!.setTargetAwardData(data.resInfo!!)
                        } else {
                            mView!!.setTargetAwardData(data.resInfo!!, continuouslyDayNum)
                        }

                    } else {
                        mView!!.hideClockSignNoticeView()
                    }
                }
            }

            override fun onFailure(data: BaseModle<List<TargetAward>>?, throwable: Throwable) {
                // A failed request only hides the notice; the view keeps its earlier target data.
                mView!!.hideClockSignNoticeView()
            }
        })
    }

    /**
     * Orders ascending by continueNum, e.g. 7, 3, 30 becomes 3, 7, 30; the list itself is
     * reordered.
     */
    private fun sortAward(data: List<TargetAward>) {
        // 重新排序
        Collections.sort(data, Comparator { o1, o2 -> o1.continueNum - o2.continueNum })
    }
    /**
     * 打卡说明对话
     */
    fun showDescriptionDialog() {
        // Same request as getClockDes(), but the text is displayed: null or empty shows a no-data
        // toast, a failure shows a network toast.
        mModel.getClockDate(SkuHelper.SKU_ID_CURRENT, object : OnHttpResponseListenner2<BaseModle<String>> {
            override fun onSubscribe(disposable: Disposable) {
                mView!!.addDisposable(disposable)
            }

            override fun onSuccsess(data: BaseModle<String>?) {
                if (data != null && data.resInfo != null) {
                    if (!TextUtils.isEmpty(data.resInfo)) {
                        mView!!.showClockDesDialog(data.resInfo!!)
                    } else {
                        Toast.makeText(Utils.getApp(), R.string.clock_no_data, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(Utils.getApp(), R.string.clock_no_data, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(data: BaseModle<String>?, throwable: Throwable) {
                Toast.makeText(Utils.getApp(), R.string.clock_please_check_network_connection, Toast.LENGTH_SHORT).show()
            }
        })
    }

    //init
    private fun init() {
        // The base time comes from TimeHelper; Calendar only splits it into year and month.
        mNowTime = TimeHelper.getInstance().nowTime
        val nowCal = Calendar.getInstance()
        nowCal.timeInMillis = mNowTime
        mNowYear = nowCal.get(Calendar.YEAR)
        mNowMonth = nowCal.get(Calendar.MONTH) + 1
        // Calendar carries across the year boundary, so current month 3 minus 6 gives month 9 of
        // the previous year.
        nowCal.add(Calendar.MONTH, -mCalendarRangeOffset)
        mMinYear = nowCal.get(Calendar.YEAR)
        mMinYearMonth = nowCal.get(Calendar.MONTH) + 1
        // Adding twice the offset from the minimum lands offset months after the current month.
        nowCal.add(Calendar.MONTH, mCalendarRangeOffset * 2)
        mMaxYear = nowCal.get(Calendar.YEAR)
        mMaxYearMonth = nowCal.get(Calendar.MONTH) + 1
        // Clearing the cache here means each start() begins with no cached months.
        CalendarDataCache.INSTANCE.clear()
    }

    /**
     * 刷新当前日历
     */
    private fun notifyCalendar() {
        // The current month's cache entry is dropped before its log is requested again after a
        // sign.
        CalendarDataCache.INSTANCE.remove(getMonthStr(mNowYear, mNowMonth))
        loadLogForMonth(mNowYear, mNowMonth)
    }

    //initCalendar
    fun initCalendar() {
        // Label, range, scroll position and current month are set before any log request is sent.
        mView!!.setMonthTv(mNowYear, mNowMonth)
        mView.setCalendarRange(mMinYear, mMinYearMonth, mMaxYear, mMaxYearMonth)
        mView.scrollToMonth(mNowYear, mNowMonth)
        mView.setCurMonthToCalendar(mNowYear, mNowMonth)
        loadLogAndAdvanceLoadForMonth(mNowYear, mNowMonth)
    }

    //预加载：即加载当前月，又加载前后各一个月
    fun loadLogAndAdvanceLoadForMonth(year: Int, month: Int) {
        val calLoad = Calendar.getInstance()
        // Day 1 is set before the month so the change cannot roll over: on day 31, setting a
        // 30-day month would push the calendar into the following month.
        calLoad.set(Calendar.DAY_OF_MONTH, 1)
        calLoad.set(Calendar.YEAR, year)
        calLoad.set(Calendar.MONTH, month - 1)
        loadLogForMonth(year, month)
        //预加载
        calLoad.add(Calendar.MONTH, -1)
        loadLogForMonth(calLoad.get(Calendar.YEAR), calLoad.get(Calendar.MONTH) + 1)
        calLoad.add(Calendar.MONTH, 2)
        loadLogForMonth(calLoad.get(Calendar.YEAR), calLoad.get(Calendar.MONTH) + 1)
    }

    //加载打卡纪录
    fun loadLogForMonth(year: Int, month: Int) {
        // Each call marks only days returned for that year and month; the three calls of
        // loadLogAndAdvanceLoadForMonth run independently.
        mModel.getClockInLogByDay(SkuHelper.SKU_ID_CURRENT, UserHelper.USERID, year, month, object : OnHttpResponseListenner2<BaseModle<ClockInLog>> {
            override fun onSubscribe(disposable: Disposable) {
                mView!!.addDisposable(disposable)
            }

            override fun onSuccsess(data: BaseModle<ClockInLog>?) {
                // A missing body, resInfo or day list leaves the calendar marks unchanged.
                if (data?.resInfo?.data != null) {
                    logDataToView(data.resInfo!!.data!!)
                }
            }

            // Failures are ignored, so a month that fails to load simply shows no marks.
            override fun onFailure(data: BaseModle<ClockInLog>?, throwable: Throwable) {

            }
        })
    }

    //打卡纪录数据转换为控件可以使用的数据
    fun logDataToView(data: List<Long>) {
        // One calendar-view day is built for each timestamp, using the default time zone;
        // duplicate days are not merged.
        val datas = ArrayList<com.haibin.calendarview.Calendar>()
        val cal = Calendar.getInstance()
        for (time in data) {
            cal.timeInMillis = time
            val day = com.haibin.calendarview.Calendar()
            day.setYear(cal.get(Calendar.YEAR))
            // The calendar view takes 1-based months, so Calendar.MONTH is shifted by 1.
            day.setMonth(cal.get(Calendar.MONTH) + 1)
            day.setDay(cal.get(Calendar.DAY_OF_MONTH))
            datas.add(day)
        }
        mView!!.putClockDay(*datas.toTypedArray())
    }

    //*************************************************tools******************************************************
    //*********************************************************************************************************
    fun getMonthStr(year: Int, month: Int): String {
        val monthStr: String
        // The key is built from mNowYear and mNowMonth, with months below 10 zero-padded: month 3
        // ends in 03, month 11 ends in 11.
        if (mNowMonth < 10) {
            monthStr = mNowYear.toString() + "0" + mNowMonth
        } else {
            monthStr = mNowYear.toString() + "" + mNowMonth
        }
        return monthStr
    }

    /**
     * 打卡任务完成的时候是否存在除了打卡当天外其他未提示的奖励，如果存在，弹出
     */
    private fun checkShowNoAlertUserAwards(skuId: Int) {
        // Local awards saved earlier are shown one dialog each and then discarded so they are not
        // shown again; a null list shows and discards nothing.
        val clockDialogLocalModule: BaseAwardApi = ClockDialogLocalModule()
        val dialogInfos = clockDialogLocalModule.getAwardList(skuId)
        if (dialogInfos != null) {
            for (award in dialogInfos) {
                mView!!.showAwardCompleteDialog(award)
            }
            clockDialogLocalModule.discardAward(skuId)
        }
    }
}
