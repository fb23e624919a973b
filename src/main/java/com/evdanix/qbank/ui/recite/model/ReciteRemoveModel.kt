/*
 * Implements RememberContract.RememberApi with one call, updateLemmaByRember, on the old qbank
 * service, observed on the main thread.
 */
package com.evdanix.qbank.ui.recite.model

import com.evdanix.qbank.bean.EmptyVo
import com.evdanix.qbank.net.RetrofitUtil
import com.evdanix.qbank.net.view.QbankObserver
import com.evdanix.qbank.ui.recite.contract.RememberContract
import com.trello.rxlifecycle2.LifecycleProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReciteRemoveModel : RememberContract.RememberApi {
    /**
     * provider takes any event type, unlike the other models. provider and observer are forced
     * with !!, so a null in either throws before the request starts.
     */
    override fun updateRememberState(provider: LifecycleProvider<*>?, timestamp: String?, jsonMap: HashMap<String, Any>?, observer: QbankObserver<EmptyVo>?) {
        RetrofitUtil.getOldQbankService().updateLemmaByRember(timestamp, jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider!!.bindToLifecycle())
                .subscribe(observer!!)
    }
}
