/*
 * Fetches the chapter list for the given request map from the network service on the IO scheduler
 * and delivers the reply to the caller's observer on the Android main thread.
 */
package com.evdanix.qbank.ui.chapter.model

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.chapter.TestChapterEntity
import com.evdanix.qbank.net.RetrofitUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap

class ChapterRequestModel {


    fun requestChapters(jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<ArrayList<TestChapterEntity>>>) {
        // The map is copied into a HashMap<String, Any?> to match the service's parameter type, so
        // the service never holds the caller's own map.
        RetrofitUtil
            .service
            .getChapters(HashMap<String, Any?>(jsonMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

}
