/*
 * Implements CollectContract.CollectApi with three old qbank service calls: fetching a remember
 * list, updating a collect state and fetching a collect list. Unlike CollectListModel, the caller
 * supplies the timestamp. Each call subscribes on io, observes on the main thread and is bound to
 * the activity lifecycle.
 */
package com.evdanix.qbank.ui.recite.model

import com.evdanix.qbank.bean.EmptyVo
import com.evdanix.qbank.bean.recite.ReciteCollectASVo
import com.evdanix.qbank.net.RetrofitUtil
import com.evdanix.qbank.net.view.QbankObserver
import com.evdanix.qbank.ui.recite.contract.CollectContract
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReciteCollectModel : CollectContract.CollectApi {
    /**
     * The parameters are nullable to match the interface, but provider and observer are forced
     * with !!. A null in either throws NullPointerException before anything subscribes. timestamp
     * and jsonMap go to the service as given.
     */
    override fun getCollectList(provider: LifecycleProvider<ActivityEvent>?, timestamp: String?, jsonMap: HashMap<String, Any>?, observer: QbankObserver<ReciteCollectASVo>?) {
        RetrofitUtil.getOldQbankService().getLammaByAppRember(timestamp, jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider!!.bindToLifecycle())
                .subscribe(observer!!)
    }

    /**
     * Sends the collect change in jsonMap; the EmptyVo observer only learns whether the call
     * succeeded.
     */
    override fun updateCollect(provider: LifecycleProvider<ActivityEvent>?, timestamp: String?, jsonMap: HashMap<String, Any>?, observer: QbankObserver<EmptyVo>?) {
        RetrofitUtil.getOldQbankService().updateLemmaByCollect(timestamp, jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider!!.bindToLifecycle())
                .subscribe(observer!!)
    }

    /**
     * Calls getLammaByAppCollect, while getCollectList above calls getLammaByAppRember; here the
     * observer parameter is named pb.
     */
    override fun getCollectListByType(provider: LifecycleProvider<ActivityEvent>?, timestamp: String?, jsonMap: HashMap<String, Any>?, pb: QbankObserver<ReciteCollectASVo>?) {
        RetrofitUtil.getOldQbankService().getLammaByAppCollect(timestamp, jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider!!.bindToLifecycle())
                .subscribe(pb!!)
    }
}
