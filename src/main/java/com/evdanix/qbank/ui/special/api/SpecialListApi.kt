/*
 * Runs two network requests from RetrofitUtil.service on the IO scheduler and delivers each
 * BaseModle result to the caller's observer on the Android main thread. The caller builds the map,
 * and it is passed to the service as is.
 */
package com.evdanix.qbank.ui.special.api

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.special.SpecialListEntity
import com.evdanix.qbank.net.RetrofitUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SpecialListApi {
    fun  requestSpecialList(jsonMap:HashMap<String,Any?>,observer: Observer<BaseModle<ArrayList<SpecialListEntity>>>){
        RetrofitUtil
                .service.getSpecials(jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
    /**
     * Same threading as requestSpecialList, but it calls resetDoTitle, and the observer receives a
     * BaseModle of String.
     */
    fun  requestStatus(jsonMap:HashMap<String,Any?>,observer: Observer<BaseModle<String>>){
        RetrofitUtil
                .service.resetDoTitle(jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }




}
