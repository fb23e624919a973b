/*
 * Wraps five service calls in one pattern. Each public method builds an Observable from the
 * service and passes it, with the caller's observer, to subscribe. subscribe runs the request on
 * the io scheduler and delivers results on the main thread. The caller's observer receives the
 * subscription and every result.
 */
package com.evdanix.qbank.ui.wrongset.remote

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.ExportPdfVo
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.net.RetrofitUtil
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 错题集/收藏的请求,结果在主线程交给 observer
 */
class WrongSetRequest {

    /**
     * 科目是否有考点模块
     */
    fun removeWrongTopics(map: HashMap<String, Any?>, observer: Observer<BaseModle<Boolean>>) {
        // Sends the map to checkModelPoint and yields a Boolean body.
        subscribe(RetrofitUtil.service.checkModelPoint(map), observer)
    }

    /**
     * 按考点统计的错题/收藏
     */
    fun getTestingPoints(map: HashMap<String, Any?>, observer: Observer<BaseModle<ArrayList<TestingPointsEntity>>>) {
        // Sends the map to getStatistic and yields a list of testing points.
        subscribe(RetrofitUtil.service.getStatistic(map), observer)
    }

    /**
     * 移除错题/取消收藏(mold CT/SC)
     */
    fun getWrongTopicText(map: HashMap<String, Any?>, observer: Observer<BaseModle<String>>) {
        // Sends the map to deleteTitles and yields a String body.
        subscribe(RetrofitUtil.service.deleteTitles(map), observer)
    }

    /**
     * 最新/随机的错题或收藏题目
     */
    fun getWrongTopicNewset(map: HashMap<String, Any?>, observer: Observer<BaseModle<WrongTopicNewsetEntity>>) {
        // Sends the map to getDoTitles.
        subscribe(RetrofitUtil.service.getDoTitles(map), observer)
    }

    /**
     * 导出所选考点的错题 PDF
     */
    fun exportPdf(map: HashMap<String, Any?>, observer: Observer<BaseModle<ExportPdfVo>>) {
        // Sends the map to exportPdf and yields an ExportPdfVo.
        subscribe(RetrofitUtil.service.exportPdf(map), observer)
    }

    /**
     * subscribeOn puts the network call on an io thread, and observeOn moves onNext, onError and
     * onComplete to the main thread.
     */
    private fun <T> subscribe(request: Observable<T>, observer: Observer<T>) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
