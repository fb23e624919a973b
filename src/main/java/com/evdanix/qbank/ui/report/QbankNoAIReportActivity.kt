/*
 * Shows the result report for one submitted paper: it reads the user paper id, source, class and
 * is3in1 flag from the launching Intent, asks QbankReportViewModel for the exam data, and fills
 * the screen when reportLiveData delivers a ReportEntity. That delivery also sets paperId and
 * userPaperId, rebuilds the hidden share view, and draws the line chart, so every navigation
 * button depends on state filled in by the observer. reportViewModel must be assigned in
 * initViewModel before initBeforeView uses it, and leftAxis must be set by setLineChartProperty
 * before a non-empty report reaches setLineChartData, or the lateinit access throws. A sticky
 * DayNightEntity from EventBus recreates the activity once, guarded by the ViewModel's isRecreate
 * flag.
 */
package com.evdanix.qbank.ui.report

import android.content.DialogInterface
import android.content.Intent
import android.content.res.AssetManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.evdanix.module_frame.integral.IntegralAExportHelper
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.event.DayNightEntity
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.ui.home.QbankHomeNActivity
import com.evdanix.qbank.ui.report.view.QbankCircleShadeProgressbar
import com.evdanix.qbank.ui.report.view.QbankReportGuidView
import com.evdanix.qbank.ui.report.viewmodel.QbankReportViewModel
import com.evdanix.qbank.utils.ViewStatusUtils
import com.evdanix.qbank.utils.QbankActionHelper
import com.evdanix.qbank.utils.share.ShareImgHelper
import com.evdanix.qbank.utils.share.ShareListener
import com.evdanix.qbank.utils.share.ShareReportNewUtils
import com.evdanix.qbank.view.PercentValueFormatter
import com.evdanix.qbank.view.QbankServerBusyDialog
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.evdanix.qbank_transfer.QbankServerConfig
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus

class QbankNoAIReportActivity : QbankBaseActivity(), View.OnClickListener, ShareListener {

    /**
     * Filled only from a delivered report's id; every jump call receives it as paperId.toString().
     */
    var paperId:String? = null
    /**
     * Read from QBANK_IS_3IN1 with default 0; a value of 1 makes thisFinish open
     * QbankHomeNActivity, and the value is forwarded to jumpGoonWork.
     */
    private var is3in1 = 0

    /**
     * Loaded from the bundled DINPro asset in initBeforeView and applied in setFontFace, so
     * initBeforeView has to run before initView.
     */
    lateinit var tfPro: Typeface
    lateinit var mgr: AssetManager

    /**
     * Assigned in initViewModel; every later callback and click reaches the data layer through it.
     */
    lateinit var reportViewModel: QbankReportViewModel

    /**
     * Created with this activity as its ShareListener, so a rendered share image comes back
     * through onSuccess or onError.
     */
    lateinit var shareImgHelper: ShareImgHelper

    /**
     * Holds the share view for the latest report; it stays null until the first report arrives,
     * and a share tap before that does nothing.
     */
    var shareView: View? = null
    /**
     * Starts empty, is overwritten from the Intent, and is reused for every refetch (onRetry and
     * the server-busy dialog's refresh).
     */
    var userPaperId = ""
    /**
     * Defaults to -1 when the extra is missing; values 1 and 18 pick a different integral task in
     * reportObserver.
     */
    var paperSource = -1
    var classId = -1
    override fun getLayoutId(): Int = R.layout.nqbank_activity_noaieport

