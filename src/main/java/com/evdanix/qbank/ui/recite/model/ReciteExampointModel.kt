/*
 * Fetches the exam point list from the old qbank service. The request carries the current time in
 * milliseconds as a String, runs on io, delivers on the main thread and is bound to the caller's
 * activity lifecycle.
 */
package com.evdanix.qbank.ui.recite.model

import com.evdanix.qbank.bean.OldQbankBaseModle
import com.evdanix.qbank.bean.recite.AiExampointListVo
import com.evdanix.qbank.net.RetrofitUtil
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReciteExampointModel {

    fun requestAiExampointList(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>, observer: Observer<OldQbankBaseModle<AiExampointListVo>>) {
        RetrofitUtil.getOldQbankService()
                .getAiExampointList(System.currentTimeMillis().toString(), jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(observer)
    }
}
