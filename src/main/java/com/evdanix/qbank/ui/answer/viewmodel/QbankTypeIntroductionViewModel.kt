/*
 * Loads one paper as a PaperEntity by posting a JSON map through AnswerJsonModel. It then drives
 * the loading, empty and network-error views from the response status. typeLiveData carries the
 * loaded paper, and typeShowViewLiveData tells observers whether a placeholder is showing (true)
 * or the paper should be shown (false).
 */
package com.evdanix.qbank.ui.answer.viewmodel

import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.net.BaseModelObserver
import com.evdanix.qbank.net.ResponseState
import com.evdanix.qbank.ui.answer.model.AnswerJsonModel

class QbankTypeIntroductionViewModel:QbankBaseViewModel() {
    var typeLiveData = MutableLiveData<PaperEntity>()
    var  typeShowViewLiveData = MutableLiveData<Boolean>()
    var mModel = AnswerJsonModel()
    /**
     * Sent unchanged as "modelType" in every request; because it is a var, a caller can change it
     * before calling getTitles.
     */
    var modelType = 4

    fun getTitles(paperSource: Int, id: String, foreignId:Long) {
        val jsonMap = hashMapOf<String, Any>()
        jsonMap["modelType"] = modelType
        jsonMap["type"] = paperSource                      // 试卷来源
        jsonMap["id"] = id                             //试卷id
        // -1 means there is no foreign id, so the "foreignId" key is left out of the request
        // entirely.
        if (foreignId != -1L) {
            jsonMap["foreignId"] = foreignId
        }
        mModel.postJson(jsonMap,object : BaseModelObserver<PaperEntity>() {
            override fun onResponse(e: ResponseState<PaperEntity>?) {
                // Loading progress is not shown before posting; it appears only when the observer
                // reports status 2.
                when(e?.status){
                    1 ->{
                        hideLoadingProgress()
                        if (e?.data != null){
                            // On the main thread setValue notifies observers at once, so observers
                            // of the visibility flag run before typeLiveData delivers the paper.
                            typeShowViewLiveData.value = false
                            typeLiveData.value = e?.data
                        }else{
                            typeShowViewLiveData.value = true
                            showEmptyView()
                        }
                    }
                    2 ->{
                        showLoadingProgress()
                    }

                    0 ->{
                        hideLoadingProgress()
                        // True whenever there is no paper to show; NetworkUtils.isConnected() then picks the
                        // empty view or the network-error view.
                        typeShowViewLiveData.value = true
                        if (NetworkUtils.isConnected()){
                            showEmptyView()
                        }else{
                            showNetErrorView()
                        }
                    }
                }
            }

        })
    }
}
