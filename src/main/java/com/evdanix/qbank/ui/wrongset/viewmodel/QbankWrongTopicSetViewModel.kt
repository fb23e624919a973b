/*
 * Builds request parameter maps for the wrong-question set (mold "CT") and the collection set
 * (mold "SC"), sends them through one shared WrongSetRequest, and publishes the results through
 * LiveData fields that the screen observes. Every request method follows the same path: it fills a
 * HashMap, passes it with an anonymous BaseModelObserver, and reacts to three statuses. LOADING
 * shows a progress dialog, FAILED hides it and posts null or an empty string, and SUCCESS hides it
 * and posts the response data. Each kind of result goes to its own LiveData, and a full deletion
 * also resets the isNoData flag and isDataLivaData.
 */
package com.evdanix.qbank.ui.wrongset.viewmodel

import androidx.lifecycle.MutableLiveData

import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.ExportPdfVo
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.net.BaseModelObserver
import com.evdanix.qbank.net.ResponseState
import com.evdanix.qbank.ui.wrongset.remote.WrongSetRequest

/**
 * 错题集界面
 *
 * 请求状态: 2 请求中, 1 成功, 0 失败
 */
class QbankWrongTopicSetViewModel : QbankBaseViewModel() {
    /**
     * Every method in this class sends its request through this one instance, so replacing it
     * redirects all of them.
     */
    var qbankWrongTopicSetModel: WrongSetRequest = WrongSetRequest()
    /**
     * Testing-point list for the wrong-question set. It is filled only when getWrongSetData is
     * called with type 0, and it is set to null on failure.
     */
    var qbankWrongTopicSetOneLiveData: MutableLiveData<ArrayList<TestingPointsEntity>> = MutableLiveData()
    var qbankCollectSetOneLiveData: MutableLiveData<ArrayList<TestingPointsEntity>> = MutableLiveData()
    /**
     * The eight close LiveData are picked by the type argument of closeWrongTopicData or
     * closeCollectData: 0 selects the All field, and 1, 2 and 3 select One, Two and Three. On
     * failure the chosen field receives an empty string instead of null.
     */
    var qbankWrongTopicSetAllCloseLiveData: MutableLiveData<String> = MutableLiveData()
    var qbankCollectAllCloseLiveData: MutableLiveData<String> = MutableLiveData()
    var qbankWrongTopicSetOneCloseLiveData: MutableLiveData<String> = MutableLiveData()
    var qbankCollectOneCloseLiveData: MutableLiveData<String> = MutableLiveData()
    var qbankWrongTopicSetTwoCloseLiveData: MutableLiveData<String> = MutableLiveData()
    var qbankCollectTwoCloseLiveData: MutableLiveData<String> = MutableLiveData()
    var qbankWrongTopicSetThreeCloseLiveData: MutableLiveData<String> = MutableLiveData()
    var qbankCollectThreeCloseLiveData: MutableLiveData<String> = MutableLiveData()
    /**
     * Page result of getNewsetData (upset 0), while the field below receives getRandomData (upset
     * 1). Both use mold "CT".
     */
    var qbankWrongNewsetLivaData: MutableLiveData<WrongTopicNewsetEntity> = MutableLiveData()
    var qbankWrongRandomLivaData: MutableLiveData<WrongTopicNewsetEntity> = MutableLiveData()
    var qbankCollectNewsetLivaData: MutableLiveData<WrongTopicNewsetEntity> = MutableLiveData()
    /**
     * Result of getModelPointData. A failure posts false, so observers see the same value for a
     * failed call and a server reply of false.
     */
    var requestModelPointLivaData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Written only by full deletions (type 0), and always with false.
     */
    var isDataLivaData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Written only by changeErrorExportedState. No request in this class touches it.
     */
    var qbankExportedPdflivaData: MutableLiveData<Boolean> = MutableLiveData()
    var exportPdfLiveData: MutableLiveData<ExportPdfVo> = MutableLiveData()
    /**
     * Starts true and is set back to true by full deletions. This class never sets it to false.
     */
    var isNoData = true

