/*
 * Home-screen view model that sends small parameter maps to HomeApi and turns each ResponseState
 * callback into a LiveData value the screen observes. In each callback, status 1 publishes the
 * data and status 0 publishes a failure value. Where handled, status 2 shows a loading indicator,
 * which the subject-list and model-point calls hide again on 1 or 0. The user-info call splits
 * failures by code into a server-busy flag, a maintenance time range or a null user. The subject
 * list is also cached per SKU, and an online config decides whether mock exams are on.
 */
package com.evdanix.qbank.ui.home.viewmodel

import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.SPUtils
import com.evdanix.onlineconfig.api.OnlineConfig
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.home.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.evdanix.qbank.bean.home.HomePointsUpdateEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.bean.home.HomeUserInfoEntity
import com.evdanix.qbank.net.BaseModelObserver
import com.evdanix.qbank.net.ResponseState
import com.evdanix.qbank.ui.home.api.HomeApi
import com.google.gson.Gson

import java.util.HashMap

class QbankHomeViewModel : QbankBaseViewModel() {

    /**
     * One HomeApi instance serves every request this view model makes.
     */
    var qbankHomeModel = HomeApi()

    //科目列表返回
    var qbankRequestSubjectLiveData = MutableLiveData<ArrayList<HomeSubjectEntity>>()
    //模考权限信息
    var qbankRequestExamInfosData = MutableLiveData<ArrayList<HomeExamInfosEntity>>()
    //用户信息
    var qbankRequestUserInfoData = MutableLiveData<HomeUserInfoEntity>()
    //模块权限信息
    var qbankRequestModelInfosData = MutableLiveData<ArrayList<HomeModelInfoEntity>>()
    //更新成绩
    var qbankRequestPointsUpdateLivaData = MutableLiveData<HomePointsUpdateEntity>()
    //科目维护时间
    var qbankRequestMaintainLivaData = MutableLiveData<String>()
    //服务器升级中
    var qbankServerBusyMaintainLivaData = MutableLiveData<Boolean>()
    //模块点状态
    var requestModelPointLivaData = MutableLiveData<Boolean>()
    //模考是否开通
    var qbankMockStateLivaData = MutableLiveData<Boolean>()

    /**
     * 下拉的时候，第一次是向上旋转180，第二次是向下旋转180
     */
    fun clickPull(view: View, status: Boolean) {
        // A true status turns the arrow from 0 to 180 degrees and false turns it from 180 to 360.
        // A 360 end looks the same as 0, so the next true call starts without a visible jump.
        if (status) {
            val imgAnimation = ObjectAnimator.ofFloat(view, "rotation", 0f, 180f)
            imgAnimation.duration = 300
            imgAnimation.start()
        } else {
            val imgAnimation = ObjectAnimator.ofFloat(view, "rotation", 180f, 360f)
            imgAnimation.duration = 300
            imgAnimation.start()
        }
    }

    //获取科目列表
    fun requestSubjectList(skuId: Long, showNetWorkError: Boolean) {
        val params = HashMap<String, Any>()
        params["skuId"] = skuId

        qbankHomeModel.getSubjects(params, object : BaseModelObserver<ArrayList<HomeSubjectEntity>>() {

            override fun onResponse(e: ResponseState<ArrayList<HomeSubjectEntity>>?) {
                when(e?.status){
                    1 -> {
                        // Observers get the data before it is written to the cache.
                        qbankRequestSubjectLiveData.value = e?.data
                        //数据本地缓存
                        SPUtils.getInstance("qbank-setting").put("qbank_transfer_subject_data_$skuId", Gson().toJson(e?.data))
                        hideLoadingProgress()
                    }
                    0 -> {
                        hideLoadingProgress()
                        // Passing false lets a background refresh fail quietly, with the loading
                        // indicator still hidden.
                        if (showNetWorkError)  showNetErrorView()
                    }
                    // Status 2 arrives before the result, so the loading indicator shows while the
                    // request runs.
                    2 -> showLoadingProgress()
                }
            }
        })
    }

