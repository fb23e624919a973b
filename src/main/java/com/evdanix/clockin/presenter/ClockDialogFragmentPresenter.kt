/*
 * Performs a clock-in by requesting an award for the current SKU and user, then reports the
 * outcome to the clock view. clock shows progress and passes the Disposable to the view once the
 * request subscribes. It then calls clockSuccess, or calls clockFailure with a message chosen from
 * the failure cause.
 */
package com.evdanix.clockin.presenter

import com.evdanix.clockin.R
import com.evdanix.clockin.entity.BaseAward
import com.evdanix.clockin.module.BaseAwardApi
import com.evdanix.clockin.module.ClockDialogLocalModule
import com.evdanix.clockin.view.ClockView
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause

import io.reactivex.disposables.Disposable

/**
 * 打卡Presenter
 */
class ClockDialogFragmentPresenter(clockDialogFragmentView: ClockView) {
    var mView: ClockView? = clockDialogFragmentView
    val mModule: BaseAwardApi = ClockDialogLocalModule()

    fun clock() {
        mView?.showClockProgress()

        mModule.fetchAward(SkuHelper.SKU_ID_CURRENT, UserHelper.USERID.toLong(), object : OnHttpResponseListenner2<BaseModle<BaseAward>> {
            override fun onSubscribe(disposable: Disposable) {
                mView?.startClock(disposable)
            }

            // The returned award is not inspected; any success callback counts as a completed
            // clock-in.
            override fun onSuccsess(data: BaseModle<BaseAward>?) {
                mView?.clockSuccess()
            }

            override fun onFailure(data: BaseModle<BaseAward>?, throwable: Throwable) {
                var errorStr: String? = null
                // No-network and generic failures use localized strings from the app context,
                // while a wrong-state failure uses the server's stateInfo. errorStr stays null if
                // the view or its context is gone, or if data is null.
                when (throwable.getHttpApiFailureCause()) {
                    HttpApiWrongState.FAILURE_CAUSE_NO_NET -> {
                        errorStr = mView?.getAppContext()?.getString(R.string.clock_clock_failure_not_net)
                    }
                    HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE -> {
                        errorStr = data?.stateInfo
                    }
                    else -> {
                        errorStr = mView?.getAppContext()?.getString(R.string.clock_clock_failure)
                    }
                }
                mView?.clockFailure(errorStr)
            }

        })
    }
}
