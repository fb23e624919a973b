/*
 * Requests the collect list and the remember list from the old qbank service, and both return
 * OldQbankBaseModle<AiCollectListVo>. Each request runs on the io scheduler, delivers to the
 * Android main thread, is bound to the given activity lifecycle so it stops with it, and hands its
 * result to the caller's observer.
 */
package com.evdanix.qbank.ui.recite.model

import com.evdanix.qbank.bean.OldQbankBaseModle
import com.evdanix.qbank.bean.recite.AiCollectListVo
import com.evdanix.qbank.net.RetrofitUtil
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CollectListModel {

    fun requestCollectList(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>, observer: Observer<OldQbankBaseModle<AiCollectListVo>>) {
        // The first argument is the current time in milliseconds as a String, computed anew on
        // each call.
        RetrofitUtil.getOldQbankService()
                .getAiExampointListByAppCollect(System.currentTimeMillis().toString(), jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(observer)
    }

    /**
     * Same chain as requestCollectList; only the endpoint differs.
     */
    fun requestRememberList(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>, observer: Observer<OldQbankBaseModle<AiCollectListVo>>) {
        RetrofitUtil.getOldQbankService().getAiExampointListByAppRember(System.currentTimeMillis().toString(), jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(observer)
    }
}
