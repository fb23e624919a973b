/*
 * Requests chapters for a subject, optionally narrowed to one chapter, and routes the reply into
 * one of two LiveData lists chosen by the caller's type. The request goes through
 * ChapterRequestModel, whose observer is switched to the main thread. The anonymous
 * BaseModelObserver turns each ResponseState into calls to the loading dialog inherited from
 * QbankBaseViewModel and into writes on those LiveData fields.
 */
package com.evdanix.qbank.ui.chapter.viewmodel

import androidx.lifecycle.MutableLiveData

import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.chapter.TestChapterEntity
import com.evdanix.qbank.net.BaseModelObserver
import com.evdanix.qbank.net.ResponseState
import com.evdanix.qbank.ui.chapter.model.ChapterRequestModel

import java.util.ArrayList
import java.util.HashMap

class QbankTestChapterViewModel : QbankBaseViewModel() {

    var qbankTestChapterModel = ChapterRequestModel()
    var qbankRequestLivaData: MutableLiveData<ArrayList<TestChapterEntity>> = MutableLiveData()
    var qbankRequestTwoLivaData: MutableLiveData<ArrayList<TestChapterEntity>> = MutableLiveData()


    fun requestData(subId: Long, chapterId: Long, type: Int) { //type = 1 写入 qbankRequestLivaData，type = 2 写入 qbankRequestTwoLivaData
        val map = HashMap<String, Any>()
        map["subId"] = subId
        // A chapterId of zero or less leaves the key out. For example, requestData(5, 0, 1) sends
        // only subId 5, while requestData(5, 8, 2) sends both subId 5 and chapterId 8.
        if (chapterId > 0) {
            map["chapterId"] = chapterId
        }
        qbankTestChapterModel.requestChapters(map, object : BaseModelObserver<ArrayList<TestChapterEntity>>() {
            override fun onResponse(response: ResponseState<ArrayList<TestChapterEntity>>?) {
                // 0: 失败, 1: 成功, 2: 加载中
                when (response?.status) {
                    // A failure clears qbankRequestLivaData for type 1, and for type 2 only while
                    // it holds no list (QbankLv2ChapterActivity shows its empty view on that null);
                    // qbankRequestTwoLivaData keeps its last value.
                    ResponseState.FAILED -> {
                        hideLoadingProgress()
                        if (type == 1 || qbankRequestLivaData.value == null) {
                            qbankRequestLivaData.value = null
                        }
                    }
                    ResponseState.SUCCESS -> {
                        hideLoadingProgress()
                        // Any type other than 1 or 2 writes nothing on success, though the loading
                        // dialog is still hidden.
                        if (type == 1) {
                            // A success whose data is null still posts null, so observers see the
                            // same value a type 1 failure leaves.
                            qbankRequestLivaData.value = response?.data
                        } else if (type == 2) {
                            qbankRequestTwoLivaData.value = response?.data
                        }
                    }
                    ResponseState.LOADING -> {
                        showLoadingProgressAllowCancel()
                    }
                }
            }
        })
    }
}
