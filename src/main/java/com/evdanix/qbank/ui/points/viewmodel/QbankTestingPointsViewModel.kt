/*
 * Turns the model's two requests into UI state. The list query for a subject and point id puts its
 * result into one of two LiveData, chosen by the type argument. The reset signals success through
 * a Boolean LiveData. A LOADING status shows a progress indicator, which is hidden again on
 * SUCCESS or FAILED. The list query uses the allow-cancel progress variant, while the reset uses
 * the plain one and reports failure with a toast.
 */
package com.evdanix.qbank.ui.points.viewmodel

import androidx.lifecycle.MutableLiveData

import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.net.BaseModelObserver
import com.evdanix.qbank.net.ResponseState
import com.evdanix.qbank.ui.points.model.TestingPointsModel

class QbankTestingPointsViewModel : QbankBaseViewModel() {
    var qbankTestingPointsModel: TestingPointsModel = TestingPointsModel()
    /**
     * Holds the list from type 1 requests and is set to null when such a request fails, so
     * observers must handle a null value.
     */
    var qbankRequestOneLiveData: MutableLiveData<ArrayList<TestingPointsEntity>> =
        MutableLiveData()
    /**
     * The same as the field above, but for type 2 requests.
     */
    var qbankRequestTwoLiveData: MutableLiveData<ArrayList<TestingPointsEntity>> =
        MutableLiveData()
    /**
     * Set here only to true, and only after a successful reset. A failed reset leaves it
     * unchanged.
     */
    var qbankResetSuccessLiveData: MutableLiveData<Boolean> = MutableLiveData()

    //请求数据 type: 1 -> qbankRequestOneLiveData   2 -> qbankRequestTwoLiveData
    //status: 0失败   1成功   2请求中
    fun getRequestData(subId: Long, pointId: Long, type: Int) {

        val map: HashMap<String, Any> =
            hashMapOf()
        map["subId"] = subId
        map["pointId"] = pointId
        qbankTestingPointsModel.requestTestingPoints(map,
            object :
                BaseModelObserver<ArrayList<TestingPointsEntity>>() {
                override fun onResponse(it: ResponseState<ArrayList<TestingPointsEntity>>?) {

                    // A null response state matches no branch, so nothing happens. A type other
                    // than 1 or 2 updates no LiveData, but the progress is still hidden.
                    when (it?.status) {
                        ResponseState.FAILED -> {
                            hideLoadingProgress()
                            when (type) {
                                1 -> {
                                    qbankRequestOneLiveData.value = null

                                }
                                2 -> {
                                    qbankRequestTwoLiveData.value = null

                                }
                            }

                        }

                        ResponseState.LOADING -> {
                            showLoadingProgressAllowCancel()
                        }

                        ResponseState.SUCCESS -> {
                            hideLoadingProgress()
                            when (type) {
                                1 -> {
                                    // A success that carries no data also stores null, which
                                    // observers cannot tell apart from the failure case above.
                                    qbankRequestOneLiveData.value = it?.data

                                }
                                2 -> {
                                    qbankRequestTwoLiveData.value = it?.data

                                }
                            }

                        }
                    }

                }
            })
    }

    //重置
    fun resetDoTitle(subId: Long, type: Int) {

        val map: HashMap<String, Any> =
            hashMapOf()
        map["subId"] = subId
        // Here type is sent to the server as given. Unlike in getRequestData, it does not pick a
        // LiveData.
        map["type"] = type
        qbankTestingPointsModel.requestReset(map,
            object : BaseModelObserver<String>() {
                override fun onResponse(it: ResponseState<String>?) {

                    when (it?.status) {
                        ResponseState.LOADING -> {
                            showLoadingProgress()
                        }
                        ResponseState.SUCCESS -> {
                            hideLoadingProgress()
                            // postValue hands the value to the main thread asynchronously, so
                            // observers see true after this callback returns. getRequestData
                            // assigns value directly.
                            qbankResetSuccessLiveData.postValue(true)

                        }

                        ResponseState.FAILED -> {
                            hideLoadingProgress()
                            showToast("重置失败")

                        }

                    }

                }
            })

    }

}
