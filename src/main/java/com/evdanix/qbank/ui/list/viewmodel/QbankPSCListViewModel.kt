/*
 * Sends a reset request for a subject id and type through PaperInfoApi.loadPaperInfo. While the
 * request is loading it shows progress. On success it posts true to qbankResetSuccessLiveData, and
 * on failure it shows a "重置失败" toast.
 */
package com.evdanix.qbank.ui.list.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.net.BaseModelObserver
import com.evdanix.qbank.net.ResponseState
import com.evdanix.qbank.ui.list.papers.PaperInfoApi

class QbankPSCListViewModel : QbankBaseViewModel() {

    var qbankPSCListModel = PaperInfoApi()
    var qbankResetSuccessLiveData = MutableLiveData<Boolean>()

    fun resetDoTitle(subId: Long, type: Int) {
        val hashMap = HashMap<String, Any>()
        hashMap["subId"] = subId
        hashMap["type"] = type
        qbankPSCListModel.loadPaperInfo(hashMap, object : BaseModelObserver<String>() {
            override fun onResponse(t: ResponseState<String>?) {
                // 状态：2 加载中，1 成功，0 失败
                when (t?.status) {
                    ResponseState.SUCCESS -> {
                        hideLoadingProgress()
                        // postValue can be called from any thread. Only true is ever posted, so
                        // observers should treat each emission as one completed reset.
                        qbankResetSuccessLiveData.postValue(true)
                    }
                    ResponseState.FAILED -> {
                        hideLoadingProgress()
                        showToast("重置失败")
                    }
                    ResponseState.LOADING -> {
                        showLoadingProgress()
                    }

                }
            }

        })

    }

}
