/*
 * Shows the report for one submitted paper, identified by intent extras. QbankReportViewModel
 * loads it and the activity fills its text fields, progress ring, two point lists, answer card and
 * correctness line chart from the ReportEntity it observes. The setup steps must run in a fixed
 * order. reportViewModel is assigned in initViewModel and used in initBeforeView, which also
 * creates the adapters. initView attaches those adapters, and initAfterView creates leftAxis,
 * which setLineChartData needs. Each report also rebuilds an off-screen share view for the share
 * button. A sticky day/night event recreates the screen at most once per resume, guarded by a flag
 * kept in the view model.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.evdanix.module_frame.integral.IntegralAExportHelper
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.report.QbankReportGraspAdapter
import com.evdanix.qbank.adpater.report.QbankReportKnowOneAdapter
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.event.DayNightEntity
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.ui.home.QbankHomeNActivity
import com.evdanix.qbank.ui.report.view.QbankCircleShadeProgressbar
import com.evdanix.qbank.ui.report.view.QbankReportGuidView
import com.evdanix.qbank.ui.report.viewmodel.QbankReportViewModel
import com.evdanix.qbank.utils.QbankActionHelper
import com.evdanix.qbank.utils.ViewStatusUtils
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
import com.trello.rxlifecycle2.LifecycleProvider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 *
 * @ClassName:      QbankAIReportActivity
 * @Description:     AI报告
 */

class QbankAIReportActivity : QbankBaseActivity(), View.OnClickListener, ShareListener {

    /**
     * Assigned in initViewModel and read by initBeforeView, so initViewModel has to run first or
     * this lateinit property throws on access.
     */
    lateinit var reportViewModel: QbankReportViewModel

    /**
     * Created in initBeforeView and attached in initView. reportObserver fills it from pointInfos,
     * so it must exist before the first report is delivered.
     */
    lateinit var knowOneAdapter: QbankReportKnowOneAdapter

    /**
     * Filled from pointInfosForAi by reportObserver with setNewData, which swaps in the whole
     * list.
     */
    lateinit var graspAdapter: QbankReportGraspAdapter

    lateinit var mgr: AssetManager//字体的管理器

    /**
     * Loaded from an asset font in initBeforeView and applied to three number views by
     * setFontFace.
     */
    lateinit var tfPro: Typeface//字体样式

    /**
     * Assigned in setLineChartProperty, which runs from initAfterView.
     */
    lateinit var xAxis: XAxis//x轴

    /**
     * Assigned in setLineChartProperty. setLineChartData writes its maximum, so chart data must
     * not arrive before initAfterView.
     */
    lateinit var leftAxis: YAxis//左边y轴

    /**
     * Key for every getExamData call: the first load, onRetry and the server-busy dialog's
     * refresh.
     */
    var userPaperId: String = ""
    /**
     * The value -1 means the extra was absent. It picks the points task in reportObserver and is
     * forwarded to the adapter, the share view and every navigation call.
     */
    var paperSource: Int = -1
    var classId: Int = -1
    /**
     * Stays null when the extra is missing or is not a HashMap, because the cast uses as?.
     */
    var classInfo: HashMap<*, *>? = null
    /**
     * Set from each delivered report. Navigation calls pass paperId.toString(), which gives the
     * text "null" before any report has arrived.
     */
    var paperId: String? = null    //考试id
    /**
     * When 1, thisFinish opens QbankHomeNActivity before closing; the value is also forwarded to
     * jumpGoonWork.
     */
    private var is3in1: Int = 0

    /**
     * Null until the first report arrives; while null, the share button does nothing for a
     * logged-in user.
     */
    var shareView: View? = null
    lateinit var shareImgHelper: ShareImgHelper

