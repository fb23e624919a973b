/*
 * Posts a parameter map to the service's resetDoTitle call, runs the request on the RxJava IO
 * scheduler and delivers the BaseModle<String> result to the caller's observer on the Android main
 * thread.
 */
package com.evdanix.qbank.ui.list.papers

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.net.RetrofitUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class PaperInfoApi {
    fun loadPaperInfo(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<String>>
    ) {
        // The caller's map is copied into a HashMap<String, Any?>, so the map passed in is not the
        // one handed to the service.
        RetrofitUtil.service
            .resetDoTitle(
                HashMap<String, Any?>(jsonMap)
            )
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(
                observer
            )
    }
}