    /**
     * Starting upper bound of the left Y axis; setLineChartData replaces the axis maximum with
     * computerMaxY without changing this field.
     */
    var ydataResult = 100f
    /**
     * Fills the whole report screen from one ReportEntity and ignores null deliveries; it runs
     * again on each refetch, so every step here must tolerate repeated calls.
     */
    var reportObserver  =object : Observer<ReportEntity> {
        override fun onChanged(reportEntity: ReportEntity?) {
            if (reportEntity != null) {
                paperId = reportEntity.id
                userPaperId = reportEntity.userPaperId
                // Rebuilt before the visible views so a share tap always renders the report
                // currently on screen.
                shareImageViewCreate(reportEntity)

                findViewById<TextView>(R.id.qbank_tv_na_time).text = "交卷时间：" + TimeUtils.millis2String(reportEntity.recordTime)
                // No suffix here, unlike the max, average and overcome values below, because the
                // percent sign has its own TextView styled in setFontFace.
                findViewById<TextView>(R.id.qbank_tv_r_rate_rightrate).text =
                    ViewStatusUtils.formatPercent(reportEntity.correct)
                findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).setProgress(
                    reportViewModel.getBarProgress(reportEntity)
                )
                findViewById<TextView>(R.id.qbank_tv_na_maxscore).text =
                    ViewStatusUtils.formatPercent(reportEntity.maxCorrect) + "%"
                findViewById<TextView>(R.id.qbank_tv_na_ascore).text =
                    ViewStatusUtils.formatPercent(reportEntity.avgCorrect) + "%"
                findViewById<TextView>(R.id.qbank_tv_na_overstudent).text =
                    ViewStatusUtils.formatPercent(reportEntity.overcome) + "%"
                findViewById<TextView>(R.id.qbank_tv_na_s_diff).text = reportEntity.difficulty.toString()
                findViewById<ImageView>(R.id.qbank_iv_na_s_nan).setImageResource(
                    reportViewModel.getDifficultyIcon(
                        reportEntity.difficulty
                    )
                )

                // Only the centered continue button is kept; the guide view is then positioned
                // against that button with the center type, so the guide must be placed after the
                // visibility changes.
                findViewById<TextView>(R.id.qbank_tv_na_acenter_goon).visibility = View.VISIBLE
                findViewById<TextView>(R.id.qbank_tv_na_a_consoult).visibility = View.GONE
                findViewById<TextView>(R.id.qbank_tv_na_a_goon).visibility = View.GONE
                findViewById<QbankReportGuidView>(R.id.qbank_gui_noai).setPositionY(
                    findViewById<TextView>(
                        R.id.qbank_tv_na_acenter_goon
                    ), QbankReportGuidView.getCenterType()
                )

                findViewById<QbankAnswerCardView>(R.id.qbank_qv_na_cardview).setCardDataReport(
                    reportEntity.answerSheetList
                )

                val correctList = reportEntity.correctArr
                // A null or empty correctArr hides both the chart section and the chart; otherwise
                // the values are plotted, which requires setLineChartProperty to have set leftAxis
                // already.
                if (correctList == null || correctList.isEmpty()) {
                    val contraintlayout = findViewById<ConstraintLayout>(R.id.qbank_cl_line_na)
                    contraintlayout.visibility = View.GONE
                    findViewById<LineChart>(R.id.qbank_lc_na_line).visibility = View.GONE
                } else {
                    setLineChartData(correctList)
                }

                // With no wrong answers the wrong-answer resolution button is disabled and greyed
                // out, so its click listener cannot fire; any positive count enables it with the
                // accent colours.
                if (reportEntity.errorCount <= 0) {
                    findViewById<TextView>(R.id.qbank_tv_na_wrongresolution).isEnabled = false
                    findViewById<TextView>(R.id.qbank_tv_na_wrongresolution).setBackgroundColor(
                            baseContext.resources.getColor(
                                    R.color.qbank_c_d4d4d4
                            )
                    )
                    findViewById<TextView>(R.id.qbank_tv_na_wrongresolution).setTextColor(
                            baseContext.resources.getColor(
                                    R.color.qbank_c_909399
                            )
                    )
                } else {
                    findViewById<TextView>(R.id.qbank_tv_na_wrongresolution).isEnabled = true
                    findViewById<TextView>(R.id.qbank_tv_na_wrongresolution).setBackgroundColor(
                            baseContext.resources.getColor(
                                    R.color.qbank_daynight_report_04
                            )
                    )
                    findViewById<TextView>(R.id.qbank_tv_na_wrongresolution).setTextColor(
                            baseContext.resources.getColor(
                                    R.color.qbank_c_ffffff
                            )
                    )
                }

                // Runs on every delivery, including refetches, so checkCompleteTask may be called
                // more than once for the same report.
                if (paperSource == 1 || paperSource == 18){
                    IntegralAExportHelper.getInstance().checkCompleteTask(14)
                }else{
                    IntegralAExportHelper.getInstance().checkCompleteTask(10)
                }

            }
        }
    }

    /**
     * True hides the report scroll view and false shows it again; a null value leaves the
     * visibility unchanged.
     */
    var viewShowObserver = object : Observer<Boolean>{
        override fun onChanged(t: Boolean?) {
            if (t != null) {
                if (t){
                    findViewById<NestedScrollView>(R.id.qbank_nsv_report_noai).visibility = View.GONE
                }else {
                    findViewById<NestedScrollView>(R.id.qbank_nsv_report_noai).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Registers all three observers with the activity as lifecycle owner, so updates arrive only
     * while the activity is at least started and stop when it is destroyed.
     */
    override fun initViewModel(): QbankBaseViewModel {

        reportViewModel =
            ViewModelProviders.of(this).get(QbankReportViewModel::class.java)
        reportViewModel.reportLiveData.observe(this, reportObserver)
        reportViewModel.reportViewLiveData.observe(this,viewShowObserver)
        // When the flag turns true, shows the busy dialog whose refresh button refetches the same
        // userPaperId, then resets the flag to false so that LiveData does not redeliver true and
        // reopen the dialog for a new observer.
        reportViewModel.qbankServerBusyMaintainLivaData.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                if (t!!) {
                    QbankServerBusyDialog(this@QbankNoAIReportActivity)
                            .setRefreshListener(object : QbankServerBusyDialog.OnRefreshClickListener {
                                override fun onClick(dialog: DialogInterface) {
                                    reportViewModel.getExamData(userPaperId)
                                }
                            })
                            .show()
                    reportViewModel.qbankServerBusyMaintainLivaData.value = false
                }
            }
        })
        return reportViewModel
    }

    /**
     * Uses the dim overlay colour while the report guide has not been dismissed, matching the
     * guide shown in initView; once the "reportguid" preference is true the normal report colour
     * is used.
     */
    override fun getStatusBarColor(): Int {
        return if (!SPUtils.getInstance("qbank-setting").getBoolean("reportguid", false)){
            R.color.qbank_a_99000000
        }else {
            R.color.qbank_daynight_report_11
        }
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
        // The exam fetch below uses this id, so the extras must be read before getExamData is
        // called.
        userPaperId = intent.getStringExtra("QBANK_USERPAPERNUMBER")
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE",-1)
        classId = intent.getIntExtra("QBANK_CLASS_ID",-1)
        is3in1 = intent.getIntExtra("QBANK_IS_3IN1",0)
        mgr = assets
        tfPro = Typeface.createFromAsset(mgr, "fonts/Qbank-DINPro-Bold.otf")
        reportViewModel.getExamData(userPaperId)

        // Registering with a sticky subscriber delivers any pending DayNightEntity right away,
        // which can trigger onDayNightEvent during setup.
        EventBus.getDefault().register(this)
        shareImgHelper = ShareImgHelper(mContext,this)
    }

    /**
     * Re-requests the same paper; the result flows back through reportObserver like the first
     * load.
     */
    override fun onRetry() {
        super.onRetry()
        reportViewModel.getExamData(userPaperId)
    }

    override fun onResume() {
        super.onResume()
        // Clears the guard so that a later day/night event can recreate this instance again.
        reportViewModel.isRecreate = false
    }

    /**
     * Unregisters from EventBus so the destroyed instance no longer receives events, and releases
     * the answer card and any pending chart viewport jobs; the safe calls allow views that are not
     * found.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        findViewById<QbankAnswerCardView>(R.id.qbank_qv_na_cardview)?.destroy()
        findViewById<LineChart>(R.id.qbank_lc_na_line)?.clearAllViewportJobs()
    }

    override fun initView(view: View?) {
        // Shows the first-run guide overlay until the "reportguid" preference has been set by
        // tapping it.
        if (!SPUtils.getInstance("qbank-setting").getBoolean("reportguid", false)){
            findViewById<QbankReportGuidView>(R.id.qbank_gui_noai).visibility = View.VISIBLE
        }
        setFontFace()
        setProgressStyle()
        // Put into report mode before any answer sheet data arrives from reportObserver.
        findViewById<QbankAnswerCardView>(R.id.qbank_qv_na_cardview).setPaperStatus(100)
    }

    override fun initListener() {
        // Back goes through thisFinish, the same path as the system back button.
        findViewById<LinearLayout>(R.id.qbank_ll_na_back).setOnClickListener(object : android.view.View.OnClickListener{
            override fun onClick(v: View?) {
                thisFinish()
            }
        })
        findViewById<LinearLayout>(R.id.qbank_ll_na_share).setOnClickListener(object : android.view.View.OnClickListener{
            override fun onClick(v: View?) {
                // Offline taps only show a toast; online taps either render shareView to a PNG,
                // when the server config enables image sharing and a report has arrived, or send a
                // plain share request.
                if (NetworkUtils.isConnected()){
                    val mqbankserverconfigInstance = QbankServerConfig.getInstance(this@QbankNoAIReportActivity)
                    if (mqbankserverconfigInstance.isShareImgEnabled()){
                        if (shareView != null){
                            shareImgHelper.createShareImage(shareView, "share_report_img.png")
                        }
                    } else {
                        QbankActionHelper.sendShareRequest(this@QbankNoAIReportActivity, "SHARE_SOURCE_QBANK_REPORT")
                    }
                }else {
                    Toast.makeText(baseContext,getString(R.string.qbank_nonetwork_toast),Toast.LENGTH_SHORT).show()

                }
            }
        })

        findViewById<TextView>(R.id.qbank_tv_na_a_goon).setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_na_acenter_goon).setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_na_a_consoult).setOnClickListener(this)
        // Opens the resolution for the tapped question, using the ids and source filled in by the
        // latest report.
        findViewById<QbankAnswerCardView>(R.id.qbank_qv_na_cardview).setOnItemClickListener(object : QbankAnswerCardView.OnItemClickListener2{
            override fun onItemClick(view: View, position: Int, titleEntity: TitleEntity?) {
                reportViewModel.jumCardResolution(baseContext,titleEntity!!.titleId,paperId.toString(),userPaperId,paperSource,classId,null)
            }
        })
        findViewById<TextView>(R.id.qbank_tv_na_allresolution).setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_na_wrongresolution).setOnClickListener(this)
        // Tapping the guide hides it, switches the status bar to the normal report colour, and
        // stores the flag so that neither the guide nor the dim colour returns on later visits.
        findViewById<QbankReportGuidView>(R.id.qbank_gui_noai).setOnClickListener(object: android.view.View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<QbankReportGuidView>(R.id.qbank_gui_noai).visibility = View.GONE
                mImmersionBar.statusBarColor(R.color.qbank_daynight_report_11).init()
                SPUtils.getInstance("qbank-setting").put("reportguid",true)
            }
        })
    }

    /**
     * Configures the chart axes once; this must happen before the first non-empty report reaches
     * setLineChartData, which writes to leftAxis.
     */
    override fun initAfterView() {
        setLineChartProperty()
    }


    /**
     * Consult and both continue buttons require a network connection, while the two resolution
     * jumps start without checking one.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.qbank_tv_na_a_consoult -> if (NetworkUtils.isConnected()){
                QbankActionHelper.sendConsultRequest("c_report")
            }else {
                Toast.makeText(baseContext,getString(R.string.qbank_nonetwork_toast),Toast.LENGTH_SHORT).show()

            }
            R.id.qbank_tv_na_a_goon, R.id.qbank_tv_na_acenter_goon -> if (NetworkUtils.isConnected()){
                // The work class is read from the Intent at click time with default -1; the report
                // is finished right after the jump, so back from the next screen does not return
                // here.
                reportViewModel.jumpGoonWork(baseContext,paperId.toString(),userPaperId,paperSource,classId,null,null,intent.getIntExtra("QBANK_WORK_CLASS", -1),is3in1)
                finish()
            }else {
                Toast.makeText(baseContext,getString(R.string.qbank_nonetwork_toast),Toast.LENGTH_SHORT).show()

            }
            R.id.qbank_tv_na_allresolution -> reportViewModel.jumpAllresolution(baseContext,paperId.toString(),userPaperId,paperSource,classId,null)
            R.id.qbank_tv_na_wrongresolution -> reportViewModel.jumpWrongresolution(baseContext,paperId.toString(),userPaperId,paperSource,classId,null)
        }
    }


    private fun setFontFace() {
        findViewById<TextView>(R.id.qbank_tv_r_rate_rightrate).typeface = tfPro //正确率
        findViewById<TextView>(R.id.qbank_tv_r_rate_rightratesymbol).typeface = tfPro //%
        findViewById<TextView>(R.id.qbank_tv_na_s_diff).typeface = tfPro //难度
    }


    /**
     * Sets a small initial progress value so the ring shows something before reportObserver sets
     * the real value from getBarProgress.
     */
    private fun setProgressStyle() {
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).setOutLineColor(0)
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).setProgressColor(Color.BLACK)
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).setProgressLineWidth(SizeUtils.dp2px(13f)) //设置线的宽度
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).progressType = QbankCircleShadeProgressbar.ProgressType.COUNT
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).setProgress(0.02f)
    }

    //折线图部分
    lateinit var leftAxis: YAxis
    lateinit var xAxis: XAxis



    /**
     * 设置变化曲线
     */
    fun setLineChartProperty() {
        // The chart is display-only: touch is disabled and it has no description, legend or right
        // axis.
        findViewById<LineChart>(R.id.qbank_lc_na_line).setGridBackgroundColor(0)
        findViewById<LineChart>(R.id.qbank_lc_na_line).setTouchEnabled(false)

        findViewById<LineChart>(R.id.qbank_lc_na_line).description.setEnabled(false)

        // if disabled, scaling can be done on x- and y-axis separately
        findViewById<LineChart>(R.id.qbank_lc_na_line).setPinchZoom(true)

        findViewById<LineChart>(R.id.qbank_lc_na_line).setNoDataText("暂无数据")

        xAxis = findViewById<LineChart>(R.id.qbank_lc_na_line).xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setTextSize(12f)

        xAxis.setTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_09))

        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        xAxis.setAxisLineWidth(0f)
        xAxis.setAxisLineColor(-1)
        // The X range is fixed at 1 to 5 with exactly five labels, matching the 1-based x values
        // from setLineChartData, so a five-item list fills the axis exactly.
        xAxis.setAxisMinimum(1f)
        xAxis.setAxisMaximum(5f)
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.setYOffset(10f)
        xAxis.setXOffset(10f)
        xAxis.setLabelCount(5, true)

        // Kept in a field because setLineChartData later changes its maximum for each data set.
        val leftAxis = findViewById<LineChart>(R.id.qbank_lc_na_line).axisLeft
        this.leftAxis = leftAxis //左边Y轴
        leftAxis.setDrawAxisLine(false)
        this.leftAxis.setDrawGridLines(true)
        this.leftAxis.setTextColor(0)
        this.leftAxis.setDrawLabels(false)
        this.leftAxis.setSpaceTop(30f)
        // With six forced labels and the range 0 to ydataResult, the dashed grid lines fall at 0,
        // 20, 40, 60, 80 and 100 for the default maximum of 100; the labels themselves stay
        // hidden.
        this.leftAxis.setLabelCount(6, true)
        this.leftAxis.setDrawTopYLabelEntry(true)
        this.leftAxis.setInverted(false)
        this.leftAxis.setGridColor(baseContext.resources.getColor(R.color.qbank_c_cfcfcf))
        this.leftAxis.enableGridDashedLine(10f, 10f, 0f)
        // y range from 0 up to ydataResult
        this.leftAxis.setAxisMaximum(ydataResult)
        this.leftAxis.setAxisMinimum(0f)

        val rightAxis = findViewById<LineChart>(R.id.qbank_lc_na_line).axisRight
        rightAxis.setEnabled(false)

        val legend = findViewById<LineChart>(R.id.qbank_lc_na_line).legend
        legend.setEnabled(false)
    }

    /**
     * Maps each rate to an entry at its 1-based position, so correct values 60, 75 and 80 become
     * points (1,60), (2,75) and (3,80); the chart's existing data set is updated in place, or a
     * new styled one is created on the first call.
     */
    fun setLineChartData(rateList: List<ReportEntity.Correc>) {
        val values = ArrayList<Entry>()

        for (i in rateList.indices) {
            values.add(Entry((i + 1).toFloat(), rateList[i].correct))
        }

        // Set before the data is applied or refreshed so the new maximum is used in the same
        // layout pass.
        leftAxis.setAxisMaximum(reportViewModel.computerMaxY(rateList))

        if (findViewById<LineChart>(R.id.qbank_lc_na_line).data != null &&
            findViewById<LineChart>(R.id.qbank_lc_na_line).data!!.getDataSetCount() > 0
        ) {
            // the chart already holds a data set: only refresh it
            val rateSet = findViewById<LineChart>(R.id.qbank_lc_na_line).data!!.getDataSetByIndex(0) as LineDataSet
            // Replacing the values alone does not rescale the chart; both notify calls are needed
            // to recompute the data bounds and the chart layout.
            rateSet.setValues(values)
            (findViewById<LineChart>(R.id.qbank_lc_na_line).data as LineData).notifyDataChanged()
            findViewById<LineChart>(R.id.qbank_lc_na_line).notifyDataSetChanged()

        } else {
            // create a dataset and give it a type
            val rateSet = LineDataSet(values, "DataSet 1")
            rateSet.setAxisDependency(
                    YAxis.AxisDependency.LEFT)
            rateSet.setColor(baseContext.resources.getColor(R.color.qbank_daynight_report_15))
            rateSet.setCircleColor(baseContext.resources.getColor(R.color.qbank_daynight_report_03))
            rateSet.setLineWidth(1f)
            rateSet.setCircleRadius(2.5f)

            val data = LineData(rateSet)
            data.setValueTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_05))
            data.setValueTextSize(12f)
            // Point labels are drawn through PercentValueFormatter, in the value text colour and
            // size set just above.
            data.setValueFormatter(PercentValueFormatter())

            // set data
            findViewById<LineChart>(R.id.qbank_lc_na_line).data = data
            findViewById<LineChart>(R.id.qbank_lc_na_line).invalidate()
        }

    }


    /**
     * Recreates at most once per event while isRecreate is set, then removes the sticky event so
     * it is not delivered again to the recreated instance when it registers.
     */
    @Subscribe(sticky = true)
    fun onDayNightEvent(event: DayNightEntity) {
        if (!reportViewModel.isRecreate){
            reportViewModel.isRecreate = true
            recreate()
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Every report delivery replaces the share view in the container. shareView always points to
     * the newest one, which is what gets rendered for sharing.
     */
    fun shareImageViewCreate(report: ReportEntity){
        // Removing the previous view first keeps only one share view in the container.
        shareView?.let { findViewById<FrameLayout>(R.id.share_noai_view_content).removeView(it) }
        shareView = ShareReportNewUtils(mContext).getReportShareView(report,paperSource)
        findViewById<FrameLayout>(R.id.share_noai_view_content).addView(shareView)
    }

    /**
     * A failed image render is ignored, with no message to the user.
     */
    override fun onError(){}

    /**
     * Passes the rendered image path to the applet share action with an empty second argument.
     */
    override fun onSuccess(imgPath: String?) {
        QbankActionHelper.sendAppletShare(imgPath,"")
    }

    override fun onBackPressed() {
        thisFinish()
    }

    /**
     * When is3in1 is 1, starts QbankHomeNActivity before finishing; otherwise the activity only
     * finishes.
     */
    fun thisFinish(){
        if (is3in1 == 1){
            this.startActivity(Intent(this, QbankHomeNActivity::class.java))
        }
        finish()
    }
}