    /**
     * Initial top of the left y axis. setLineChartData replaces it with
     * reportViewModel.computerMaxY once there is data.
     */
    var ydataResult: Float = 100f

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_aieport
    }

    override fun initViewModel(): QbankBaseViewModel {
        // ViewModelProviders keeps this instance across recreate(), which is why the isRecreate
        // flag used by onDayNightEvent can live here.
        reportViewModel = ViewModelProviders.of(this)[QbankReportViewModel::class.java]
        //绑定当前需要使用的ViewModel
        reportViewModel.reportLiveData.observe(this, reportObserver)
        reportViewModel.reportViewLiveData.observe(this, viewShowObserver)
        // On true, shows a dialog whose refresh reloads the same paper. The `it!!` throws if null
        // is ever posted.
        reportViewModel.qbankServerBusyMaintainLivaData.observe(this, Observer<Boolean> {
            if (it!!) {
                QbankServerBusyDialog(this).setRefreshListener(object : QbankServerBusyDialog.OnRefreshClickListener {
                    override fun onClick(dialog: DialogInterface) {
                        reportViewModel.getExamData(userPaperId)
                    }
                }).show()
                // Resetting to false stops LiveData from redelivering true, and so reopening the
                // dialog, when this observer is attached again, for example after recreate().
                reportViewModel.qbankServerBusyMaintainLivaData.value = false
            }
        })
        return reportViewModel
    }

    /**
     * Ignores null. For a report, it rebuilds the share view first, then fills every section of
     * the page. It runs again on each redelivery, including after recreate().
     */
    var reportObserver = Observer<ReportEntity> {
        if (it != null) {
            paperId = it.id
            shareImageViewCreate(it)
            findViewById<TextView>(R.id.qbank_tv_a_time).text = "交卷时间：" + TimeUtils.millis2String(it.recordTime)
            findViewById<TextView>(R.id.qbank_tv_r_rate_rightrate).text = ViewStatusUtils.formatPercent(it.correct)
            // The ring's progress value comes from the view model rather than directly from
            // it.correct.
            findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).progress = reportViewModel.getBarProgress(it)
            findViewById<TextView>(R.id.qbank_tv_a_maxscore).text = ViewStatusUtils.formatPercent(it.maxCorrect) + "%"
            findViewById<TextView>(R.id.qbank_tv_a_ascore).text = ViewStatusUtils.formatPercent(it.avgCorrect) + "%"
            findViewById<TextView>(R.id.qbank_tv_a_overstudent).text = ViewStatusUtils.formatPercent(it.overcome) + "%"
            findViewById<TextView>(R.id.qbank_tv_a_s_diff).text = it.difficulty.toString()

            findViewById<ImageView>(R.id.qbank_iv_a_s_nan).setImageResource(reportViewModel.getDifficultyIcon(it.difficulty))
            // Only the centered continue button is shown and the other two are hidden. The guide
            // overlay is then positioned against that visible button with the center guide type.
            findViewById<TextView>(R.id.qbank_tv_a_acenter_goon).visibility = View.VISIBLE
            findViewById<TextView>(R.id.qbank_tv_a_a_consoult).visibility = View.GONE
            findViewById<TextView>(R.id.qbank_tv_a_a_goon).visibility = View.GONE
            findViewById<QbankReportGuidView>(R.id.qbank_gui_ai).setPositionY(findViewById<TextView>(R.id.qbank_tv_a_acenter_goon), QbankReportGuidView.getCenterType())

            // A null list only hides the section title. The adapter keeps whatever rows it already
            // held from an earlier report.
            if (it.pointInfos != null) {
                knowOneAdapter.updateData(it.pointInfos)
            } else {
                findViewById<TextView>(R.id.qbank_tv_a_know).visibility = View.GONE
            }

            if (it.pointInfosForAi != null) {
                graspAdapter.setNewData(it.pointInfosForAi)
            } else {
                findViewById<TextView>(R.id.qbank_tv_a_grasp).visibility = View.GONE
            }
            findViewById<QbankAnswerCardView>(R.id.qbank_qv_a_cardview).setCardDataReport(it.answerSheetList)
            // The chart is drawn only when there is at least one correctness point; for null or
            // empty data, both the container and the chart are hidden.
            if (it.correctArr != null && it.correctArr.isNotEmpty()) {
                setLineChartData(it.correctArr)
            } else {
                findViewById<ConstraintLayout>(R.id.qbank_cl_ai_line).visibility = View.GONE
                findViewById<LineChart>(R.id.qbank_lc_a_line).visibility = View.GONE
            }
            //查看错题解析
            val tvWrongresolution = findViewById<TextView>(R.id.qbank_tv_a_wrongresolution)
            // With errorCount 0 or less, the button is disabled and greyed out, so its click
            // listener in onClick does not fire.
            if (it.errorCount > 0) {
                tvWrongresolution.isEnabled = true
                tvWrongresolution.setBackgroundColor(baseContext.resources.getColor(R.color.qbank_daynight_report_04))
                tvWrongresolution.setTextColor(baseContext.resources.getColor(R.color.qbank_c_ffffff))
            } else {
                tvWrongresolution.isEnabled = false
                tvWrongresolution.setBackgroundColor(baseContext.resources.getColor(R.color.qbank_c_d4d4d4))
                tvWrongresolution.setTextColor(baseContext.resources.getColor(R.color.qbank_c_909399))
            }
            // mark the points task for this paper source as completed
            if (paperSource == 1 || paperSource == 18) {
                IntegralAExportHelper.getInstance().checkCompleteTask(14)
            } else {
                IntegralAExportHelper.getInstance().checkCompleteTask(10)
            }
        }
    }

    /**
     * True hides the report's scroll view and false shows it again; null is ignored.
     */
    var viewShowObserver = Observer<Boolean> {
        it?.let {
            if (it) {
                findViewById<NestedScrollView>(R.id.qbank_nsv_report_ai).visibility = View.GONE
            } else {
                findViewById<NestedScrollView>(R.id.qbank_nsv_report_ai).visibility = View.VISIBLE
            }
        }
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {

        // The extra must be present, because a null result assigned to this non-null String makes
        // Kotlin throw here.
        userPaperId = intent.getStringExtra("QBANK_USERPAPERNUMBER")
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", -1)
        classId = intent.getIntExtra("QBANK_CLASS_ID", -1)
        classInfo = intent.getSerializableExtra("QBANK_CLASS_INFO") as? HashMap<*, *>
        is3in1 = intent.getIntExtra("QBANK_IS_3IN1", 0)

        mgr = assets
        tfPro = Typeface.createFromAsset(mgr, "fonts/Qbank-DINPro-Bold.otf")
        // The load starts before the adapters below exist. That works only if the observer is not
        // yet active, which LiveData ensures until the activity is started, provided this setup
        // runs in onCreate.
        reportViewModel.getExamData(userPaperId)
        knowOneAdapter = QbankReportKnowOneAdapter()
        knowOneAdapter.setpaperSource(paperSource)
        graspAdapter = QbankReportGraspAdapter()
        // Registering delivers any pending sticky DayNightEntity to onDayNightEvent straight away.
        EventBus.getDefault().register(this)
        // Passes this activity as the ShareListener, so onSuccess and onError receive the result
        // of shareImage.
        shareImgHelper = ShareImgHelper(mContext, this)
    }

    override fun onRetry() {
        super.onRetry()
        reportViewModel.getExamData(userPaperId)
    }

    override fun onResume() {
        super.onResume()
        // Clears the guard so the next day/night event can recreate again. Events arriving before
        // this, such as during the recreated instance's setup, are only removed.
        reportViewModel.isRecreate = false
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The null checks skip cleanup if the layout does not contain these views. Otherwise the
        // answer card is destroyed and pending chart viewport jobs are cleared.
        if (findViewById<QbankAnswerCardView>(R.id.qbank_qv_a_cardview) != null) {
            findViewById<QbankAnswerCardView>(R.id.qbank_qv_a_cardview).destroy()
        }
        if (findViewById<LineChart>(R.id.qbank_lc_a_line) != null) {
            findViewById<LineChart>(R.id.qbank_lc_a_line).clearAllViewportJobs()
        }
    }

    /**
     * The sticky event is removed after handling so the recreated activity, which registers again,
     * does not receive it and recreate in a loop.
     */
    @Subscribe(sticky = true)
    fun onDayNightEvent(entity: DayNightEntity) {
        if (!reportViewModel.isRecreate) {
            reportViewModel.isRecreate = true
            recreate()
        }
        EventBus.getDefault().removeStickyEvent(entity)
    }

    override fun initView(view: View?) {
        // The guide overlay is shown until "reportguid" is stored as true in the "qbank-setting"
        // preferences, which happens when the overlay is tapped.
        if (!SPUtils.getInstance("qbank-setting").getBoolean("reportguid", false)) {
            findViewById<QbankReportGuidView>(R.id.qbank_gui_ai).setImageResource(QbankReportGuidView.getRightType(), R.drawable.nqbank_report_guid_gorefesh_right)
            findViewById<QbankReportGuidView>(R.id.qbank_gui_ai).setImageResource(QbankReportGuidView.getCenterType(), R.drawable.nqbank_report_guid_gorefesh_center)
            findViewById<QbankReportGuidView>(R.id.qbank_gui_ai).visibility = View.VISIBLE
        }
        setFontFace()
        setProgressStyle()

        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews.
        val linearLayoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.qbank_rv_a_knowlist).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.qbank_rv_a_knowlist).adapter = knowOneAdapter
        val linearLayoutManager2 = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.qbank_rv_a_grasplist).layoutManager = linearLayoutManager2
        findViewById<RecyclerView>(R.id.qbank_rv_a_grasplist).adapter = graspAdapter

        findViewById<QbankAnswerCardView>(R.id.qbank_qv_a_cardview).setPaperStatus(100)

    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.qbank_ll_a_back).setOnClickListener(View.OnClickListener {
            thisFinish()
        })
        // Without network, shows a toast. When logged in, it shares the prebuilt shareView as an
        // image. When not logged in, it sends a share request through QbankActionHelper.
        findViewById<LinearLayout>(R.id.qbank_ll_a_share).setOnClickListener(View.OnClickListener {
            if (NetworkUtils.isConnected()) {
                if (QbankServerConfig.getInstance(this).isLogin) {
                    if (shareView != null) {
                        shareImgHelper.shareImage(shareView, "share_report_img.png")
                    }
                } else {
                    QbankActionHelper.sendShareRequest(this@QbankAIReportActivity as LifecycleProvider<*>, "SHARE_SOURCE_QBANK_REPORT")
                }
            } else {
                Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
            }

        })

        findViewById<TextView>(R.id.qbank_tv_a_a_consoult).setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_a_a_goon).setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_a_acenter_goon).setOnClickListener(this)
        findViewById<QbankAnswerCardView>(R.id.qbank_qv_a_cardview).setOnItemClickListener(object : QbankAnswerCardView.OnItemClickListener2 {
            override fun onItemClick(view: View, position: Int, node: TitleEntity?) {
                // Opens the explanation for the tapped question. A null node makes the `!!` throw.
                reportViewModel.jumCardResolution(baseContext, node!!.titleId, paperId.toString(), userPaperId, paperSource, classId, classInfo)
            }
        })
        findViewById<TextView>(R.id.qbank_tv_a_allresolution).setOnClickListener(this)//所有解析
        findViewById<TextView>(R.id.qbank_tv_a_wrongresolution).setOnClickListener(this)//错题解析
        // Dismisses the guide for good: it hides the overlay, switches the status bar to the color
        // getStatusBarColor returns once the flag is set, then stores the flag.
        findViewById<QbankReportGuidView>(R.id.qbank_gui_ai).setOnClickListener(View.OnClickListener {
            findViewById<QbankReportGuidView>(R.id.qbank_gui_ai).visibility = View.GONE
            mImmersionBar.statusBarColor(R.color.qbank_daynight_report_11).init()
            SPUtils.getInstance("qbank-setting").put("reportguid", true)
        })

    }

    override fun initAfterView() {
        setLineChartProperty()
    }

    override fun getStatusBarColor(): Int {
        // While the guide is showing, the status bar uses a dimmed color that matches the overlay;
        // afterwards it uses the report color.
        return if (SPUtils.getInstance("qbank-setting").getBoolean("reportguid", false)) {
            R.color.qbank_daynight_report_11
        } else {
            R.color.qbank_a_99000000
        }
    }

    /**
     * Handles the consult, both continue buttons and the two explanation buttons. The consult and
     * continue actions need a network connection.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.qbank_tv_a_a_consoult -> {
                if (NetworkUtils.isConnected()) {
                    QbankActionHelper.sendConsultRequest("c_report")
                } else {
                    Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
                }
            }
            R.id.qbank_tv_a_a_goon,
            R.id.qbank_tv_a_acenter_goon -> {
                if (NetworkUtils.isConnected()) {
                    // QBANK_WORK_CLASS is read straight from the intent with -1 as the default.
                    // This activity closes after handing off to the next screen.
                    reportViewModel.jumpGoonWork(baseContext, paperId.toString(), userPaperId, paperSource, classId, classInfo, null, intent.getIntExtra("QBANK_WORK_CLASS", -1), is3in1)
                    finish()
                } else {
                    Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
                }
            }
            R.id.qbank_tv_a_allresolution -> {
                reportViewModel.jumpAllresolution(baseContext, paperId.toString(), userPaperId, paperSource, classId, classInfo)
            }
            R.id.qbank_tv_a_wrongresolution -> {
                reportViewModel.jumpWrongresolution(baseContext, paperId.toString(), userPaperId, paperSource, classId, classInfo)
            }
        }
    }

    //设置字体
    private fun setFontFace() {
        findViewById<TextView>(R.id.qbank_tv_r_rate_rightrate).typeface = tfPro
        findViewById<TextView>(R.id.qbank_tv_r_rate_rightratesymbol).typeface = tfPro
        findViewById<TextView>(R.id.qbank_tv_a_s_diff).typeface = tfPro
    }

    //初始化progress
    private fun setProgressStyle() {
        // Sets up the ring before any report arrives. reportObserver later overwrites the initial
        // small progress with the real value.
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).setOutLineColor(0)
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).setProgressColor(0xFF000000.toInt())
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).setProgressLineWidth(SizeUtils.dp2px(13f))
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).setProgressType(QbankCircleShadeProgressbar.ProgressType.COUNT)
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).progress = 0.02f
    }


    //line chart
    fun setLineChartProperty() {
        // Touch is disabled, so the chart is display only.
        findViewById<LineChart>(R.id.qbank_lc_a_line).setGridBackgroundColor(Color.TRANSPARENT)
        findViewById<LineChart>(R.id.qbank_lc_a_line).setTouchEnabled(false)
        findViewById<LineChart>(R.id.qbank_lc_a_line).description.setEnabled(false)

        findViewById<LineChart>(R.id.qbank_lc_a_line).setPinchZoom(true)
        findViewById<LineChart>(R.id.qbank_lc_a_line).setNoDataText("暂无数据")

        xAxis = findViewById<LineChart>(R.id.qbank_lc_a_line).xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setTextSize(12f)
        xAxis.setTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_09))
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        xAxis.setAxisLineWidth(0f)
        xAxis.setAxisLineColor(Color.WHITE)
        // Entries from setLineChartData start at x = 1. With the axis fixed to 1..5 and exactly
        // five forced labels, up to five results line up one per label.
        xAxis.setAxisMinimum(1f)
        xAxis.setAxisMaximum(5f)
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.setYOffset(10f)
        xAxis.setXOffset(10f)
        xAxis.setLabelCount(5, true)

        leftAxis = findViewById<LineChart>(R.id.qbank_lc_a_line).axisLeft
        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawGridLines(true)
        leftAxis.setTextColor(Color.TRANSPARENT)
        leftAxis.setDrawLabels(false)
        leftAxis.setSpaceTop(30f)
        // Six forced grid lines split the axis evenly. For example, 0..100 gives dashed lines at
        // 0, 20, 40, 60, 80 and 100, while the labels stay hidden.
        leftAxis.setLabelCount(6, true)
        leftAxis.setDrawTopYLabelEntry(true)
        leftAxis.setInverted(false)
        leftAxis.setGridColor(baseContext.resources.getColor(R.color.qbank_c_cfcfcf))
        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        leftAxis.setAxisMaximum(ydataResult)
        leftAxis.setAxisMinimum(0f)

        findViewById<LineChart>(R.id.qbank_lc_a_line).axisRight.setEnabled(false)
        findViewById<LineChart>(R.id.qbank_lc_a_line).legend.setEnabled(false)

    }

    /**
     * Builds one entry per result at x = index + 1. For example, corrects 60, 75 and 80 become
     * (1,60), (2,75) and (3,80). An empty list gives tm = -1 and no entries. It needs leftAxis
     * from setLineChartProperty.
     */
    fun setLineChartData(rateList: List<ReportEntity.Correc>) {

        var values = ArrayList<Entry>()
        val tm = rateList.size - 1
        if (tm >= 0) for (i in 0..tm) {
            values.add(Entry(i + 1f, rateList[i].correct))
        }

        leftAxis.setAxisMaximum(reportViewModel.computerMaxY(rateList))
        var set1: LineDataSet
        // If the chart already holds a data set, its values are replaced in place, and both the
        // data and the chart are notified so their ranges are recalculated.
        if (findViewById<LineChart>(R.id.qbank_lc_a_line).data != null && findViewById<LineChart>(R.id.qbank_lc_a_line).data.getDataSetCount() > 0) {
            set1 = findViewById<LineChart>(R.id.qbank_lc_a_line).data.getDataSetByIndex(0) as LineDataSet
            set1.setValues(values)
            findViewById<LineChart>(R.id.qbank_lc_a_line).data.notifyDataChanged()
            findViewById<LineChart>(R.id.qbank_lc_a_line).notifyDataSetChanged()
        } else {
            // The label is never shown because the legend is disabled. Values are printed through
            // PercentValueFormatter.
            set1 = LineDataSet(values, "DataSet 1")

            set1.setAxisDependency(YAxis.AxisDependency.LEFT)
            set1.setColor(baseContext.resources.getColor(R.color.qbank_daynight_report_15))
            set1.setCircleColor(baseContext.resources.getColor(R.color.qbank_daynight_report_03))
            set1.setLineWidth(1f)
            set1.setCircleRadius(2.5f)
            val dataSets = LineData(set1)
            dataSets.setValueTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_05))
            dataSets.setValueTextSize(12f)
            dataSets.setValueFormatter(PercentValueFormatter())
            findViewById<LineChart>(R.id.qbank_lc_a_line).data = dataSets
            findViewById<LineChart>(R.id.qbank_lc_a_line).invalidate()
        }
    }

    fun shareImageViewCreate(report: ReportEntity) {
        // The share view is built from the same report and paperSource and kept in shareView for
        // the share button. Each call replaces the previous view in share_ai_view_content.
        shareView?.let { findViewById<FrameLayout>(R.id.share_ai_view_content).removeView(it) }
        shareView = ShareReportNewUtils(mContext).getReportShareView(report, paperSource)
        findViewById<FrameLayout>(R.id.share_ai_view_content).addView(shareView)
    }

    /**
     * Forwards the saved share image's file path to the applet share.
     */
    override fun onSuccess(filePath: String) {
        QbankActionHelper.sendAppletShare(filePath, "")
    }

    override fun onError() {

    }

    /**
     * Back behaves like the back button in the layout, so 3-in-1 flows return to the home screen.
     */
    override fun onBackPressed() {
        thisFinish()
    }

    fun thisFinish() {
        // For is3in1 == 1, QbankHomeNActivity is started before this activity finishes.
        if (is3in1 == 1) {
            startActivity(Intent(this@QbankAIReportActivity, QbankHomeNActivity::class.java))
        }
        finish()
    }
}
