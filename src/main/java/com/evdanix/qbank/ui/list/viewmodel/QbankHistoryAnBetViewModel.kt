/*
 * Loads the paper lists and their city filter for the history and practice screens through
 * PapersApi, and publishes the results as LiveData. getPapersCities adds a "全部" entry with
 * cityCode -1 to the front of the city list and preselects the city saved in SPUtils.
 * getPapersList leaves cityCode out when it is -1, so choosing that entry requests papers without
 * a city filter. viewShowLiveData is true while the empty or error area is showing and false once
 * papers arrive. clickPull turns an arrow view for the expand and collapse animation.
 */
package com.evdanix.qbank.ui.list.viewmodel

import android.animation.ObjectAnimator
import android.util.Log
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.list.PapersEntity
import com.evdanix.qbank.bean.list.TerrainEntity
import com.evdanix.qbank.net.BaseModelObserver
import com.evdanix.qbank.net.ResponseState
import com.evdanix.qbank.ui.list.papers.PapersApi

/**
 * Description  历史真题，模拟练兵
 */
class QbankHistoryAnBetViewModel : QbankBaseViewModel() {
    //papers
    var historyModel = PapersApi()
    /**
     * Receives each non-null page of papers.
     */
    var papersListLiveData = MutableLiveData<PapersEntity>()
    var cityListLiveData = MutableLiveData<List<TerrainEntity>>()
    /**
     * True means show the empty or network-error area; false means hide it.
     */
    var viewShowLiveData = MutableLiveData<Boolean>()

    /**
     * desc: 获取试卷列表
     */
    fun getPapersList(subId: Long, type: Int, cityCode: Int, pageSize: Int, pageNum: Int, isShowLoading: Boolean) {
        val params = HashMap<String, Any>()
        params["subId"] = subId
        params["type"] = type
        // The -1 code of the leading "全部" entry leaves out the city parameter.
        if (cityCode > -1) {
            params["cityCode"] = cityCode
        }
        params["pageSize"] = pageSize
        params["pageNum"] = pageNum
        historyModel.loadPapers(params, object : BaseModelObserver<PapersEntity>() {
            override fun onResponse(t: ResponseState<PapersEntity>?) {
                // 状态：2 加载中，1 成功，0 无数据
                when (t?.status) {
                    ResponseState.SUCCESS -> {
                        hideLoadingProgress()
                        // When isShowLoading is false, a null papers list leaves the view and all
                        // LiveData unchanged; only calls with isShowLoading true switch to the
                        // empty view.
                        if (t.data.papers == null) {
                            if (isShowLoading) {
                                viewShowLiveData.value = true
                                //无数据
                                showEmptyView()
                            }
                        } else {
                            viewShowLiveData.value = false
                            //非空
                            papersListLiveData.value = t.data
                        }
                    }
                    // Status 0 always flags the empty area. NetworkUtils.isConnected() decides between the
                    // empty view and the network error view.
                    ResponseState.FAILED -> {
                        hideLoadingProgress()
                        viewShowLiveData.value = true
                        //无数据
                        if (NetworkUtils.isConnected()) {
                            showEmptyView()
                        } else {
                            showNetErrorView()
                        }
                    }
                    // Progress is shown only when isShowLoading is true; the SUCCESS and FAILED
                    // branches hide it either way.
                    ResponseState.LOADING -> {
                        if (isShowLoading) {
                            showLoadingProgress()
                        }
                    }
                }
            }
        })
    }

    /**
     * desc: 获取城市列表
     */
    fun getPapersCities(subId: Long, type: Int) {
        val params = HashMap<String, Any>()
        params["subId"] = subId
        params["type"] = type
        // Only SUCCESS is handled, so any other state leaves cityListLiveData at its previous
        // value.
        historyModel.loadPapersPage(params, object : BaseModelObserver<PapersEntity>() {
            override fun onResponse(t: ResponseState<PapersEntity>?) {
                when (t?.status) {
                    ResponseState.SUCCESS -> {
                        getCityCodeList(t.data.cities as ArrayList<TerrainEntity>, subId, type)
                    }
                    ResponseState.LOADING -> {
                    }
                }
            }
        })


    }

    /**
     * desc: 处理城市
     */
    fun getCityCodeList(list: ArrayList<TerrainEntity>, subId: Long, type: Int) {
        // The key is the subId followed by a suffix for each type, for example subId 12 with type
        // 3 reads "12historyterrain". When no value is stored, the default "全部" selects the
        // inserted entry. Types other than 3 and 5 skip the lookup.
        var cityName = ""
        when (type) {
            3 -> {
                cityName = SPUtils.getInstance("qbank-setting").getString("$subId" + "historyterrain", "全部")
            }
            5 -> {
                cityName = SPUtils.getInstance("qbank-setting").getString("$subId" + "betterrain", "全部")
            }
        }

        Log.e("getCityCodeList", "cityName:$cityName")
        // The entry is inserted at index 0 of the caller's list itself, so a saved "全部" matches it
        // before any server entry.
        val terrainEntity = TerrainEntity()
        terrainEntity.cityCode = -1
        terrainEntity.setCityName("全部")
        list.add(0, terrainEntity)

        // Only the first entry whose name matches gets the flag, and the loop stops there.
        for (cityCodesResource in list) {
            if (cityName == cityCodesResource.getCityName()) {
                cityCodesResource.setIsSelect(true)
                break
            }
        }
        cityListLiveData.value = list
    }

    /**
     * desc: 在新数据中重新获取对应题目数据
     */
    fun getPaperByPosition(lastPosition: Int, oldData: List<PapersEntity.Papers>, newData: List<PapersEntity.Papers>): PapersEntity.Papers? {
        for (i in 0 until newData.size) {
            if (newData[i].getId() == oldData[lastPosition].getId()) {
                Log.e("papersObserver", "pa id:${newData[i].getLastDoStatus()} name:${newData[i].getName()} i:$i")
                return newData[i]
            }
        }
        return null
    }

    /**
     * desc: 翻转 更多动画
     */
    fun clickPull(view: View, status: Boolean) {
        if (status) {
            val rotate0to180 = ObjectAnimator.ofFloat(view, "rotation", 0f, 180f)
            rotate0to180.duration = 300
            rotate0to180.start()
        } else {
            // Going from 180 to 360 ends at a rotation that looks like 0, so the next opening runs
            // 0 to 180 without a visible jump. Both turns last 300 ms.
            val rotate180to0 = ObjectAnimator.ofFloat(view, "rotation", 180f, 360f)
            rotate180to0.duration = 300
            rotate180to0.start()
        }
    }
}