    /**
     * Sends only subId to removeWrongTopics and posts the Boolean reply to
     * requestModelPointLivaData.
     */
    fun getModelPointData(subId: Long) {
        val map = HashMap<String, Any?>()
        map["subId"] = subId
        qbankWrongTopicSetModel.removeWrongTopics(map, object : BaseModelObserver<Boolean>() {
            override fun onResponse(response: ResponseState<Boolean>?) {
                // If response or its status is null, no branch matches and nothing is posted, not
                // even a hideLoadingProgress call.
                when (response?.status) {
                    ResponseState.LOADING -> {
                        showLoadingProgressAllowCancel()
                    }

                    ResponseState.FAILED -> {
                        hideLoadingProgress()
                        requestModelPointLivaData.value = false
                    }

                    ResponseState.SUCCESS -> {
                        hideLoadingProgress()
                        requestModelPointLivaData.value = response.data
                    }
                }
            }
        })
    }

    /**
     * isFilter defaults to 0 and is always sent. The type argument is never sent to the server; it
     * only decides whether the result is posted.
     */
    fun getWrongSetData(subId: Long, pointId: Long, type: Int, isFilter: Int = 0) {
        val map = HashMap<String, Any?>()
        map["subId"] = subId
        map["type"] = "CT"
        map["isFilter"] = isFilter
        // A pointId of 0 or below leaves the key out of the request, e.g. pointId 0 sends only
        // subId, type "CT" and isFilter.
        if (pointId > 0) {
            map["pointId"] = pointId
        }
        qbankWrongTopicSetModel.getTestingPoints(map, object : BaseModelObserver<ArrayList<TestingPointsEntity>>() {
            override fun onResponse(response: ResponseState<ArrayList<TestingPointsEntity>>?) {
                when (response?.status) {
                    ResponseState.LOADING -> {
                        showLoadingProgressAllowCancel()
                    }

                    ResponseState.FAILED -> {
                        hideLoadingProgress()
                        qbankWrongTopicSetOneLiveData.value = null
                    }

                    ResponseState.SUCCESS -> {
                        hideLoadingProgress()
                        // The content view is shown only on success. A failure hides the progress
                        // dialog and leaves the view as it was.
                        showContentView()
                        // With any type other than 0, the request still runs and the dialog still
                        // opens and closes, but the list is dropped and nothing is posted.
                        if (type == 0) {
                            qbankWrongTopicSetOneLiveData.value = response.data
                        }
                    }
                }
            }
        })
    }

    /**
     * Same flow as getWrongSetData, but with mold "SC", no isFilter key, and results posted to
     * qbankCollectSetOneLiveData.
     */
    fun getCollectSetData(subId: Long, pointId: Long, type: Int) {
        val map = HashMap<String, Any?>()
        map["subId"] = subId
        map["type"] = "SC"
        if (pointId > 0) {
            map["pointId"] = pointId
        }
        qbankWrongTopicSetModel.getTestingPoints(map, object : BaseModelObserver<ArrayList<TestingPointsEntity>>() {
            override fun onResponse(response: ResponseState<ArrayList<TestingPointsEntity>>?) {
                when (response?.status) {
                    ResponseState.LOADING -> {
                        showLoadingProgressAllowCancel()
                    }

                    ResponseState.FAILED -> {
                        hideLoadingProgress()
                        qbankCollectSetOneLiveData.value = null
                    }

                    ResponseState.SUCCESS -> {
                        hideLoadingProgress()
                        showContentView()
                        if (type == 0) {
                            qbankCollectSetOneLiveData.value = response.data
                        }
                    }
                }
            }
        })
    }

