/*
 * Sends a user-paper marking request to markTitles and hands the string result to a
 * caller-supplied observer.
 */
package com.evdanix.qbank.ui.answer.model

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.net.RetrofitUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 用户试卷记录model
 */
class UserPaperModel {

    /**
     * All three values are always put into the map, including userPaperId. The observer is called
     * on the main thread.
     */
    fun loadUserPaper(titleId:Long, type:Int, userPaperId:String, observer: Observer<BaseModle<String>>){
        val paramsMap = HashMap<String,Any?>();
        paramsMap["titleId"] = titleId
        paramsMap["type"] = type
        paramsMap["userPaperId"] = userPaperId
        RetrofitUtil
                .service.markTitles(
                        paramsMap
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)

    }
}
