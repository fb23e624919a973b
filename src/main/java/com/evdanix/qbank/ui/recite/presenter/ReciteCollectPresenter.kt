/*
 * Links a collect-list view to CollectListModel for two requests, collect and remember. Both give
 * the view the same pair of callbacks: getCollectSuccess or getCollectFail.
 */
package com.evdanix.qbank.ui.recite.presenter

import com.evdanix.qbank.bean.recite.AiCollectListVo
import com.evdanix.qbank.net.view.QbankObserver
import com.evdanix.qbank.ui.recite.contract.ReciteCollectListContract
import com.evdanix.qbank.ui.recite.model.CollectListModel
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class ReciteCollectPresenter(reciteCollectView: ReciteCollectListContract.CollectView) {
    var mView: ReciteCollectListContract.CollectView = reciteCollectView
    var mModle: CollectListModel

    init {
        mModle = CollectListModel()
    }

    fun getCollectList(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>) {
        mModle.requestCollectList(provider, jsonMap, object : QbankObserver<AiCollectListVo>() {
            public override fun onSuccess(t: AiCollectListVo?) {
                mView.getCollectSuccess(t)
            }

            // super runs first so QbankObserver's own failure handling still happens; then the
            // view is told, without code or message.
            public override fun onFailure(code: Int, message: String?, ssoUrl: String?) {
                super.onFailure(code, message, ssoUrl)
                mView.getCollectFail()
            }
        })
    }

    /**
     * Mirrors getCollectList but uses the remember endpoint; results reach the same callbacks, so
     * the view cannot tell which request answered.
     */
    fun getRemberList(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>) {
        mModle.requestRememberList(provider, jsonMap, object : QbankObserver<AiCollectListVo>() {
            public override fun onSuccess(t: AiCollectListVo?) {
                mView.getCollectSuccess(t)
            }

            public override fun onFailure(code: Int, message: String?, ssoUrl: String?) {
                super.onFailure(code, message, ssoUrl)
                mView.getCollectFail()
            }
        })
    }
}
