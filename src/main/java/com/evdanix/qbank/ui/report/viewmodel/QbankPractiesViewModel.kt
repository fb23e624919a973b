/*
 * Requests a special-practice report with the same postReport state handling as
 * QbankModelTestViewModel, publishing the ReportEntity on reportLiveData and a view flag on
 * rpViewLiveData. The remaining methods share no state. They turn report values into a difficulty
 * icon, bar progress, a chart's top value, trimmed score text, and consult visibility and
 * position.
 */
package com.evdanix.qbank.ui.report.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.api.UserInfo
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.net.BaseModelObserver
import com.evdanix.qbank.net.ResponseState
import com.evdanix.qbank.ui.report.model.ReportRequest

class QbankPractiesViewModel : QbankBaseViewModel() {
    var mModel: ReportRequest = ReportRequest()
    var reportLiveData: MutableLiveData<ReportEntity> = MutableLiveData()
    /**
     * False once report data arrives; true when the response is empty or the request fails.
     */
    var rpViewLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * 题库维护的时候使用
     */
    var qbankServerBusyMaintainLivaData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 是否是重新创建
     */
    var isRecreate = false

    /**
     * 获取专项练习数据
     */
    fun getPractiesData(userPaperId: String) {
        // Unlike getExamData, userPaperId is sent without an emptiness check.
        val map = HashMap<String, Any>()
        map["userPaperId"] = userPaperId
        mModel.postReport(map, object : BaseModelObserver<ReportEntity>() {
            override fun onResponse(e: ResponseState<ReportEntity>?) {
                // 2：加载中，1：成功，0：失败
                when (e?.status) {
                    ResponseState.LOADING -> showLoadingProgress()
                    ResponseState.SUCCESS -> {
                        hideLoadingProgress()
                        if (null != e.data) {
                            rpViewLiveData.value = false
                            reportLiveData.value = e.data
                        } else {
                            showEmptyView()
                            rpViewLiveData.value = true
                        }

                    }
                    ResponseState.FAILED -> {
                        hideLoadingProgress()
                        rpViewLiveData.value = true
                        // 552 only posts to the maintenance LiveData; other failures pick the
                        // empty or network-error view from the connection state.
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
     * 得到当前难度系数对应的icon
     */
    fun getDifficultyIcon(difficulty: Float): Int {
        // 难度系数，小于4=易，小于5=一般，其余=难
        return when {
            // Checked in order: 3.9 gives the easy icon, 4.5 the medium one, and 5.0 the hard one.
            difficulty < 4 -> R.drawable.nqbank_report_yi_daynight
            difficulty < 5 -> R.drawable.nqbank_report_zhong_daynight
            else -> R.drawable.nqbank_report_nan_daynight
        }
    }

    /**
     * 获取不同类别的进度
     */
    fun getBarProgress(source: Int, it: ReportEntity): Double {
        val progress: Double =
            when (source) {
                10,
                21, 12, 24
                ->
                    if (it.rightCount > 0) {
                        // For example, 3 right out of 12 gives 3 × (100 / 12) = 25.0. Both
                        // branches return 0.02 rather than 0 when the value is not positive.
                        it.rightCount * (100.00 / it.count) //此时正确率的单位改为了个数，因此进行转换
                    } else {
                        0.02
                    }
                else -> if (it.correct > 0) it.correct.toDouble() else 0.02
            }
        return progress
    }

    /**
     * 判断咨询是否显示
     */
    fun consultIsShow(correct: Double): Boolean {
        // At 70 or above this is always true; below it, the entry shows only for VIP users or when
        // skuZxStatus is false.
        return when (correct < 70) {
            true -> UserInfo.userVip || !AppInfo.skuZxStatus
            else -> true
        }
    }

    fun computerMaxY(rateList: List<ReportEntity.Correc>): Float {
        val size = rateList.size
        // Sorts a copy of the correct values descending, so the caller's items keep their values.
        // An empty list throws at corrects[0].
        val corrects = FloatArray(size) { rateList[it].correct }
        // The nested passes swap whenever corrects[i] is larger than corrects[j]; over all i and j
        // this leaves the array descending, so [1, 3, 2] ends as [3, 2, 1] and corrects[0] is the
        // largest value.
        for (i in 0 until size) {
            for (j in 0 until rateList.size) {
                if (corrects[i] > corrects[j]) {
                    val temp = corrects[i]
                    corrects[i] = corrects[j]
                    corrects[j] = temp
                }
            }
        }
        //保证最大值不小于rate的最大值
        return if (corrects[0] <= 100f.toDouble()) {
            100f
        } else {
            // A largest value of 300 gives 300 / 100 + 0 = 3, so the returned top is 300.
            val maxYNum =
                corrects[0] / 100 + (if (corrects[0] % 100 > 0) 1 else 0)
            100f * maxYNum
        }
    }

    /**
     * 去除小数点后面的0
     */
    fun wipeOutScoreZore(str: String): String {
        // Logs the text after the last dot on every call.
        Log.e("QbankReportViewModel", "str:" + str.substring(str.lastIndexOf(".") + 1))
        return when {
            // "85.0" becomes "85", "85.67" is cut, not rounded, to "85.6", and "85.5" is returned
            // unchanged.
            str.substring(str.lastIndexOf(".") + 1) == "0" -> str.substring(
                0,
                str.lastIndexOf(".")
            )
            str.substring(str.lastIndexOf(".") + 1).length >= 2 -> str.substring(
                0,
                str.lastIndexOf(".") + 2
            )
            else -> str
        }
    }

    /**
     * 去除小数点及其后面的部分
     */
    fun wipeScoreZore(str: String): String {
        // str must contain a dot: "85.50" gives "85"; without one, lastIndexOf returns -1 and
        // substring throws.
        return str.substring(0, str.lastIndexOf("."))
    }

    /**
     * 得到对应试卷类型的咨询入口position
     */
    fun getConsultPosition(paperSource: Int): String {
        // Sources 10 and 21 share one position; any unlisted source gets "c_report".
        return when (paperSource) {
            2 ->
                "c_tkbgzxzj_tikuconsult"

            8 ->
                "c_tkbgzxzx_tikuconsult"

            10,
            21 -> "c_tkbgzxkd_tikuconsult"
            else -> "c_report"
        }
    }
}