    /**
     * 删除错题
     */
    fun closeWrongTopicData(id: Long, pointId: Long, type: Int, titleId: Long, rtype: Int,info:HashMap<String,Any>) {
        // rtype is sent under the "type" key, while type only picks the LiveData to notify.
        // titleId and pointId (sent as foreignId) are added only when positive, and info is added
        // only when rtype is 18.
        val map = HashMap<String, Any?>()
        map["id"] = id
        map["type"] = rtype
        if (titleId > 0) {
            map["titleId"] = titleId
        }
        map["mold"] = "CT"
        // For any rtype other than 18 the info map is ignored, though callers must still pass one.
        if(rtype==18){
            map["info"] = info
        }
        if (pointId > 0) {
            map["foreignId"] = pointId
        }
        qbankWrongTopicSetModel.getWrongTopicText(map, object : BaseModelObserver<String>() {
            override fun onResponse(response: ResponseState<String>?) {
                when (response?.status) {
                    ResponseState.LOADING -> {
                        // The delete methods call showLoadingProgress, whereas the fetch methods
                        // use showLoadingProgressAllowCancel.
                        showLoadingProgress()
                    }
                    ResponseState.FAILED -> {
                        hideLoadingProgress()
                        // A type outside 0..3 posts nothing on failure or success; the progress
                        // dialog is still hidden.
                        when (type) {
                            0 -> {
                                qbankWrongTopicSetAllCloseLiveData.value = ""
                            }
                            1 -> {
                                qbankWrongTopicSetOneCloseLiveData.value = ""
                            }
                            2 -> {
                                qbankWrongTopicSetTwoCloseLiveData.value = ""
                            }
                            3 -> {
                                qbankWrongTopicSetThreeCloseLiveData.value = ""
                            }
                        }
                    }
                    ResponseState.SUCCESS -> {
                        hideLoadingProgress()
                        when (type) {
                            // Only the type 0 branch also resets isNoData to true and posts false
                            // to isDataLivaData, so observers of that field react only to full
                            // deletions.
                            0 -> {
                                qbankWrongTopicSetAllCloseLiveData.value = response.data
                                isNoData = true
                                isDataLivaData.value = false
                            }
                            1 -> {
                                qbankWrongTopicSetOneCloseLiveData.value = response.data
                            }
                            2 -> {
                                qbankWrongTopicSetTwoCloseLiveData.value = response.data
                            }
                            3 -> {
                                qbankWrongTopicSetThreeCloseLiveData.value = response.data
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * 删除收藏
     */
    fun closeCollectData(id: Long, pointId: Long, type: Int, titleId: Long, rtype: Int,info:HashMap<String,Any>) {
        // Mirrors closeWrongTopicData but with mold "SC", and it posts to the collect close fields
        // chosen by the same type values 0..3.
        val map = HashMap<String, Any?>()
        map["id"] = id
        map["type"] = rtype
        if (titleId > 0) {
            map["titleId"] = titleId
        }
        map["mold"] = "SC"
        if(rtype==18){
            map["info"] = info
        }
        if (pointId > 0) {
            map["foreignId"] = pointId
        }
        qbankWrongTopicSetModel.getWrongTopicText(map, object : BaseModelObserver<String>() {
            override fun onResponse(response: ResponseState<String>?) {
                when (response?.status) {
                    ResponseState.LOADING -> {
                        showLoadingProgress()
                    }
                    ResponseState.FAILED -> {
                        hideLoadingProgress()
                        when (type) {
                            0 -> {
                                qbankCollectAllCloseLiveData.value = ""
                            }
                            1 -> {
                                qbankCollectOneCloseLiveData.value = ""
                            }
                            2 -> {
                                qbankCollectTwoCloseLiveData.value = ""
                            }
                            3 -> {
                                qbankCollectThreeCloseLiveData.value = ""
                            }
                        }
                    }
                    ResponseState.SUCCESS -> {
                        hideLoadingProgress()
                        when (type) {
                            0 -> {
                                qbankCollectAllCloseLiveData.value = response.data
                                // Shares isNoData and isDataLivaData with the wrong-question
                                // deletion, so a full deletion of either set sets the same state.
                                isNoData = true
                                isDataLivaData.value = false
                            }
                            1 -> {
                                qbankCollectOneCloseLiveData.value = response.data
                            }
                            2 -> {
                                qbankCollectTwoCloseLiveData.value = response.data
                            }
                            3 -> {
                                qbankCollectThreeCloseLiveData.value = response.data
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * 错题重做
     */
    fun getRandomData(id: Long, pageNum: Int, pageSize: Int, type: Int,info:HashMap<String,Any>) {
        // Unlike the list fetches, type here is sent to the server and also decides whether info
        // is attached (only when 18). pageNum and pageSize are sent unchanged.
        val map = HashMap<String, Any?>()
        map["id"] = id
        map["mold"] = "CT"
        map["pageNum"] = pageNum
        map["type"] = type
        map["pageSize"] = pageSize
        // upset 1 is the only difference in the request from getNewsetData, which sends 0. The two
        // results go to separate LiveData, so both screens can observe without crossing.
        map["upset"] = 1
        if(type==18){
            map["info"] = info
        }
        qbankWrongTopicSetModel.getWrongTopicNewset(map, object : BaseModelObserver<WrongTopicNewsetEntity>() {
            override fun onResponse(response: ResponseState<WrongTopicNewsetEntity>?) {
                when (response?.status) {
                    ResponseState.LOADING -> {
                        showLoadingProgressAllowCancel()
                    }
                    ResponseState.FAILED -> {
                        hideLoadingProgress()
                        // A failure posts null, so observers must handle a null entity as the
                        // error case.
                        qbankWrongRandomLivaData.value = null
                    }
                    ResponseState.SUCCESS -> {
                        hideLoadingProgress()
                        showContentView()
                        qbankWrongRandomLivaData.value = response.data
                    }
                }
            }
        })
    }

    /**
     * 新题重做
     */
    fun getNewsetData(id: Long, pageNum: Int, pageSize: Int, type: Int,info:HashMap<String,Any>) {
        val map = HashMap<String, Any?>()
        map["id"] = id
        map["mold"] = "CT"
        map["pageNum"] = pageNum
        map["type"] = type
        map["pageSize"] = pageSize
        // Same map as getRandomData except that upset is 0. The result goes to
        // qbankWrongNewsetLivaData.
        map["upset"] = 0
        if(type==18){
            map["info"] = info
        }
        qbankWrongTopicSetModel.getWrongTopicNewset(map, object : BaseModelObserver<WrongTopicNewsetEntity>() {
            override fun onResponse(response: ResponseState<WrongTopicNewsetEntity>?) {
                when (response?.status) {
                    ResponseState.LOADING -> {
                        showLoadingProgressAllowCancel()
                    }
                    ResponseState.FAILED -> {
                        hideLoadingProgress()
                        qbankWrongNewsetLivaData.value = null
                    }
                    ResponseState.SUCCESS -> {
                        hideLoadingProgress()
                        showContentView()
                        qbankWrongNewsetLivaData.value = response.data
                    }
                }
            }
        })
    }

    /**
     * 新题重做 收藏
     */
    fun getCollectData(id: Long, pageNum: Int, pageSize: Int, type: Int,info:HashMap<String,Any>) {
        // Collection variant with mold "SC". No upset key is sent at all, unlike the two "CT" page
        // requests.
        val map = HashMap<String, Any?>()
        map["id"] = id
        map["mold"] = "SC"
        map["pageNum"] = pageNum
        map["type"] = type
        map["pageSize"] = pageSize
        if(type==18){
            map["info"] = info
        }
        qbankWrongTopicSetModel.getWrongTopicNewset(map, object : BaseModelObserver<WrongTopicNewsetEntity>() {
            override fun onResponse(response: ResponseState<WrongTopicNewsetEntity>?) {
                when (response?.status) {
                    ResponseState.LOADING -> {
                        showLoadingProgressAllowCancel()
                    }
                    ResponseState.FAILED -> {
                        hideLoadingProgress()
                        // As in the other page requests, null signals failure to
                        // qbankCollectNewsetLivaData observers.
                        qbankCollectNewsetLivaData.value = null
                    }
                    ResponseState.SUCCESS -> {
                        hideLoadingProgress()
                        showContentView()
                        qbankCollectNewsetLivaData.value = response.data
                    }
                }
            }
        })
    }

    /**
     * Only updates local state with no request. The value is kept until the next call.
     */
    fun changeErrorExportedState(state: Boolean) {
        qbankExportedPdflivaData.value = state
    }

    /**
     * 导出pdf
     */
    fun exportPdf(subId: Long, points: String) {
        // points is sent unchanged as pointIds, so any formatting of the id list is up to the
        // caller.
        val map = HashMap<String, Any?>()
        map["subId"] = subId
        map["pointIds"] = points
        qbankWrongTopicSetModel.exportPdf(map, object : BaseModelObserver<ExportPdfVo>() {
            override fun onResponse(response: ResponseState<ExportPdfVo>?) {
                when (response?.status) {
                    ResponseState.LOADING -> {
                        showLoadingProgressAllowCancel()
                    }
                    ResponseState.FAILED -> {
                        hideLoadingProgress()
                        // A failure posts null to exportPdfLiveData. Success posts the ExportPdfVo
                        // without calling showContentView, unlike the list and page requests.
                        exportPdfLiveData.value = null
                    }
                    ResponseState.SUCCESS -> {
                        hideLoadingProgress()
                        exportPdfLiveData.value = response.data
                    }
                }
            }
        })
    }
}
