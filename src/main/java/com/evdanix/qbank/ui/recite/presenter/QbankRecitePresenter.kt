/*
 * Connects an exam point view to ReciteExampointModel. The presenter builds the model itself,
 * sends each request through it, and forwards each success payload to the view.
 */
package com.evdanix.qbank.ui.recite.presenter

import com.evdanix.qbank.bean.recite.AiExampointListVo
import com.evdanix.qbank.net.view.QbankObserver
import com.evdanix.qbank.ui.recite.contract.ReciteExampointContract
import com.evdanix.qbank.ui.recite.model.ReciteExampointModel
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class QbankRecitePresenter(qbankReciteView: ReciteExampointContract.ExampointView) {
    var mView: ReciteExampointContract.ExampointView = qbankReciteView
    var mModle: ReciteExampointModel

    init {
        mModle = ReciteExampointModel()
    }

    fun getAiExampointList(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>) {
        // QbankObserver<AiExampointListVo> must be an
        // Observer<OldQbankBaseModle<AiExampointListVo>> to fit here. Only onSuccess is
        // overridden, so failures get QbankObserver's default handling and the view is not called.
        mModle.requestAiExampointList(provider, jsonMap, object : QbankObserver<AiExampointListVo>() {
            public override fun onSuccess(t: AiExampointListVo?) {
                mView.getAiExampointListSuceess(t)
            }
        })
    }
}
