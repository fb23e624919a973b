/*
 * Wraps the clock-in HTTP calls. Each call runs on an IO thread, delivers callbacks on the main
 * thread and hands the subscription Disposable to the caller. A successful clock-in, whether from
 * saveClockIn or from dialog info reporting status 1, stores today's date per user and sku in the
 * "clock_shared" preferences and then notifies the listener held by ClockModuleServiceImpl.
 * Several calls treat a FAILURE_CAUSE_NO_INFO error as success and pass the response on. Clock-in
 * logs are cached in CalendarDataCache by their date string, so a repeated request is answered at
 * once without a network call.
 */
package com.evdanix.clockin.module

import android.content.Context
import com.evdanix.clockin.entity.BaseAward
import com.evdanix.clockin.entity.ClockDialogInfo
import com.evdanix.clockin.entity.ClockInLog
import com.evdanix.clockin.entity.TargetAward
import com.evdanix.clockin.http.ClockHttpServer
import com.evdanix.clockin.service.ClockModuleServiceImpl
import com.evdanix.clockin.utils.CalendarDataCache
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat

/**
 * 功能介绍: 打卡相关请求
 */
class ClockInHttpModule : ClockDialogApi {

    override fun fetchDialogAward(
        type: Int,
        id: Int,
        onResponse: OnHttpResponseListenner2<BaseModle<BaseAward>>
    ) {
        // id is widened to Long for the saveClockIn request.
        ClockHttpServer.clockHttpApi.saveClockIn(type, id.toLong())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : ApiObserver<BaseModle<BaseAward>>() {
                    override fun onComplete() {
                    }

                    override fun onFailure(baseModule: BaseModle<BaseAward>?, e: Throwable) {
                        // A NO_INFO failure that still carries a body is rerouted through
                        // onSuccess, so it counts as a clock-in: the caller gets the body, the
                        // date is saved and the listener is notified. Without a body it stays a
                        // failure.
                        if (baseModule != null && e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                            onSuccess(baseModule)
                        } else {
                            onResponse.onFailure(baseModule, e)
                        }
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        onResponse.onSubscribe(disposable)
                    }

                    override fun onSuccess(baseModule: BaseModle<BaseAward>) {
                        // The order is: the caller's callback runs first, then the date is stored,
                        // then the listener is notified.
                        onResponse.onSuccsess(baseModule)
                        saveLastClockDate()
                        //通知打卡成功
                        notifyClockChanged()
                    }
                })
    }

    override fun fetchClockDialogInfo(
        type: Int,
        id: Int,
        yearMonth: Int,
        onResponse: OnHttpResponseListenner2<BaseModle<ClockDialogInfo>>
    ) {
        // This entry point always sends day as 0.
        requestClockDialogInfo(type, id, yearMonth, 0, onResponse)
    }

    fun requestClockDialogInfo(
        type: Int,
        id: Int,
        yearMonth: Int,
        day: Int,
        onResponse: OnHttpResponseListenner2<BaseModle<ClockDialogInfo>>
    ) {
        ClockHttpServer.clockHttpApi.getClockDialogInfo(type, id, yearMonth, day)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : ApiObserver<BaseModle<ClockDialogInfo>>() {
                    override fun onComplete() {

                    }

                    override fun onFailure(baseModule: BaseModle<ClockDialogInfo>?, e: Throwable) {
                        onResponse.onFailure(baseModule, e)
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        onResponse.onSubscribe(disposable)
                    }

                    override fun onSuccess(baseModule: BaseModle<ClockDialogInfo>) {
                        onResponse.onSuccsess(baseModule)
                        // A missing resInfo or status maps to -1, so only an explicit status of 1
                        // saves the date and notifies the listener. Any other value only reaches
                        // the caller.
                        val state = baseModule.resInfo?.status ?: -1
                        if (state == 1) {
                            saveLastClockDate()
                            //通知打卡成功
                            notifyClockChanged()
                        }
                    }
                }
            )
    }

    fun getClockInLog(type: Int, id: Int, month: String, onResponse: OnHttpResponseListenner2<BaseModle<ClockInLog>>) {
        // On a cache hit the listener is called at once on the calling thread and onSubscribe is
        // never called, so callers cannot count on receiving a Disposable.
        val modle = CalendarDataCache.INSTANCE.get(month.toString())
        if (modle != null) {
            onResponse.onSuccsess(modle)
            return
        }
        ClockHttpServer.clockHttpApi.getClockInLog(type, id, month)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<BaseModle<ClockInLog>>() {
                override fun onComplete() {
                }

                override fun onFailure(baseModule: BaseModle<ClockInLog>?, e: Throwable) {
                    onResponse.onFailure(baseModule, e)
                }

                override fun onSubscribe(disposable: Disposable) {
                    onResponse.onSubscribe(disposable)
                }

                override fun onSuccess(baseModule: BaseModle<ClockInLog>) {
                    onResponse.onSuccsess(baseModule)
                    // Only successful responses are cached, so failures are fetched again on the
                    // next call.
                    CalendarDataCache.INSTANCE.put(month.toString(), baseModule)
                }
            })
    }

    fun getClockDate(
        type: Int,
        onResponse: OnHttpResponseListenner2<BaseModle<String>>
    ) {
        // Fetches the gift rules for type and returns them as a string.
        ClockHttpServer.clockHttpApi.getGiftRules(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<BaseModle<String>>() {
                override fun onComplete() {

                }

                override fun onFailure(baseModule: BaseModle<String>?, e: Throwable) {
                    // Unlike fetchDialogAward, NO_INFO becomes success even when baseModule is
                    // null, so onSuccsess may receive null here.
                    if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                        onResponse.onSuccsess(baseModule)
                    } else {
                        onResponse.onFailure(baseModule, e)
                    }
                }

                override fun onSubscribe(disposable: Disposable) {
                    onResponse.onSubscribe(disposable)
                }

                override fun onSuccess(baseModule: BaseModle<String>) {
                    onResponse.onSuccsess(baseModule)
                }
            })
    }

    fun getClockInLogByDay(type: Int, id: Int, yearMonth: Int, day: Int, onResponse: OnHttpResponseListenner2<BaseModle<ClockInLog>>) {
        // Pads one-digit days with a zero. For example, yearMonth 123456 and day 5 give
        // "12345605", while day 12 gives "12345612". The result goes through getClockInLog, so it
        // is cached under that full string.
        if (day < 10) {
            getClockInLog(type, id, "${yearMonth}0$day", onResponse)
        } else {
            getClockInLog(type, id, "$yearMonth$day", onResponse)
        }
    }

    fun getTargetAwards(type: Int, id: Int, onResponse: OnHttpResponseListenner2<BaseModle<List<TargetAward>>>) {
        ClockHttpServer.clockHttpApi.getTargetAwards(type, id.toLong())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<BaseModle<List<TargetAward>>>() {
                override fun onComplete() {

                }

                override fun onFailure(baseModule: BaseModle<List<TargetAward>>?, e: Throwable) {
                    // As in getClockDate, NO_INFO is reported as success, possibly with null data.
                    if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                        onResponse.onSuccsess(baseModule)
                    } else {
                        onResponse.onFailure(baseModule, e)
                    }
                }

                override fun onSubscribe(disposable: Disposable) {
                    onResponse.onSubscribe(disposable)
                }

                override fun onSuccess(baseModule: BaseModle<List<TargetAward>>) {
                    onResponse.onSuccsess(baseModule)
                }
            })
    }

    private fun saveLastClockDate() {
        val sp = ApplicationHelper.mAppContext.getSharedPreferences("clock_shared", Context.MODE_PRIVATE)
        //系统当前日期
        val currentDate = SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis())
        val userId = UserHelper.USERID
        val currentSKuId = SkuHelper.SKU_ID_CURRENT
        //更新最后一次打卡时间
        sp.edit().putString("last_clock_date_${userId}_$currentSKuId", currentDate).apply()
    }

    private fun notifyClockChanged() {
        // When no listener is set, the ?. call skips the notification.
        ClockModuleServiceImpl.OnClockSuccessListener?.onClockSuccess()
    }

}
