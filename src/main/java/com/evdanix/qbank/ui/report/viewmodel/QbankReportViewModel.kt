/*
 * Backs an exam report screen. getExamData posts the paper id through ReportRequest and turns each
 * loading, success or failed state into loading, empty or network-error views and into three
 * LiveData fields that the screen observes. The other helpers do several jobs: they format score
 * strings, pick a difficulty icon, size result bars, find the chart's Y-axis top and decide
 * whether the consult entry shows. The jump methods build a QbankSkipApi from the source, the id,
 * optional class data and an analysis type, and then call goToAnswer.
 */
package com.evdanix.qbank.ui.report.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.api.QbankSkipApi
import com.evdanix.qbank.api.UserInfo
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.net.BaseModelObserver
import com.evdanix.qbank.net.ResponseState
import com.evdanix.qbank.ui.report.model.ReportRequest

class QbankReportViewModel : QbankBaseViewModel() {
    var mModel: ReportRequest = ReportRequest()
    var reportLiveData = MutableLiveData<ReportEntity>()
    /**
     * Set to false when report data arrives, and to true when the result is empty or failed.
     */
    var reportViewLiveData = MutableLiveData<Boolean>()
    var isRecreate = false
    /**
     * Set only when a failed response carries code 552, and always through postValue.
     */
    var qbankServerBusyMaintainLivaData = MutableLiveData<Boolean>()

