/*
 * Receives the lesson server's reply after a voice has finished and restarted. On success it posts
 * EventBusDianTaiLessonedSuccess carrying the returned number and PLAYING_ID as a Long; subscribe,
 * complete and failure are ignored.
 */
package com.evdanix.duiba.luntan.voiceplay

import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.EventBusDianTaiLessonedSuccess
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

class LessonCompletionObserver : ApiObserver<BaseModle<Int>>() {

    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }
    override fun onSuccess(o: BaseModle<Int>) {
       onLessonSuccess(o)
    }

    override fun onFailure(modle: BaseModle<Int>?, e: Throwable) {
        onLessonFailure(modle, e)
    }



    fun onLessonSuccess(baseModule: BaseModle<Int>) {
        // `+` binds tighter than `?:`, so a null resInfo uses last lesson number plus 2: with 5
        // stored, 7 is posted.
        EventBus.getDefault().post(EventBusDianTaiLessonedSuccess(
                baseModule.resInfo ?: TopicDetailActivity.getLastDianTaiLessonNum() + 2,
                Voiceplayconst.PLAYING_ID.toLongNoException()))
    }

    fun onLessonFailure(modle: BaseModle<Int>?, e: Throwable) {

    }
}
