/*
 * Shows the result report of a mock exam and lets the user share it, view rankings, review answers
 * or retake the paper. The exam identifiers come from the launching Intent. The report is then
 * requested from QbankModelTestViewModel by userPaperNumber at setup, on every resume and on
 * retry. Each ReportEntity delivered through liveData fills the dashboard, ranking, weak-point and
 * answer-card views. The observer also stores paperId, paperName and pointInfo, which the click
 * handlers read later, so those handlers only act on real data after the first report has arrived.
 * Sharing works in two steps: a hidden share view is rebuilt for each report, and ShareImgHelper
 * renders it and calls back onSuccess or onError on this activity.
 */
package com.evdanix.qbank.ui.report

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.evdanix.module_frame.integral.IntegralAExportHelper
import com.evdanix.qbank.R
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.api.QbankSkipApi
import com.evdanix.qbank.api.UserInfo
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.ui.home.QbankHomeNActivity
import com.evdanix.qbank.ui.report.viewmodel.QbankModelTestViewModel
import com.evdanix.qbank.utils.PercentFormatUtils
import com.evdanix.qbank.utils.QbankActionHelper
import com.evdanix.qbank.utils.ViewStatusUtils
import com.evdanix.qbank.utils.share.ShareImgHelper
import com.evdanix.qbank.utils.share.ShareListener
import com.evdanix.qbank.utils.share.ShareReportNewUtils
import com.evdanix.qbank.view.QbankCommonDialog
import com.evdanix.qbank.view.QbankServerBusyDialog
import com.evdanix.qbank.view.answercard.QbankAnswerCardView

import kotlinx.android.synthetic.main.nqbank_activity_modeltest.*

import java.math.BigDecimal

/**
 * 模考报告
 */
class QbankModelTestActivity : QbankBaseActivity(), ShareListener {
    /**
     * Read from the Intent with a default of 0, so after initBeforeView it is never null; the
     * click handlers rely on this when they use !!.
     */
    var mExamId: Long? = null
    /**
     * Key for every getExamData call; it is also placed in the share path and passed as the user
     * paper id to the answer screens.
     */
    var userPaperNumber: String? = null
    //试卷id
    var paperId = ""
    //试卷名称
    var paperName = ""
    //练习类型
    var paperSource = -1;
    /**
     * Set only by setPointView, and only when the report is not full-mark and carries a pointInfo;
     * while it is null the custom-practice button does nothing for VIP users.
     */
    var pointInfo: ReportEntity.PointInfo? = null
    lateinit var mViewModel: QbankModelTestViewModel
    lateinit var shareImgHelper: ShareImgHelper
    /**
     * Holds the view that is turned into the shared image; the share button ignores taps while it
     * is null, that is, before the first report has been rendered.
     */
    var shareView: View? = null

