/*
 * Requests a mock-exam report for one user paper, turns the request states into view calls and
 * LiveData values, formats values for the report screen and opens the rank page. getExamData sends
 * userPaperId through ReportRequest.postReport. Its observer shows or hides loading, publishes the
 * ReportEntity on liveData and sets reportViewLiveData. It sends server code 552 to
 * qbankServerBusyMaintainLivaData instead of an error view. The other methods keep no state and
 * can be called in any order.
 */
package com.evdanix.qbank.ui.report.viewmodel

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.api.UserInfo
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.net.BaseModelObserver
import com.evdanix.qbank.net.ResponseState
import com.evdanix.qbank.ui.report.QbankMockRankActivity
import com.evdanix.qbank.ui.report.model.ReportRequest
import pay.freelogin.WapJumpUtils
import pay.freelogin.WapLoginFree

class QbankModelTestViewModel : QbankBaseViewModel() {
    var mModel: ReportRequest = ReportRequest()
    var liveData: MutableLiveData<ReportEntity> = MutableLiveData()
    /**
     * False once report data arrives; true when the response is empty or the request fails.
     */
    var reportViewLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * 题库维护的时候使用
     */
    var qbankServerBusyMaintainLivaData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 获取模考报告数据
     */
    fun getExamData(userPaperId: String?) {
        // A null or empty id sends no request and changes no LiveData.
        if (userPaperId.isNullOrEmpty()) {
            return
        }
        val map = HashMap<String, Any>()
        map["userPaperId"] = userPaperId
        mModel.postReport(map, object : BaseModelObserver<ReportEntity>() {

            // SUCCESS and FAILED both hide the loading view before choosing the next one; a null
            // state matches no branch and does nothing.
            override fun onResponse(e: ResponseState<ReportEntity>?) {
                // 2：加载中，1：成功，0：失败
                when (e?.status) {
                    ResponseState.LOADING -> showLoadingProgress()
                    ResponseState.SUCCESS -> {
                        hideLoadingProgress()
                        if (null != e.data) {
                            reportViewLiveData.value = false
                            liveData.value = e.data
                        } else {
                            reportViewLiveData.value = true
                            showEmptyView()
                        }
                    }
                    ResponseState.FAILED -> {
                        hideLoadingProgress()
                        reportViewLiveData.value = true
                        // 552 only posts true to the maintenance LiveData, and postValue delivers
                        // it later on the main thread, unlike the direct assignments. Other
                        // failures show the empty view when the device is connected and the
                        // network-error view when it is not.
                        if (e.code == 552) {
                            qbankServerBusyMaintainLivaData.postValue(true)
                        } else {
                            if (NetworkUtils.isConnected()) {
                                showEmptyView()
                            } else {
                                showNetErrorView()
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * 进行字符串截取
     */
    fun subString(str: String): String {
        // At most four characters go on the first line: "abcdefghij" gives "abcd\nefg...",
        // "abcdefgh" gives "abcd\nefgh", and four or fewer characters get only a trailing newline.
        return when {
            str.length > 8 -> str.substring(
                0,
                4
            ) + "\n" + str.substring(
                4,
                7
            ) + "..."
            str.length > 4 -> str.substring(
                0,
                4
            ) + "\n" + str.substring(
                4
            )
            else -> str + "\n"
        }
    }

    /**
     * 计算秒时 传参为秒
     */
    fun useTime(duration: Long): String {
        // Minutes are not capped at 60: 65 gives "01:05" and 3725 gives "62:05".
        val min = duration / 60
        val mSec = duration % 60
        return (if (min < 10) "0$min:" else {
            "$min:"
        }) +
                if (mSec < 10) "0$mSec" else {
                    "$mSec"
                }

    }

    /**
     * 排名显示效果转换工具
     */
    fun getRankingSpann(ranking: Int, totleNum: Int): SpannableString {
        val spann = SpannableString("排名$ranking" + " 共$totleNum")
        // The first span covers the two-character prefix plus the ranking digits, the second
        // everything after them: ranking 15 of 200 gives "排名15 共200", colored over 0–4 and 4–9.
        spann.setSpan(ForegroundColorSpan(Color.parseColor("#ADA5BC")), 0, ranking.toString().length + 2, SPAN_INCLUSIVE_EXCLUSIVE)
        spann.setSpan(ForegroundColorSpan(Color.parseColor("#786A93")), ranking.toString().length + 2, spann.length, SPAN_INCLUSIVE_EXCLUSIVE)
        return spann
    }


    fun jumpToMockRank(
        context: Context,
        userPaperId: String?,
        paperId: String,
        contestId: Long,
        classifyId: String,
        papaerName: String,
        mMockType: Int
    ) {
        val param = WapLoginFree()
        param.appType = AppInfo.appType
        param.sku = AppInfo.skuCode.toString()
        param.uid = UserInfo.userId.toString()
        param.contestId = contestId.toString()
        param.paperId = paperId
        param.userPaperId = userPaperId
        param.mockName = papaerName
        var url = WapJumpUtils.getWapUrl("55", param)
        // The member flag is appended as raw text after the URL returned by getWapUrl.
        url += "&isMember=1"
        val intent = Intent(context, QbankMockRankActivity::class.java)
        intent.putExtra("key_web_url", url)
        intent.putExtra("qbank_mock_type", mMockType)
        intent.putExtra("key_classify_id", classifyId)
        // Needed so startActivity works when context is not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
