/*
 * Loads one page of question records for AppInfo.subjectId and publishes them through
 * recordLiveData, driving the base view model's loading, empty and network-error views from each
 * response state. It can also open a chosen record in the answer screen. getQuestionRecords builds
 * the page parameters and passes an observer to QuestionRecordRequest, whose onResponse handles
 * LOADING, SUCCESS and FAILED. jumpItemClick configures a QbankSkipApi from the record and calls
 * goToAnswer only after every setter.
 */
package com.evdanix.qbank.ui.wrongset.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.api.QbankSkipApi
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.QuestionRecordEntity
import com.evdanix.qbank.net.BaseModelObserver
import com.evdanix.qbank.net.ResponseState
import com.evdanix.qbank.ui.wrongset.remote.QuestionRecordRequest

class QbankQuestionRecordViewModel : QbankBaseViewModel() {
    var recordLiveData = MutableLiveData<List<QuestionRecordEntity>>()
    var mModel: QuestionRecordRequest = QuestionRecordRequest()

    /**
     * With isShowLoading false, no loading progress is shown and a null result shows no empty
     * view, but a failure still switches to the empty or network-error view.
     */
    fun getQuestionRecords(pageNum: Int, pageSize: Int, isShowLoading: Boolean) {
        val params = hashMapOf<String, Any>().apply {
            put("subId", AppInfo.subjectId)
            put("pageNum", pageNum)
            put("pageSize", pageSize)
        }

        mModel.getQuestionRecords(params, object : BaseModelObserver<List<QuestionRecordEntity>>() {
            override fun onResponse(it: ResponseState<List<QuestionRecordEntity>>?) {
                // 2：加载中，1：成功，0：失败
                when (it?.status) {
                    // A null response or any other status matches no branch and changes nothing.
                    ResponseState.LOADING -> {
                        if (isShowLoading) showLoadingProgress()
                    }
                    ResponseState.SUCCESS -> {
                        hideLoadingProgress()
                        // A null result with isShowLoading false leaves recordLiveData untouched,
                        // so observers receive no update.
                        if (it!!.data == null) {
                            if (isShowLoading) {
                                showEmptyView()
                            }
                        } else {
                            // The whole list value is replaced; an empty but non-null list is
                            // still posted rather than shown as the empty view.
                            recordLiveData.value = it.data as List<QuestionRecordEntity>
                        }
                    }
                    ResponseState.FAILED -> {
                        hideLoadingProgress()
                        // A failure always replaces the list: the empty view when NetworkUtils.isConnected()
                        // returns true, the network error view otherwise.
                        if (NetworkUtils.isConnected()) {
                            showEmptyView()
                        } else {
                            showNetErrorView()
                        }
                    }
                }
            }
        })
    }

    /**
     * The record's id is passed as a string, and the analysis type is fixed at -1 for every
     * record.
     */
    fun jumpItemClick(basecontext: Context, entity: QuestionRecordEntity) {
        val objs = QbankSkipApi(basecontext, entity.type, entity.doStatus)
                .setId(entity.id.toString())
                .setUserPaperId(entity.doUserPaperId)
                .setAnalysisType(-1)
        // Only records with type 20 get the extra map with userPaperId and modelType, and it is
        // set before goToAnswer runs.
        if (entity.type == 20) {
            val map = hashMapOf<String, Any>()
            entity.doUserPaperId.let { map.put("userPaperId", it) }
            entity.modelType.let { map.put("modelType", it) }
            objs.setTxjxMap(map)
        }
        objs.goToAnswer()
    }
}
