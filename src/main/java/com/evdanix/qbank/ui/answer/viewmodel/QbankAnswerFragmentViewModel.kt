/*
 * Marks a question on a user paper through UserPaperModel, showing loading progress while the call
 * runs. When the response status is 1, it publishes the mark type on mTitleMarkeLiveData so an
 * observer can update the question; status 0 shows a failure toast instead.
 */
package com.evdanix.qbank.ui.answer.viewmodel

import androidx.lifecycle.MediatorLiveData

import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.net.BaseModelObserver
import com.evdanix.qbank.net.ResponseState
import com.evdanix.qbank.ui.answer.model.UserPaperModel

class QbankAnswerFragmentViewModel :QbankBaseViewModel(){
    private val mAnswerFragmentModel by lazy {
        UserPaperModel();
    }
    var mTitleMarkeLiveData:MediatorLiveData<Int> = MediatorLiveData()
    /**
     * 标记题目，成功后发送标记类型
     */
    fun titlesMarked(titleId:Long,type:Int,userPaperId:String){
        showLoadingProgress()
        mAnswerFragmentModel.loadUserPaper(titleId,type,userPaperId,object :BaseModelObserver<String>(){
            override fun onResponse(e: ResponseState<String>?) {
                when(e?.status){
                    1 -> {
                        // Publishes the type argument passed to titlesMarked, not anything from
                        // the response, whose String payload is ignored.
                        mTitleMarkeLiveData.value = type
                        hideLoadingProgress()
                    }
                    0 ->{
                       showToast("标记失败")
                        hideLoadingProgress()
                    }
                }
            }
        })
    }
}
