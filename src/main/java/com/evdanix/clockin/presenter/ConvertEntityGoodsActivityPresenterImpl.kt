/*
 * Drives the physical-reward address screen. loadConsigneeInfo fetches the user's award through
 * ClockAwardModule and fills the view's name, mobile, area and address-detail fields.
 * saveConsigneeInfo submits the edited address. While saving, the save progress is shown and the
 * inputs are made unfocusable. On failure the inputs are restored and a toast shows either the
 * server's message or a generic one. A success without resInfo is rerouted into the failure path,
 * and each view call checks mView first.
 */
package com.evdanix.clockin.presenter

import android.text.TextUtils
import com.evdanix.clockin.R
import com.evdanix.clockin.entity.ConvertedAward
import com.evdanix.clockin.module.ClockAwardApi
import com.evdanix.clockin.module.ClockAwardModule
import com.evdanix.clockin.view.ConvertCourseView
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.base_core.kt.ext.setHttpApiFailureCause
import io.reactivex.disposables.Disposable

class ConvertEntityGoodsActivityPresenterImpl(convertEntityGoodsActivityView: ConvertCourseView) : ConvertEntityGoodsPresenter {

    val mModule: ClockAwardApi

    var mView: ConvertCourseView? = null

    init {
        mView = convertEntityGoodsActivityView
        this.mModule = ClockAwardModule()
    }


    /**
     * 加载用户应领取的实体奖品
     */
    override fun loadConsigneeInfo(giftId:Long) {
        if (mView != null) {
            mView!!.showLoading()
        }

        val userId = UserHelper.USERID.toLong()

        mModule.convertAward(userId, giftId,  object :
                OnHttpResponseListenner2<BaseModle<ConvertedAward>> {
            override fun onSubscribe(disposable: Disposable) {
                if (mView != null) {
                    mView!!.startVisitRemoteService(disposable)
                }
            }

            override fun onSuccsess(data: BaseModle<ConvertedAward>?) {
                val convertedAward = data?.resInfo
                // Missing resInfo becomes a no-info failure, which onFailure shows as a loading
                // exception because it only separates out no-network.
                if (convertedAward == null) {
                    val throwable = Throwable(" resInfo is null ")
                    throwable.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_INFO)
                    onFailure(null, throwable)
                } else {
                    if (mView != null) {
                        mView!!.setConsigneeName(convertedAward.username)
                    }

                    if (mView != null) {
                        mView!!.setConsigneeMobile(convertedAward.mobile)
                    }
                    // Province, city and area reach the view as one three-element array in that
                    // order. The array is typed String?, so a missing part passes through as null.
                    val consigneeAreas = arrayOf<String?>(convertedAward.province,
                            convertedAward.city, convertedAward.area)
                    if (mView != null) {
                        mView!!.setConsigneeArea(consigneeAreas)
                    }
                    if (mView != null) {
                        mView!!.setConsigneeAddressDetail(convertedAward.address)
                    }
                    if (mView != null) {
                        // Loading is hidden only after all four consignee fields have been set.
                        mView!!.hideLoading()
                    }
                }

            }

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
     * 保存用户收货地址信息
     */
    override fun saveConsigneeInfo(
            giftId:Long,
            userName:String,
            mobile:String,
            province:String,
            city:String,
            area:String,
            address:String) {
        if (mView != null) {
            mView!!.showSaveProgress()
        }
        // Inputs stay locked for the whole request. Only the failure path calls
        // resumeAllViewFoucusable; success hands off to convertSuccess instead.
        if (mView != null) {
            mView!!.closeAllViewFoucusable()
        }
        val skuId = SkuHelper.SKU_ID_CURRENT
        val userId = UserHelper.USERID.toLong()
        mModule.submitAddress(skuId, userId, giftId, userName, mobile,
                province, city, area, address, object : OnHttpResponseListenner2<BaseModleNoinfo> {
            override fun onSubscribe(disposable: Disposable) {
                if (mView != null) {
                    mView!!.startVisitRemoteService(disposable)
                }
            }

            override fun onSuccsess(data: BaseModleNoinfo?) {
                if (mView != null) {
                    mView!!.showToast(R.string.clock_save_success)
                }
                if (mView != null) {
                    mView!!.hideSaveProgress()
                }
                if (mView != null) {
                    mView!!.convertSuccess()
                }
            }

            override fun onFailure(data: BaseModleNoinfo?, throwable: Throwable) {
                // For no network, the toast text is the clock_please_check_network string from the
                // app context. If getAppContext returns null, showToast receives null.
                if (throwable.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                    if (mView != null) {
                        mView!!.showToast(if (mView != null) mView!!.getAppContext()?.getString(R.string.clock_please_check_network) else null)
                    }
                } else {
                    // Other failures prefer the server's stateInfo. For example, a null data or an
                    // empty stateInfo makes TextUtils.isEmpty true, so the toast falls back to
                    // clock_save_failure. A non-empty message is shown as is.
                    val retMsg = data?.stateInfo

                    var tip: String? = retMsg

                    if (mView != null) {
                        tip = if (TextUtils.isEmpty(tip)) (if (mView != null) mView!!.getAppContext()?.getString(R.string.clock_save_failure) else null) else retMsg
                        mView!!.showToast(tip)
                    }
                }

                // This cleanup runs after the toast for every failure cause: the progress is
                // hidden, convertFailure is reported, and the inputs are made focusable again.
                if (mView != null) {
                    mView!!.hideSaveProgress()
                }
                if (mView != null) {
                    mView!!.convertFailure()
                }
                if (mView != null) {
                    mView!!.resumeAllViewFoucusable()
                }
            }
        })
    }
}
