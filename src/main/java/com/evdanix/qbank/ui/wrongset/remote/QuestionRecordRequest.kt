/*
 * Fetches the question record list. The map is copied, the call runs on the io scheduler, and
 * results reach the observer on the main thread.
 */
package com.evdanix.qbank.ui.wrongset.remote

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.QuestionRecordEntity
import com.evdanix.qbank.net.RetrofitUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 做题记录的请求,结果在主线程交给 observer
 */
class QuestionRecordRequest {

    fun getQuestionRecords(map: HashMap<String, Any>, observer: Observer<BaseModle<List<QuestionRecordEntity>>>) {
        // The copy is needed because the service takes HashMap<String, Any?>, and a
        // HashMap<String, Any> cannot be passed where that is expected.
        RetrofitUtil.service.getDidList(HashMap<String, Any?>(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
