/*
 * Loads training topics and paper titles for a subject through QbankTopicTrainingModel and
 * publishes them as LiveData. getTrainingData also drives the page state, switching between the
 * network-error, empty and content views. getTitleTypeData only toggles the loading indicator. The
 * model delivers callbacks on the main thread, where assigning LiveData.value is allowed.
 */
package com.evdanix.qbank.ui.training.viewmodel

import androidx.lifecycle.MutableLiveData

import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.training.QbankTopicTrainingEntity
import com.evdanix.qbank.net.BaseModelObserver
import com.evdanix.qbank.net.ResponseState
import com.evdanix.qbank.ui.training.model.QbankTopicTrainingModel

class QbankTopicTrainingViewModel : QbankBaseViewModel() {
    var qbankTopicTrainingModel = QbankTopicTrainingModel()
    /**
     * Null after a failure or an empty response, so observers must handle null as well as data.
     */
    var requestDataLivaData: MutableLiveData<QbankTopicTrainingEntity?> = MutableLiveData()
    var requestTitleLivaData: MutableLiveData<PaperEntity?> = MutableLiveData()

    fun  getTrainingData(subId: Long) {
        val map: HashMap<String, Any> = HashMap()
        map["subId"] = subId
        qbankTopicTrainingModel.requestTrainingTopics(map, object : BaseModelObserver<QbankTopicTrainingEntity>() {
            override fun onResponse(response: ResponseState<QbankTopicTrainingEntity>?) {
                // status: 0 = error, 1 = loaded, 2 = request started
                when (response?.status) {
                    ResponseState.FAILED -> {
                        hideLoadingProgress()
                        showNetErrorView()
                        requestDataLivaData.value = null
                    }
                    ResponseState.SUCCESS -> {
                        hideLoadingProgress()
                        // A successful reply with null data is treated as empty: the LiveData is
                        // cleared first and then the empty view is shown.
                        if (response?.data!=null) {
                            showContentView()
                            requestDataLivaData.value = response?.data
                        }else{
                            // 空布局
                            requestDataLivaData.value = null
                            showEmptyView()
                        }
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
    /**
     * params are forwarded unchanged, so the caller must supply every request field; no keys are
     * added here.
     */
    fun getTitleTypeData( params : HashMap<String,Any>){
        qbankTopicTrainingModel.requestPaperTitle(params,object : BaseModelObserver<PaperEntity>() {
            override fun onResponse(response: ResponseState<PaperEntity>?) {
                when (response?.status) {
                    ResponseState.FAILED -> {
                        hideLoadingProgress()
                        requestTitleLivaData.value = null
                    }
                    ResponseState.SUCCESS -> {
                        hideLoadingProgress()
                        requestTitleLivaData.value = response?.data
                    }
                    ResponseState.LOADING -> {
                        // On any outcome this method leaves the error, empty and content views as
                        // they are.
                        showLoadingProgressAllowCancel()
                    }
                    else -> {
                    }
                }
            }
        })
    }

}
