/*
 * Fetches special-topic lists and resets answered titles through SpecialListApi, publishing the
 * results as LiveData. Each method builds a parameter map and hands it to the API with a
 * BaseModelObserver that reacts to ResponseState. LOADING shows a progress indicator. SUCCESS or
 * FAILED hides it and then publishes a value. Both list LiveData fields are filled by one request
 * method, and its type argument picks which field a successful result goes to.
 */
package com.evdanix.qbank.ui.special.viewmodel

import androidx.lifecycle.MutableLiveData

import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.special.SpecialListEntity
import com.evdanix.qbank.net.BaseModelObserver
import com.evdanix.qbank.net.ResponseState
import com.evdanix.qbank.ui.special.api.SpecialListApi

class QbankSpecialViewModel : QbankBaseViewModel() {
    var qbankTestChapterModel = SpecialListApi()

    /**
     * Receives requestData results for type 1, and null after any failed requestData call,
     * whatever its type.
     */
    var qbankRequestLivaData: MutableLiveData<ArrayList<SpecialListEntity>?> = MutableLiveData()
    var qbankRequestTwoLivaData: MutableLiveData<ArrayList<SpecialListEntity>?> = MutableLiveData()
    /**
     * Only ever set to true, so observers see success events only.
     */
    var qbankResetSuccessLiveData = MutableLiveData<Boolean>()

    fun requestData(subId: Long, specialId: Long, type: Int) {
        val map: HashMap<String, Any?> = HashMap()
        map["subId"] = subId
        // specialId is sent only when positive, so 0 or a negative value leaves the key out of the
        // request.
        if (specialId > 0L) {
            map["specialId"] = specialId
        }
        qbankTestChapterModel.requestSpecialList(map, object : BaseModelObserver<ArrayList<SpecialListEntity>>() {
            override fun onResponse(response: ResponseState<ArrayList<SpecialListEntity>>?) {
                // status: 0 = error, 1 = loaded, 2 = request started
                when (response?.status) {
                    ResponseState.FAILED -> {
                        hideLoadingProgress()
                        qbankRequestLivaData.value = null
                    }
                    ResponseState.SUCCESS -> {
                        hideLoadingProgress()
                        // A type other than 1 or 2 drops the data: type 3, for example, hides the
                        // progress but updates neither LiveData.
                        when (type) {
                            1 -> qbankRequestLivaData.value = response?.data
                            2 -> qbankRequestTwoLivaData.value = response?.data
                        }
                    }
                    ResponseState.LOADING -> {
                        showLoadingProgressAllowCancel()
                    }
                    else -> {
                    }
                }
            }
        })
    }


    fun resetDoTitle(subId: Long, type: Int) {
        val params: HashMap<String, Any?> = HashMap()
        params["subId"] = subId
        params["type"] = type

        // Only the status is used here; the String payload on success is ignored.
        qbankTestChapterModel.requestStatus(params, object : BaseModelObserver<String>() {
            override fun onResponse(response: ResponseState<String>?) {
                when (response?.status) {
                    ResponseState.FAILED -> {
                        hideLoadingProgress()
                        showToast("重置失败")
                    }
                    ResponseState.SUCCESS -> {
                        hideLoadingProgress()
                        // postValue, unlike the setValue used in requestData, may be called off
                        // the main thread and delivers the value asynchronously.
                        qbankResetSuccessLiveData.postValue(true)
                    }
                    ResponseState.LOADING -> {
                        showLoadingProgress()
                    }
                    else -> {
                    }
                }
            }
        })
    }
}