    fun getExamData(userPaperId: String) {
        val params = HashMap<String, Any>()
        params["userPaperId"] = userPaperId
        mModel.postReport(params,object :BaseModelObserver<ReportEntity>(){
            override fun onResponse(state: ResponseState<ReportEntity>?) {
                // 状态：2 加载中，1 成功，0 失败
                when (state?.status) {
                    ResponseState.LOADING -> {
                        showLoadingProgress()
                    }
                    ResponseState.SUCCESS -> {
                        hideLoadingProgress()
                        // A success that carries null data is treated like an empty report.
                        if (state!!.data != null) {
                            reportViewLiveData.value = false
                            reportLiveData.value = state!!.data
                        } else {
                                reportViewLiveData.value = true
                                showEmptyView()

                        }

                    }
                    ResponseState.FAILED -> {
                        hideLoadingProgress()
                        reportViewLiveData.value = true
                        // Code 552 raises the busy or maintenance flag instead of showing the
                        // empty or network-error view.
                        if(state!!.code==552){
                            qbankServerBusyMaintainLivaData.postValue(true)
                        }else{
                            // A failure while connected shows the empty view. Only a missing
                            // connection shows the network-error view.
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
     * Thresholds go in ascending order: 3.9 gives the yi icon, 4.5 gives zhong, and 5 or more
     * gives nan.
     */
    fun getDifficultyIcon(difficulty:Float): Int{
        return  when{
             difficulty < 4 -> {
                 R.drawable.nqbank_report_yi_daynight
            }
            difficulty < 5 -> {
                R.drawable.nqbank_report_zhong_daynight

            }
            else ->{
                R.drawable.nqbank_report_nan_daynight
            }
        }
    }
    fun getBarProgress(it: ReportEntity): Float {
        // A correct value of zero or less returns 0.02, so a small sliver of the bar stays
        // visible.
        return if (it.correct > 0) it.correct.toFloat() else 0.02f
    }

    fun getBarProgressByscore(it: ReportEntity): Float {
        // Scales correct to a percentage of score. For example, correct 30 with score 50 gives 60.
        return if (it.correct > 0) {
            (it.correct * (100f / it.score)).toFloat()
        } else {
            (0.02f)
        }
    }


    /**
     * 去掉小数后面多余的0
     */
    fun wipeOutScoreZore(nubStr: String): String {
        // Index points just past the last dot. For "85.0" the tail is "0", so the result is "85".
        // For "85.5" the one-digit tail is kept as it is. For "85.25" the result keeps one decimal
        // and gives "85.2".
        val index = nubStr.lastIndexOf(".")+1
        val str = nubStr.substring(index)
        Log.e("QbankReportViewModel","str:${str}"+"length:"+nubStr.substring(index).length)
        return if (nubStr.substring(index) == "0") {
            (nubStr.substring(0, index-1))
        } else   if(nubStr.substring(index).length<2){
            nubStr
        }else{
            (nubStr.substring(0, index+1))
        }

    }


    //计算纵坐标最大值
    fun computerMaxY(rateList: List<ReportEntity.Correc>): Float {
        //排序
        // Sorts a copy of the correct values, so the caller's items keep their values.
        val corrects = FloatArray(rateList.size) { rateList[it].correct }
        // Every pair is compared, and the values are swapped whenever the earlier index holds the
        // larger one. This leaves the copy in descending order.
        for( i in 0 until rateList.size){
            for(j in 0 until rateList.size){
                if(corrects[i]>corrects[j]){
                    var temp=corrects[i]
                    corrects[i]=corrects[j]
                    corrects[j]=temp
                }
            }
        }
        // After sorting, corrects[0] holds the largest rate. Any maximum at or below 100 gives a
        // fixed axis top of 100.
        val max = if(corrects[0]<=100){
            100.0f
        }else{
                // Rounds the maximum up to the next multiple of 100. For example, 250 gives 2, the
                // remainder 50 adds one to make 3, and the result is 300. Exactly 300 stays at
                // 300.
                var num=(corrects[0]/100).toInt().toFloat()
                if(corrects[0]%100>0){
                    num+=1f
                }
              (100*num)
        }

        return max
    }
    fun getScoreNum(score:String):String{
        // Keeps the text before the last dot, so "92.5" gives "92".
        return score.substring(0,score.lastIndexOf("."))
    }
    fun getScoreDecimal(score:String):String{
        var temp="0"
        // The decimal part is read only when a dot appears after the first character. Otherwise
        // the result stays "0". "92.75" gives "75", which is cut to "7".
        if(score.lastIndexOf(".")>0){
            temp=score.substring(score.lastIndexOf(".")+1)
            Log.e("QbankReportViewModel","temp:"+temp)
            if(temp.length>=2)temp=temp.substring(0,1)
        }

        return temp
    }
    fun consultIsShow(score:Double):Boolean{
        // The entry shows for a score of 70 or more, for a VIP user, or when skuZxStatus is false.
        if (score >= 70 || UserInfo.userVip || !AppInfo.skuZxStatus)
        {
            return true;
        }
        return false;
    }
    /**
     * 去掉小数点
     */
    fun wipeScoreZore(nubStr: String): String {
        // Truncates and does not round, so "85.9" gives "85".
        return nubStr.substring(0,nubStr.lastIndexOf("."))
    }
    /**
     * 继续做题
     * @param baseContext Context
     * @param id String
     * @param userPaperId String
     * @param source Int
     * @param classId Int
     * @param classInfo HashMap
     */
    fun jumpGoonWork(baseContext: Context, id: String, userPaperId:kotlin.String?, source: Int, classId:kotlin.Int, classInfo:kotlin.collections.HashMap<*,*>?,name:kotlin.String?,kind:kotlin.Int,monitor:kotlin.Int) {
        // Passes -1 both to the constructor and later as the analysis type, where the three
        // resolution jumps pass 100 and 1 or 2.
        var qbankSkipApi= QbankSkipApi(baseContext, source, -1)
        qbankSkipApi.setId(id)
        if (classId > 0) qbankSkipApi.setClassId(classId)
        // When classInfo has entries, the id is replaced by the pointOfAI values joined with
        // commas, so [3, 7, 9] becomes "3,7,9". The cast expects that key to hold an ArrayList of
        // Long.
        if (classInfo != null && !classInfo.isEmpty()){
            var ids=""
            val temp=classInfo.get("pointOfAI") as ArrayList<Long>
            for (i in 0 until temp.size) {
                if(i==temp.size-1){
                    ids+="${temp[i]}"
                }else{
                    ids+="${temp[i]},"
                }
            }
            Log.e("jumpGoonWork"," pointOfAI str:${ids}")
            qbankSkipApi.setId(ids)
            qbankSkipApi.setClassInfo(classInfo)
        }
            // userPaperId must be non-null here, because the !! throws otherwise. The paper name,
            // kind and monitor value are passed on before the answer page opens.
            qbankSkipApi.setAnalysisType(-1)
                ?.setUserPaperId(userPaperId!!)?.setPaperName(name)?.setWorkClass(kind)?.set3in1(monitor)
                ?.goToAnswer()


    }

    /**
     * Builds the same chain as jumpAllresolution and also sets the current title id, so the answer
     * page can open at one specific question.
     */
    fun jumCardResolution(baseContext: Context, titleId: Long, id: String, userPaperId: kotlin.String?, source: Int, classId: kotlin.Int, classInfo: kotlin.collections.HashMap<*, *>?) {
        var qbankSkipApi= QbankSkipApi(baseContext, source, 100)
        qbankSkipApi.setId(id)
        if (classId > 0) qbankSkipApi.setClassId(classId)
        if (classInfo != null && !classInfo.isEmpty()) qbankSkipApi.setClassInfo(classInfo)
        qbankSkipApi.setAnalysisType(1)
            ?.setCurrentTitleId(titleId)
            ?.setUserPaperId(userPaperId!!)
            ?.goToAnswer()

    }

    /**
     * 全部解析
     * @param baseContext Context
     * @param id String
     * @param userPaperId String
     * @param source Int
     * @param classId Int
     * @param classInfo HashMap
     */
    fun jumpAllresolution(baseContext: Context, id: String, userPaperId:kotlin.String?, source: Int, classId:kotlin.Int, classInfo:kotlin.collections.HashMap<*,*>?) {
        var qbankSkipApi= QbankSkipApi(baseContext, source, 100)
        qbankSkipApi.setId(id)
        if (classId > 0) qbankSkipApi.setClassId(classId)
        if (classInfo != null && !classInfo.isEmpty()) qbankSkipApi.setClassInfo(classInfo)
        qbankSkipApi.setAnalysisType(1)
            ?.setUserPaperId(userPaperId!!)
            ?.goToAnswer()

    }

    /**
     * 错题解析
     * @param baseContext Context
     * @param id String
     * @param userPaperId String
     * @param source Int
     * @param classId Int
     * @param classInfo HashMap
     */
    fun jumpWrongresolution(baseContext: Context, id: String, userPaperId:kotlin.String?, source: Int, classId:kotlin.Int, classInfo:kotlin.collections.HashMap<*,*>?) {
        var qbankSkipApi= QbankSkipApi(baseContext, source, 100)
        qbankSkipApi.setId(id)
        if (classId > 0) qbankSkipApi.setClassId(classId)
        if (classInfo != null && !classInfo.isEmpty()) qbankSkipApi.setClassInfo(classInfo)
        // Uses analysis type 2, where the all and card resolution jumps use 1.
        qbankSkipApi.setAnalysisType(2)
            ?.setUserPaperId(userPaperId!!)
            ?.goToAnswer()

    }
    //获取咨询入口位置
    fun getConsultPosition(source:Int):String{
        // Sources 3 and 5 get their own consult tags. Any other source falls back to "c_report".
        return  when(source){
            3 ->{"c_tkbgzxzt_tikuconsult"}
            5 ->{"c_tkbgzxmn_tikuconsult"}
            else ->{"c_report" }
        }
    }


}
