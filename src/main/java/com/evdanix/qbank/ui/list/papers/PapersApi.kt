/*
 * Wraps two paper-list requests to the shared Retrofit service: loadPapers calls getPapersList and
 * loadPapersPage calls getCities, and both return BaseModle<PapersEntity>. Each copies the
 * caller's map, subscribes on the IO scheduler and hands results to the given observer on the main
 * thread, with no caching or retry here.
 */
package com.evdanix.qbank.ui.list.papers

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.list.PapersEntity
import com.evdanix.qbank.net.RetrofitUtil

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class PapersApi {
    /**
     * 试卷列表
     */
    fun loadPapers(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<PapersEntity>>
    ) {
        RetrofitUtil.service
            .getPapersList(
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

    /**
     * Same copying and threading as loadPapers; only the service method it calls differs.
     */
    fun loadPapersPage(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<PapersEntity>>
    ) {
        RetrofitUtil.service
            .getCities(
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
