/*
 * Serves as the close button's click observer: each click posts a SelectPic with an empty list and
 * showVerify 3 to the default EventBus, and the other callbacks do nothing.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus

class CloseObserver: Observer<Any> {
    override fun onNext(t: Any) {
        var photo = SelectPic(ArrayList())
        photo.showVerify = 3
        EventBus.getDefault().post(photo)

    }

    override fun onComplete() {

    }

    override fun onError(e: Throwable) {

    }

    override fun onSubscribe(d: Disposable) {

    }

}
