/*
 * Wraps two network requests for the service. Each copies the caller's map into a HashMap<String,
 * Any?> for the request, runs the call on the IO scheduler, and delivers the result to the
 * caller's observer on the Android main thread. No state is kept between calls.
 */
package com.evdanix.qbank.ui.points.model

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.net.RetrofitUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TestingPointsModel {

    //请求
    fun requestTestingPoints(jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<ArrayList<TestingPointsEntity>>>) {
        RetrofitUtil.service.getPapersPoints(HashMap<String, Any?>(jsonMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

            .subscribe(observer)
    }

    //重置
    fun requestReset(jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<String>>) {
        RetrofitUtil.service.resetDoTitle(HashMap<String, Any?>(jsonMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