    //模考权限信息
    fun requestExamInfos(skuId: Long, subId: Long) {
        val params = HashMap<String, Any>()
        params["skuId"] = skuId
        params["subId"] = subId

        qbankHomeModel.getExamInfos(params, object : BaseModelObserver<ArrayList<HomeExamInfosEntity>>() {
            override fun onResponse(e: ResponseState<ArrayList<HomeExamInfosEntity>>?) {
                when(e?.status){
                    1 -> qbankRequestExamInfosData.value = e?.data
                    // Failure publishes null, so observers must handle a null list.
                    0 -> qbankRequestExamInfosData.value = null
                }
            }
        })
    }

    //获取UserInfo
    fun requestUserInfo(skuId: Long, subId: Long) {
        val params = HashMap<String, Any>()
        params["skuId"] = skuId
        params["subId"] = subId

        qbankHomeModel.getUserInfo(params, object : BaseModelObserver<HomeUserInfoEntity>() {
            override fun onResponse(e: ResponseState<HomeUserInfoEntity>?) {
                when(e?.status){
                    1 -> qbankRequestUserInfoData.value = e?.data
                    0 -> {
                        // Code 552 only raises the busy flag, and user info is left unchanged.
                        if (e?.code== 552){//服务器升级中
                            qbankServerBusyMaintainLivaData.value =  true
                        }else{
                            // With code 550 and a start time, both ends are joined, e.g. "08:00"
                            // and "10:00" give "08:00~10:00".
                            if (e?.code== 550 && e?.data!=null && e?.data?.startTime != null){
                                qbankRequestMaintainLivaData.value = e?.data?.startTime + "~" + e?.data?.endTime
                            }else{
                                // Any other failure publishes null, including 550 without a start
                                // time.
                                qbankRequestUserInfoData.value = null
                            }
                        }
                    }
                }
            }
        })
    }

    //模块权限信息
    fun requestModelInfos(skuId: Long, subId: Long) {
        val params = HashMap<String, Any>()
        params["skuId"] = skuId
        params["subId"] = subId

        qbankHomeModel.getModelInfos(params, object : BaseModelObserver<ArrayList<HomeModelInfoEntity>>() {
            override fun onResponse(e: ResponseState<ArrayList<HomeModelInfoEntity>>?) {
                when(e?.status){
                    1 -> qbankRequestModelInfosData.value = e?.data
                    0 -> qbankRequestModelInfosData.value = null
                }
            }
        })
    }

    //获取成绩更新信息
    fun requestPointsUpdate(subId: Long) {
        val params = HashMap<String, Any>()
        params["subId"] = subId

        qbankHomeModel.updatePoints(params, object : BaseModelObserver<HomePointsUpdateEntity>() {
            override fun onResponse(e: ResponseState<HomePointsUpdateEntity>?) {
                when(e?.status){
                    1 -> qbankRequestPointsUpdateLivaData.value = e?.data
                    // Failure publishes null rather than keeping the last value.
                    0 -> qbankRequestPointsUpdateLivaData.value = null
                }
            }
        })
    }

    //获取模块点状态
    fun getModelPointData(subId: Long) {
        val params = HashMap<String, Any>()
        params["subId"] = subId

        qbankHomeModel.checkFlag(params, object : BaseModelObserver<Boolean>() {
            override fun onResponse(e: ResponseState<Boolean>?) {
                when(e?.status){
                    // A null response is ignored, and so is any status not listed here.
                    null ->{}
                    1 -> {
                        hideLoadingProgress()
                        requestModelPointLivaData.value = e?.data
                    }
                    0 -> {
                        hideLoadingProgress()
                        // Failure is published as false, not null, so observers always get a
                        // Boolean.
                        requestModelPointLivaData.value = false
                    }
                    // This request uses the cancellable loading variant, unlike the subject list.
                    2 -> showLoadingProgressAllowCancel()
                }
            }
        })
    }




    //获取模考开通的商品
    fun getMockState(context: Context, skuId:Int){
        val mockSkus = OnlineConfig.getInstance().getConfig(context,"MockSkus")
        // TextUtils.isEmpty treats both null and "" as empty, so a missing config turns mock exams
        // off.
        if (TextUtils.isEmpty(mockSkus)) qbankMockStateLivaData.value = false
        else {
            // The config is a comma-separated SKU list, e.g. "101,205" with skuId 205 gives true.
            // Entries are not trimmed, so "101, 205" would not match 205.
            val skuList = mockSkus.split(",")
            qbankMockStateLivaData.value = skuList.contains(skuId.toString())
        }
    }

}
