/*
 * Wraps two Retrofit service calls in RxJava: work is subscribed on the IO scheduler and the given
 * Observer receives its callbacks on the Android main thread. Each method copies the caller's map
 * into a new HashMap with a nullable value type before passing it as the request parameters, so
 * the service never holds the caller's map instance.
 */
package com.evdanix.qbank.ui.training.model

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.training.QbankTopicTrainingEntity
import com.evdanix.qbank.net.RetrofitUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class QbankTopicTrainingModel {
    fun requestTrainingTopics(jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<QbankTopicTrainingEntity>>) {
        RetrofitUtil.service.getTitleTypes(HashMap<String, Any?>(jsonMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    fun requestPaperTitle(jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<PaperEntity>>) {
        RetrofitUtil.service.getTxjxTitlesV2(HashMap<String, Any?>(jsonMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
