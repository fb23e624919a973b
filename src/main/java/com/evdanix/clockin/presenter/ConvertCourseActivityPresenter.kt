/*
 * Drives the course-reward claim screen through ClockAwardModule and a ConvertRewardView.
 * loadConsigneeInfo disables saving, asks convertAward for the user's award and hands the stored
 * QQ number to the view. convertCourse submits the current SKU, user id, gift id, account phone
 * number and the entered QQ number. Results come back through OnHttpResponseListenner2 callbacks,
 * and every view call is guarded against a null mView.
 */
package com.evdanix.clockin.presenter

import com.evdanix.clockin.R
import com.evdanix.clockin.entity.ConvertedAward
import com.evdanix.clockin.module.ClockAwardApi
import com.evdanix.clockin.module.ClockAwardModule
import com.evdanix.clockin.view.ConvertRewardView
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.base_core.kt.ext.setHttpApiFailureCause
import com.evdanix.frame.AccountManager
import io.reactivex.disposables.Disposable

class ConvertCourseActivityPresenter(var mView: ConvertRewardView?) : ConvertCoursePresenter {


    /**
     * One module instance serves both requests.
     */
    val mModule: ClockAwardApi = ClockAwardModule()

    /**
     * 加载用户应领取的课程
     */
    override fun loadConsigneeInfo(giftId:Long) {
        if (mView != null) {
            mView!!.showLoading()
        }
        // Saving and the QQ-based button state are switched off before the request, and nothing in
        // this method switches them back on; that is left to the view once setUserQq or an error
        // screen arrives.
        mView?.saveBtnClickble(false)
        mView?.setBtnStateByUserQQ(false)
        val userId = UserHelper.USERID.toLong()

        mModule.convertAward(userId, giftId,  object :
                OnHttpResponseListenner2<BaseModle<ConvertedAward>> {
            override fun onSubscribe(disposable: Disposable) {
                if (mView != null) {
                    mView!!.onAsyncSubscribe(disposable)
                }
            }

            override fun onSuccsess(data: BaseModle<ConvertedAward>?) {
                val resInfo = data?.resInfo
                // A success with no resInfo is rerouted into onFailure with the no-info cause.
                // Because onFailure only singles out no-network, the user then sees
                // showLoadingException, not a no-data screen.
                if (resInfo == null) {
                    val throwable = Throwable(" resInfo is null ")
                    throwable.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_INFO)
                    onFailure(null, throwable)
                } else {
                    if (mView != null) {
                        // Loading is hidden only after the returned QQ value has been handed to
                        // the view.
                        mView!!.setUserQq(resInfo.qq)
                    }
                    if (mView != null) {
                        mView!!.hideLoading()
                    }
                }

            }

            // Only the no-network cause gets its own screen here.
            override fun onFailure(data: BaseModle<ConvertedAward>?, throwable: Throwable) {
                if (throwable.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                    if (mView != null) {
                        mView!!.showNoNet()
                    }
                } else {
                    if (mView != null) {
                        mView!!.showLoadingException()
                    }

                }
            }
        })
    }
    /**
     * 用户领取课程
     */
    override fun convertCourse(giftId:Long,qqNumber:String) {
        if (mView != null) {
            mView!!.saveBtnClickble(false)
        }
        if (mView != null) {
            mView!!.startSave()
        }
        val skuId = SkuHelper.SKU_ID_CURRENT
        val userId = UserHelper.USERID.toLong()
        // A missing phone number is sent as an empty string instead of stopping the submission.
        val phoneNumber = AccountManager.getPhoneNumber() ?: ""
        mModule.submitContactInfo(skuId, userId, giftId, phoneNumber, qqNumber, object :
                OnHttpResponseListenner2<BaseModleNoinfo> {
            override fun onSubscribe(disposable: Disposable) {
                if (mView != null) {
                    mView!!.onAsyncSubscribe(disposable)
                }
            }

            // The save button, disabled at the start of convertCourse, is not re-enabled on
            // success, so this presenter offers no second submission.
            override fun onSuccsess(data: BaseModleNoinfo?) {
                if (mView != null) {
                    mView!!.endSave(true)
                }
                if (mView != null) {
                    mView!!.showToast(R.string.clock_save_success)
                }
            }

            // Every failure, whatever its cause, re-enables the save button before ending the
            // save, so the user can try again.
            override fun onFailure(data: BaseModleNoinfo?, throwable: Throwable) {
                if (mView != null) {
                    mView!!.saveBtnClickble(true)
                }
                if (mView != null) {
                    mView!!.endSave(false)
                }
                if (mView != null) {
                    mView!!.showToast(R.string.clock_save_failure)
                }
            }
        })
    }

}
