/*
 * Receives the lesson server's reply when a voice is prepared with no saved position. On success
 * it posts EventBusDianTaiLessonedSuccess with the returned number and PLAYING_ID as a Long;
 * subscribe, complete and failure do nothing.
 */
package com.evdanix.duiba.luntan.voiceplay

import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.EventBusDianTaiLessonedSuccess
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

class LessonPrepareObserver : ApiObserver<BaseModle<Int>>() {
    override fun onComplete() {

    }
    override fun onSubscribe(d: Disposable) {

    }
    override fun onSuccess(o: BaseModle<Int>) {
       onLessonSuccess(o)
    }

    override fun onFailure(modle: BaseModle<Int>?, e: Throwable) {
        onLessonFailure(modle,e)
    }


    fun onLessonSuccess(baseModule: BaseModle<Int>){
        // A null resInfo falls back to getLastDianTaiLessonNum() + 2, so a stored 3 gives 5.
        EventBus.getDefault().post(EventBusDianTaiLessonedSuccess(baseModule.resInfo
                ?: TopicDetailActivity.getLastDianTaiLessonNum() + 2,
                Voiceplayconst.PLAYING_ID.toLongNoException()))
    }

    fun onLessonFailure(modle: BaseModle<Int>?, e: Throwable) {
    }
}