    /**
     * Defaults to an empty string; it is forwarded unchanged to the ranking screen and to every
     * QbankSkipApi call.
     */
    var mClassifyId = ""
    /**
     * A value of 1 makes thisFinish open QbankHomeNActivity before closing; it is also forwarded
     * through set3in1 on the custom-practice and retake paths.
     */
    private var is3in1 = 0
    /**
     * Stays 1 when the launching Intent has no mock-type extra; it is forwarded to the ranking
     * screen and to each answer-screen launch.
     */
    var mMockType = 1

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_modeltest
    }

    override fun initViewModel(): QbankBaseViewModel {
        // mViewModel is lateinit and initBeforeView calls getExamData on it, so it must be
        // assigned here before that call or access throws.
        mViewModel = ViewModelProviders.of(this).get(QbankModelTestViewModel::class.java)
        mViewModel.liveData.observe(this, modelTestObserver)
        mViewModel.reportViewLiveData.observe(this, viewShowObserver)
        // On true, shows a server-busy dialog whose refresh button reloads the report. The value
        // is then reset to false so the dialog is not shown again when LiveData redelivers its
        // last value to the observer.
        mViewModel.qbankServerBusyMaintainLivaData.observe(this, object : Observer<Boolean> {
            override fun onChanged(it: Boolean?) {
                if (it!!) {
                    val serverBusyDialog = QbankServerBusyDialog(this@QbankModelTestActivity)
                    serverBusyDialog.setRefreshListener(object : QbankServerBusyDialog.OnRefreshClickListener {
                        override fun onClick(dialog: DialogInterface) {
                            mViewModel.getExamData(userPaperNumber)
                        }
                    }).show()
                    mViewModel.qbankServerBusyMaintainLivaData.value = false
                }
            }

        })
        return mViewModel
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
        // Each extra has a fallback: exam id 0, paper source 0, 3-in-1 flag 0 and mock type 1.
        mExamId = intent.getLongExtra("QBANK_EXAM_ID", 0)
        userPaperNumber = intent.getStringExtra("QBANK_USERPAPERNUMBER")
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE",0)
        mClassifyId = intent.getStringExtra("QBANK_CLASSIFY_ID")
        is3in1 = intent.getIntExtra("QBANK_IS_3IN1", 0)
        mMockType=intent.getIntExtra("qbank_mock_type",1)
        // Passing this as the ShareListener routes the outcome of image rendering to onSuccess and
        // onError below.
        shareImgHelper = ShareImgHelper(mContext, this)
        mViewModel.getExamData(userPaperNumber)
    }

    override fun initView(view: View) {
        // Puts the answer card in status 100; the same value is passed as the status to
        // QbankSkipApi when a card item or toCheck opens the analysis screen.
        qbank_qcv_modeltest_card.setPaperStatus(100)
        qbank_qcv_modeltest_card.setTopLineVisible(View.VISIBLE)
    }

    override fun initListener() {
        //返回
        qbank_modeltest_back.setOnClickListener {
            thisFinish()
        }
        share_report.setOnClickListener {
            // Sharing needs a network connection; without one only a toast appears and no image is
            // rendered.
            if (NetworkUtils.isConnected()) {
                if (shareView != null)
                    shareImgHelper.shareImage(shareView, "share_report_img.png")
            } else {
                Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
            }
        }
        qbank_report_exam_game_ranking.setOnClickListener {
            // paperId and paperName are empty strings until the first report arrives, so an early
            // tap passes empty values.
            mViewModel.jumpToMockRank(baseContext, userPaperNumber, paperId, mExamId!!, mClassifyId, paperName,mMockType)
        }
        qbank_report_exam_game_tv_custom.setOnClickListener {
            // VIP users open practice for the weakest point, using type 22 and the point's
            // lastDoStatus. Non-VIP users get a consult dialog when skuZxStatus is set, or a toast
            // otherwise.
            if(UserInfo.userVip){
                if (pointInfo != null) {
                    //跳转至答题页面
                    QbankSkipApi(baseContext, 22, pointInfo!!.lastDoStatus)
                            .setExamId(mExamId!!)
                            .setId(pointInfo!!.id.toString())
                            .setUserPaperId(pointInfo!!.lastDoUserPaperId)
                            .setClassifyId(mClassifyId!!)
                            .setExamGameEndTime(intent.getLongExtra("QBANK_EXAM_GAME_ENDTIME", -1))
                            .set3in1(is3in1)
                            .setMockType(mMockType)
                            .goToAnswer()
                }
            }else if(AppInfo.skuZxStatus){
                QbankCommonDialog(this@QbankModelTestActivity)
                        .setContent("购课学员可享受此功能!")
                        .setBottomType(2)
                        .setLeftText("取消")
                        .onCancelable(true)
                        .setRightText("咨询")
                        .onClickListener(object : QbankCommonDialog.DualClickListener {
                            // Left button only closes the dialog; it has no extra action.
                            override fun onClickLeft() {

                            }

                            override fun onClickRight() {
                                // The consult request is tagged with the source key "c_report".
                                QbankActionHelper.sendConsultRequest("c_report")
                            }

                        })
                        .show()
            }else{
                showToast("暂未开通咨询功能")
            }

        }
        // Tapping a question on the answer card opens analysis mode (analysis type 1) positioned
        // at that question's titleId; a null item is ignored.
        qbank_qcv_modeltest_card.setOnItemClickListener(object : QbankAnswerCardView.OnItemClickListener2 {
            override fun onItemClick(view: View, position: Int, data: TitleEntity?) {
                if (data != null) {
                    QbankSkipApi(baseContext, paperSource, 100)
                            .setExamId(mExamId!!)
                            .setCurrentTitleId(data.titleId)
                            .setUserPaperId(userPaperNumber!!)
                            .setClassifyId(mClassifyId!!)
                            .setAnalysisType(1)
                            .setExamGameEndTime(intent.getLongExtra("QBANK_EXAM_GAME_ENDTIME", -1))
                            .setMockType(mMockType)
                            .goToAnswer()
                }

            }

        })
        toCheck.setOnClickListener {
            // Opens analysis of the whole paper from its start, since no current title id is set.
            QbankSkipApi(baseContext, paperSource, 100)
                    .setExamId(mExamId!!)
                    .setUserPaperId(userPaperNumber!!)
                    .setClassifyId(mClassifyId!!)
                    .setAnalysisType(1)
                    .setMockType(mMockType)
                    .setExamGameEndTime(intent.getLongExtra("QBANK_EXAM_GAME_ENDTIME", -1))
                    .goToAnswer()
        }
        // The first tap, tracked by a flag in the "qbank-setting" preferences, only shows a guide
        // image and clears the flag. Later taps start a new attempt at the paper. For example, a
        // fresh install needs two taps before a retake begins.
        lianxiAgain.setOnClickListener {
            //判断是否第一次进入页面
            if (SPUtils.getInstance("qbank-setting").getBoolean("SP_QBANK_IS_THE_FIRST_TIME", true)) {
                //true展示重新练习提示
                val image = ImageView(mContext)
                image.setImageResource(R.drawable.nqbank_report_exam_game_guide)
                // The popup is focusable and touchable outside; a background drawable is set
                // together with these so that a touch outside the image dismisses it.
                val window = PopupWindow(image, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                window.isOutsideTouchable = true
                window.isFocusable = true
                window.setBackgroundDrawable(BitmapDrawable())
                // showAsDropDown places the popup below the anchor's bottom-left corner. The y
                // offset of minus the button height lifts it to the button's top, and minus 280
                // more moves it above the button. For example, a height of 120 gives an offset of
                // -400 px; x is shifted 100 px left.
                window.showAsDropDown(lianxiAgain, -100, -lianxiAgain!!.height - 280)
                SPUtils.getInstance("qbank-setting").put("SP_QBANK_IS_THE_FIRST_TIME", false) //展示过后变为false
            } else {
                // Retake uses status -1 and analysis type -1 with the paper id stored from the
                // report, and carries the same exam, classify, mock-type and 3-in-1 values.
                QbankSkipApi(baseContext, paperSource, -1)
                        .setId(paperId)
                        .setExamId(mExamId!!)
                        .setUserPaperId(userPaperNumber!!)
                        .setClassifyId(mClassifyId!!)
                        .setAnalysisType(-1)
                        .setMockType(mMockType)
                        .setExamGameEndTime(intent.getLongExtra("QBANK_EXAM_GAME_ENDTIME", -1))
                        .set3in1(is3in1)
                        .goToAnswer()
                // Removes this report from the back stack once the new attempt has been launched.
                finish()
            }
        }
    }

    override fun onSuccess(imgPath: String?) {
        // The mini-program path identifies the report by userPaperNumber, together with the
        // current user id and sku code.
        QbankActionHelper.sendAppletShare(imgPath, "tiku/report_mk/report_mk?moduler=1&model=3&mokao=true&userPaperId=$userPaperNumber&pageType=9&is_share=true&userId=${UserInfo.userId}&skuId=${AppInfo.skuCode}")
    }

    /**
     * A failed image render is left without any feedback.
     */
    override fun onError() {

    }

    override fun initAfterView() {

    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so the report reflects work done on the answer screens opened
        // from here.
        mViewModel.getExamData(userPaperNumber)

    }

    override fun onRetry() {
        super.onRetry()
        mViewModel.getExamData(userPaperNumber)

    }

    //观察者
    var modelTestObserver = Observer<ReportEntity> { it ->
        if (it != null) {

            // Stored for the ranking and retake handlers, which run after this observer.
            paperId = it.id
            paperName = it.name
            val bottombtn = findViewById<LinearLayout>(R.id.bottombtn)
            // The bottom button row stays hidden until a report has been received.
            bottombtn!!.visibility = View.VISIBLE
            // Rebuilt before the visible fields are filled, so the share image always matches the
            // latest report.
            shareImageViewCreate(it)
            qbank_report_exam_game_time.text = "交卷时间：" + TimeUtils.millis2String(it.recordTime)
            qbank_report_exam_game_dashboard.setData(it.correct, it.score)
            //我的排名
            qbank_report_exam_game_my_ranking.text = mViewModel.getRankingSpann(it.ranking, it.totleNum)
            //累计考点
            qbank_report_exam_game_point_num.text = it.pointCount.toString()

            // Only pointLevel 1 selects the level-1 text; every other value, including 0, shows
            // level 2.
            if (it.pointLevel == 1) {//模考成绩考点能力值
                qbank_report_exam_game_point_grade.text = baseContext.getString(R.string.qbank_report_modeltest_level1)
            } else {
                qbank_report_exam_game_point_grade.text = baseContext.getString(R.string.qbank_report_modeltest_level2)
            }
            //累计练习
            qbank_report_exam_game_title_num.text = it.count.toString()
            //花费时间
            qbank_report_exam_game_use_time.text = mViewModel.useTime(it.totleTime)
            //correct与score相等时隐藏考点能力
            setPointView(it.correct == it.score, it)

            @Suppress("DEPRECATION")
            qbank_qcv_modeltest_card.setCardDataReport(it.answerSheetList)
            // Paper sources 1 and 18 report completion of integral task 14; any other source
            // reports task 10.
            if (paperSource == 1||paperSource==18) {
                IntegralAExportHelper.getInstance().checkCompleteTask(14)
            }else{
                IntegralAExportHelper.getInstance().checkCompleteTask(10)
            }
        }

    }

    //展示考点信息
    fun setPointView(isNoShowPoint: Boolean, it: ReportEntity) {
        // Full-mark branch: the weak-point block and all six accuracy items are hidden and the
        // full-mark view is shown. The pointInfo field is not cleared here.
        if (isNoShowPoint) {//满分,隐藏考点能力
            qbank_report_exam_game_cl.visibility = View.GONE
            qbank_report_exam_game_full_mark.visibility = View.VISIBLE
            qbank_report_exam_game_iv_accuracy.visibility = View.GONE
            qbank_report_exam_game_tv_accuracy_item1.visibility = View.GONE
            qbank_report_exam_game_tv_accuracy_item2.visibility = View.GONE
            qbank_report_exam_game_tv_accuracy_item3.visibility = View.GONE
            qbank_report_exam_game_tv_accuracy_item4.visibility = View.GONE
            qbank_report_exam_game_tv_accuracy_item5.visibility = View.GONE
            qbank_report_exam_game_tv_accuracy_item6.visibility = View.GONE
        } else {
            qbank_report_exam_game_cl.visibility = View.VISIBLE
            qbank_report_exam_game_full_mark.visibility = View.GONE
            qbank_report_exam_game_iv_accuracy.visibility = View.VISIBLE
            qbank_report_exam_game_tv_accuracy_item1.visibility = View.VISIBLE
            qbank_report_exam_game_tv_accuracy_item2.visibility = View.VISIBLE
            qbank_report_exam_game_tv_accuracy_item3.visibility = View.VISIBLE
            qbank_report_exam_game_tv_accuracy_item4.visibility = View.VISIBLE
            qbank_report_exam_game_tv_accuracy_item5.visibility = View.VISIBLE
            qbank_report_exam_game_tv_accuracy_item6.visibility = View.VISIBLE
            // Items 2 to 6 are reset to their empty backgrounds first, so when a later report has
            // fewer points, the unused items do not keep the filled backgrounds from an earlier
            // one.
            qbank_report_exam_game_tv_accuracy_item2.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_null_item2)
            qbank_report_exam_game_tv_accuracy_item3.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_null_item3)
            qbank_report_exam_game_tv_accuracy_item4.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_null_item4)
            qbank_report_exam_game_tv_accuracy_item5.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_null_item5)
            qbank_report_exam_game_tv_accuracy_item6.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_null_item6)
            if (it.pointInfo != null) {
                pointInfo = it.pointInfo
                qbank_report_exam_game_tv_fallibility.visibility = View.VISIBLE
                qbank_report_exam_game_tv_custom.visibility = View.VISIBLE
                // The accuracy is passed through its string form into BigDecimal and then back to
                // a double before PercentFormatUtils formats it.
                val bigDecimal = BigDecimal(it.pointInfo.accuracy.toString())
                val text = "易错考点  " + it.pointInfo!!.name + " " + PercentFormatUtils.format(bigDecimal.toDouble()) + "%"
                val spannableString = SpannableString(text)
                // The colour span covers the first four characters, the label; the bold span
                // covers everything from index 4 to the end, so it includes the spaces, name and
                // percent. 17 is the value of Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#D6D4DE")), 0, 4, 17)
                spannableString.setSpan(StyleSpan(Typeface.BOLD), 4, spannableString.length, 17)
                qbank_report_exam_game_tv_fallibility.text = spannableString
                // The button label is chosen by the same lastDoStatus that the custom-practice
                // click passes to QbankSkipApi.
                if (it.pointInfo!!.lastDoStatus == 2) {//考点正在做题中
                    qbank_report_exam_game_tv_custom.text = baseContext.getString(R.string.qbank_report_modeltest_markt_goon)
                } else if (it.pointInfo!!.lastDoStatus == 100) {//考点已完成
                    qbank_report_exam_game_tv_custom.text = baseContext.getString(R.string.qbank_report_modeltest_markt_finish)

                } else {//考点未作答
                    qbank_report_exam_game_tv_custom.text = baseContext.getString(R.string.qbank_report_modeltest_markt_start)
                }
            } else {
                qbank_report_exam_game_tv_fallibility.visibility = View.GONE
                qbank_report_exam_game_tv_custom.visibility = View.GONE
            }
            // Entries fill items in order, and only the first six are used. For example, a list of
            // 3 sets items 1 to 3, while items 4 to 6 keep their empty backgrounds.
            if (it.pointInfos != null) {
                if (it.pointInfos.size >= 1) {
                    // Item 1 has no filled-background variant; only its text is set.
                    qbank_report_exam_game_tv_accuracy_item1.text = mViewModel.subString(it.pointInfos[0].pointName) + ViewStatusUtils.formatPercent(it.pointInfos[0].accuracRate) + "%"
                }
                if (it.pointInfos.size >= 2) {
                    qbank_report_exam_game_tv_accuracy_item2.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_item2)
                    qbank_report_exam_game_tv_accuracy_item2.text = mViewModel.subString(it.pointInfos[1].pointName) + ViewStatusUtils.formatPercent(it.pointInfos[1].accuracRate) + "%"
                }
                if (it.pointInfos.size >= 3) {
                    qbank_report_exam_game_tv_accuracy_item3.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_item3)
                    qbank_report_exam_game_tv_accuracy_item3.text = mViewModel.subString(it.pointInfos[2].pointName) + ViewStatusUtils.formatPercent(it.pointInfos[2].accuracRate) + "%"
                }
                if (it.pointInfos.size >= 4) {
                    qbank_report_exam_game_tv_accuracy_item4.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_item4)
                    qbank_report_exam_game_tv_accuracy_item4.text = mViewModel.subString(it.pointInfos[3].pointName) + ViewStatusUtils.formatPercent(it.pointInfos[3].accuracRate) + "%"
                }
                if (it.pointInfos.size >= 5) {
                    qbank_report_exam_game_tv_accuracy_item5.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_item5)
                    qbank_report_exam_game_tv_accuracy_item5.text = mViewModel.subString(it.pointInfos[4].pointName) + ViewStatusUtils.formatPercent(it.pointInfos[4].accuracRate) + "%"
                }
                if (it.pointInfos.size >= 6) {
                    qbank_report_exam_game_tv_accuracy_item6.background = baseContext.resources.getDrawable(R.drawable.nqbank_report_exam_game_accuracy_item6)
                    qbank_report_exam_game_tv_accuracy_item6.text = mViewModel.subString(it.pointInfos[5].pointName) + ViewStatusUtils.formatPercent(it.pointInfos[5].accuracRate) + "%"
                }
            }
        }

    }

    /**
     * 是否显示报告
     */
    var viewShowObserver = Observer<Boolean> {
        // true hides the report scroll view and false shows it; any other delivered value leaves
        // it unchanged.
        when (it) {
            true -> qbank_sv_modeltest.visibility = View.GONE
            false -> qbank_sv_modeltest.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        // Back presses skip the default handling so that the 3-in-1 return to home also applies.
        thisFinish()
    }

    fun thisFinish() {
        // When launched in 3-in-1 mode, home is started first, so closing the report lands on
        // QbankHomeNActivity.
        if (is3in1 == 1) {
            val intent = Intent(this, QbankHomeNActivity::class.java)
            startActivity(intent)
        }
        finish()
    }

    /**
     * 分享图片创建
     */
    fun shareImageViewCreate(report: ReportEntity) {
        // The share layout's title is taken from the report name.
        findViewById<TextView>(R.id.report_title)!!.text = report.name
        // Removes the previous share view so repeated loads, such as on each resume, do not stack
        // several copies in the container.
        shareView?.let { share_view_content.removeView(it) }
        // The new view depends on paperSource as well as the report.
        shareView = ShareReportNewUtils(mContext).getReportShareView(report, paperSource)
        share_view_content.addView(shareView)
    }
}
