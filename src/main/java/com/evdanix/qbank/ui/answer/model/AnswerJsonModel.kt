/*
 * Sends a prepared parameter map to the getTitlesV2 endpoint and hands the paper response to a
 * caller-supplied observer.
 */
package com.evdanix.qbank.ui.answer.model

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.net.RetrofitUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AnswerJsonModel {

    /**
     * The map is copied into a HashMap<String, Any?> for the service call. The request runs on the
     * io scheduler and the observer is called on the main thread.
     */
    fun postJson(jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<PaperEntity>>){
        RetrofitUtil
                .service.getTitlesV2(
                        HashMap<String, Any?>(jsonMap)
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)

    }
}
