/*
 * Posts a report through RetrofitUtil.service.getReports, subscribing on RxJava's IO scheduler and
 * delivering the BaseModle<ReportEntity> result to the caller's observer on the Android main
 * thread.
 */
package com.evdanix.qbank.ui.report.model

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.net.RetrofitUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReportRequest {

    fun postReport(jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<ReportEntity>>) {
        RetrofitUtil.service.getReports(HashMap<String, Any?>(jsonMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

}
