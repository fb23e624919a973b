/*
 * Wraps the home screen's network requests and delivers their results to a caller-supplied RxJava
 * Observer. Each method copies the caller's parameter map into a HashMap<String, Any?>, passes it
 * to the matching RetrofitUtil.service call, runs the request on the io scheduler and hands the
 * BaseModle-wrapped result to the Observer on the Android main thread. The methods share no state
 * and can be called in any order. Results, errors and the subscription itself all reach the
 * Observer.
 */
package com.evdanix.qbank.ui.home.api

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.home.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.evdanix.qbank.bean.home.HomePointsUpdateEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.bean.home.HomeUserInfoEntity
import com.evdanix.qbank.net.RetrofitUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap

class HomeApi {
    /**
     * subscribeOn keeps the request off the main thread, and observeOn switches back so the
     * observer's callbacks can update views directly; every method below follows the same chain.
     */
    fun getSubjects(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<ArrayList<HomeSubjectEntity>>>
    ) {
        // The HashMap copy constructor builds a new map typed for the service, so later changes
        // the caller makes to jsonMap do not reach the request.
        RetrofitUtil.service.getSubjectList(HashMap<String, Any?>(jsonMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
    fun getExamInfos(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<ArrayList<HomeExamInfosEntity>>>
    ) {
        RetrofitUtil.service.getExamInfos(HashMap<String, Any?>(jsonMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
    fun getUserInfo(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<HomeUserInfoEntity>>
    ) {
        RetrofitUtil.service.getUserInfo(HashMap<String, Any?>(jsonMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
    fun getModelInfos(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<ArrayList<HomeModelInfoEntity>>>
    ) {
        RetrofitUtil.service.getModelInfos(HashMap<String, Any?>(jsonMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Sends the request through getPointsUpdate, the service's name for this call, and returns a
     * single HomePointsUpdateEntity.
     */
    fun updatePoints(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<HomePointsUpdateEntity>>
    ) {
        RetrofitUtil.service.getPointsUpdate(HashMap<String, Any?>(jsonMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
    /**
     * Goes through checkModelPoint, whose result arrives as a Boolean inside BaseModle.
     */
    fun checkFlag(jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<Boolean>>) {
        RetrofitUtil.service.checkModelPoint(HashMap<String, Any?>(jsonMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
