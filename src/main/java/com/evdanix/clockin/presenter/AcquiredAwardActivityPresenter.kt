/*
 * Loads the awards the current user has acquired and turns each outcome into one view state.
 * startLoad asks the award module for the current SKU and user, hands the subscription's
 * Disposable to the view, then shows data, no data, no network or a generic failure. reload
 * repeats the same request.
 */
package com.evdanix.clockin.presenter

import com.evdanix.clockin.entity.AcquiredAward
import com.evdanix.clockin.module.AcquiredAwardApi
import com.evdanix.clockin.module.AcquiredAwardModule
import com.evdanix.clockin.view.AcquiredAwardView
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause

import io.reactivex.disposables.Disposable

/**
 * 已获奖品页
 */
class AcquiredAwardActivityPresenter(acquiredAwardActivityView: AcquiredAwardView) {

    /**
     * This is nullable and mutable, and every callback goes through ?. so a cleared view turns the
     * callbacks into no-ops.
     */
    var mView: AcquiredAwardView? = acquiredAwardActivityView
    val mAwardModule: AcquiredAwardApi = AcquiredAwardModule()

    fun startLoad() {
        mView?.showLoading()
        mAwardModule.fetchAcquiredAwards(SkuHelper.SKU_ID_CURRENT, UserHelper.USERID.toLong(), object : OnHttpResponseListenner2<List<AcquiredAward>> {
            override fun onSubscribe(disposable: Disposable) {
                mView?.startLoading(disposable)
            }

            // A null list counts as no data, but an empty list still reaches showData. endLoading
            // is called only on the non-null path.
            override fun onSuccsess(data: List<AcquiredAward>?) {
                //请求成功，判断是否有数据
                if (data == null) {
                    mView?.showNoData()
                } else {
                    mView?.endLoading()
                    mView?.showData(data.toMutableList())
                }
            }

            override fun onFailure(data: List<AcquiredAward>?, throwable: Throwable) {
                // NO_INFO is shown the same way as a null success; any cause other than the two
                // listed becomes a generic failure.
                throwable.getHttpApiFailureCause().let {
                    when (it) {
                        HttpApiWrongState.FAILURE_CAUSE_NO_INFO -> mView?.showNoData() //无数据
                        HttpApiWrongState.FAILURE_CAUSE_NO_NET -> mView?.showNoNet() //接口请求失败，无网络
                        else -> mView?.showLoadingFailure() //其他原因导致访问失败
                    }
                }

            }
        })
    }

    /**
     * 重新获取数据
     */
    fun reload() {
        startLoad()
    }
}
