/*
 * Shows the report for a submitted exam paper. The paper identifiers come from the launching
 * intent, and a report view model is asked to load the data. Three LiveData observers react to
 * what it publishes: a ReportEntity fills the score, progress ring, difficulty, knowledge list,
 * answer card and line chart; a boolean hides or shows the scrolling content; a busy flag opens a
 * retry dialog. Sharing attaches a view built from the latest report and, once ShareImgHelper
 * reports an image path through onSuccess, sends an applet share. A sticky day/night event
 * recreates the activity once, guarded by a flag kept in the view model.
 */
package com.evdanix.qbank.ui.report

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
import com.evdanix.qbank.adpater.report.QbankReportKnowOneAdapter
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.api.UserInfo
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
import com.evdanix.qbank.view.QbankServerBusyDialog
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.evdanix.qbank_transfer.QbankServerConfig
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.StackedValueFormatter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 功能：试卷报告
 */
class QbankExamReportActivity : QbankBaseActivity(), View.OnClickListener
    ,ShareListener{
    override fun getLayoutId(): Int = R.layout.nqbank_activity_examreport

    // Assigned in initViewModel and read in initBeforeView, onRetry and every observer, so
    // initViewModel has to run before any of them or the lateinit access throws.
    lateinit var reportViewModel: QbankReportViewModel
    // Gets the activity-scoped view model, which survives recreate(), and registers all three
    // observers with this activity as lifecycle owner before returning the model to the base
    // class.
    override fun initViewModel():QbankBaseViewModel{
        reportViewModel = ViewModelProviders.of(this@QbankExamReportActivity)[QbankReportViewModel::class.java]
        reportViewModel.reportLiveData.observe(this,reportObserver)
        reportViewModel.reportViewLiveData.observe(this,viewShowObserver)
        // When the busy flag is true, this opens a dialog whose refresh button reloads the report.
        reportViewModel.qbankServerBusyMaintainLivaData.observe(this, Observer {
            if(it!!){
                var dialog = QbankServerBusyDialog(this@QbankExamReportActivity)
                        .setRefreshListener(QbankServerBusyDialog.OnRefreshClickListener {
                    // Reads userPaperId when tapped, so after a report has arrived it uses the id
                    // taken from that report rather than the intent extra.
                    reportViewModel.getExamData(userPaperId!!)
                })
                dialog.show()
                // Setting the flag back to false means that a later redelivery of the latest
                // value, for example to a new observer after recreate, does not open the dialog
                // again; the false value itself is ignored above.
                reportViewModel.qbankServerBusyMaintainLivaData.value = false
            }
        })
        return reportViewModel
    }

    var paperId:String? = null
    // The default is always overwritten in initBeforeView; if the extra is missing it becomes
    // null, and the `!!` in getExamData calls then throws.
    var userPaperId:String?= "5d5263501680fa000150e491"
    // Stays -1 when the extra is absent; 5 and 16 pick special report titles in initAfterView, and
    // 1 and 18 pick task 14 in the report observer.
    var paperSource:Int = -1
    var paperName:String? = null
    // When it is 1, leaving the report through back or the back button starts QbankHomeNActivity
    // before finishing.
    private var is3in1:Int=0
    // Reads the extras, loads the bold font that setFontFace applies later, starts the report
    // load, and creates the adapter before initView attaches it to the list.
    override fun initBeforeView(savedInstanceState: Bundle?) {
        userPaperId = intent.getStringExtra("QBANK_USERPAPERNUMBER")
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE",-1)
        paperName = intent.getStringExtra("QBANK_PAPER_NAME")
        is3in1 = intent.getIntExtra("QBANK_IS_3IN1", 0)
        mgr= assets//应用程序的管理器
        tfPro = Typeface.createFromAsset(mgr,"fonts/Qbank-DINPro-Bold.otf")//根据路径得到Typeface
        reportViewModel.getExamData(userPaperId!!)
        knowOneAdapter = QbankReportKnowOneAdapter()
        knowOneAdapter.setpaperSource(paperSource)
        // Paired with unregister in onDestroy; because onDayNightEvent is sticky, a day/night
        // event posted earlier is delivered as soon as this runs.
        EventBus.getDefault().register(this@QbankExamReportActivity)
        //分享
        shareImgHelper = ShareImgHelper(mContext, this)
    }

    // Reloads with the current userPaperId, which is the intent value until a report replaces it.
    override fun onRetry() {
        super.onRetry()
        reportViewModel.getExamData(userPaperId!!)
    }

    override fun initView(view: View?) {
        // The guide overlay stays visible until the user taps it once; the tap stores "reportguid"
        // in the "qbank-setting" preferences, which getStatusBarColor also reads.
        if(!SPUtils.getInstance("qbank-setting").getBoolean("reportguid",false)){
            findViewById<QbankReportGuidView>(R.id.qbank_gui_exam).visibility = View.VISIBLE
        }
        setFontFace()//字体
        setProgressStyle()//得分比
        var layoutmanager = LinearLayoutManager(baseContext
                , RecyclerView.VERTICAL,false)
        findViewById<RecyclerView>(R.id.qbank_rv_e_knowlist).layoutManager = layoutmanager
        findViewById<RecyclerView>(R.id.qbank_rv_e_knowlist).adapter = knowOneAdapter
        // The list sits inside the report's NestedScrollView, so its own nested scrolling is
        // turned off and the outer view does the scrolling.
        findViewById<RecyclerView>(R.id.qbank_rv_e_knowlist).isNestedScrollingEnabled = false
        findViewById<QbankAnswerCardView>(R.id.qbank_qv_e_cardview).setPaperStatus(100)
    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.qbank_ll_e_back).setOnClickListener {
            thisFinish()
        }
        //点击分享
        findViewById<LinearLayout>(R.id.qbank_ll_e_share).setOnClickListener {
            // With no network only a toast is shown. When the server config is open, an image is
            // shared only if a report has already produced shareView; otherwise the share request
            // goes through QbankActionHelper.
            if(NetworkUtils.isConnected()){
                if(QbankServerConfig.getInstance(this).isOpen()){
                    if(shareView!=null){
                        //分享图片
                        shareImgHelper.shareImage(shareView!!,"share_report_img.png")
                    }
                }else{
                    QbankActionHelper.sendShareRequest(this,"SHARE_SOURCE_QBANK_REPORT")
                }
            }else{
                Toast.makeText(baseContext,getString(R.string.qbank_nonetwork_toast),Toast.LENGTH_SHORT).show()
            }
        }
        findViewById<TextView>(R.id.qbank_tv_e_a_goon).setOnClickListener(this)//继续做题
        findViewById<TextView>(R.id.qbank_tv_e_acenter_goon).setOnClickListener(this)//继续做题（中）
        findViewById<TextView>(R.id.qbank_tv_e_a_consoult).setOnClickListener(this)//添加辅导员
        findViewById<QbankAnswerCardView>(R.id.qbank_qv_e_cardview).setOnItemClickListener(object : QbankAnswerCardView.OnItemClickListener2{
            override fun onItemClick(view: View, position: Int, entity: TitleEntity?) {
                // Before any report arrives, paperId is null and paperId.toString() passes the
                // text "null".
                reportViewModel.jumCardResolution(baseContext,entity!!.titleId,
                        paperId.toString(), userPaperId, paperSource, 0, null)
            }
        })//点击答题卡条目
        findViewById<TextView>(R.id.qbank_tv_e_allresolution).setOnClickListener(this)//全部解析
        findViewById<TextView>(R.id.qbank_tv_e_wrongresolution).setOnClickListener(this)//错题解析
        findViewById<QbankReportGuidView>(R.id.qbank_gui_exam).setOnClickListener {
            // Hiding the guide also switches the status bar to the normal report colour and saves
            // the flag, so initView and getStatusBarColor skip the overlay from then on.
            findViewById<QbankReportGuidView>(R.id.qbank_gui_exam).visibility = View.GONE
            mImmersionBar.statusBarColor(R.color.qbank_daynight_report_11).init()
            SPUtils.getInstance("qbank-setting").put("reportguid",true)
        }
    }
    lateinit var knowOneAdapter:QbankReportKnowOneAdapter
    lateinit var tfPro: Typeface
    lateinit var mgr: AssetManager
    /**
     * 分值大小
     */
    var ydataResult = 100.0F

    // Both axes are assigned in setLineChartProperty; setLineChartData sets leftAxis's maximum, so
    // the chart has to be configured before any data is drawn.
    lateinit var xAxis: XAxis
    lateinit var leftAxis: YAxis

    // Each view is null-checked before release; unregistering here pairs with the register in
    // initBeforeView.
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this@QbankExamReportActivity)
        if(findViewById<LineChart>(R.id.qbank_lc_e_line)!=null){
            findViewById<LineChart>(R.id.qbank_lc_e_line).destroyDrawingCache();
            findViewById<LineChart>(R.id.qbank_lc_e_line).clearAllViewportJobs();
        }
        if(findViewById<QbankAnswerCardView>(R.id.qbank_qv_e_cardview)!=null){
            //答题卡销毁
            findViewById<QbankAnswerCardView>(R.id.qbank_qv_e_cardview).destroy()
        }
        //释放圆形进度条资源
        if(findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_score_progressbr)!=null){
            findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_score_progressbr).release()
        }
    }
    var reportName:String = ""
    override fun initAfterView(){
        // Chosen once from paperSource: 5 and 16 get their own title prefixes, and every other
        // value, including the -1 default, gets the third; the report observer puts the prefix
        // before the paper name.
        when(paperSource){
            5-> reportName = "内部押题卷："
            16-> reportName = "绝密押题卷："
            else->reportName= "历年真题卷："
        }
        //初始化图表
        setLineChartProperty()
    }

    override fun getStatusBarColor(): Int {
        // While the guide overlay has not been dismissed, the status bar uses the dark overlay
        // colour so it blends with the guide.
        if(!SPUtils.getInstance("qbank-setting").getBoolean("reportguid",false)){
            return R.color.qbank_a_99000000
        }
        return R.color.qbank_daynight_report_11
    }

    // Consult and both continue buttons need a network connection and otherwise show a toast; the
    // two resolution buttons open their screens without any network check.
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.qbank_tv_e_a_consoult->{
                if(NetworkUtils.isConnected()){
                    QbankActionHelper.sendConsultRequest(reportViewModel.getConsultPosition(paperSource))
                }else{
                    Toast.makeText(baseContext,getString(R.string.qbank_nonetwork_toast),Toast.LENGTH_SHORT).show()
                }
            }
            R.id.qbank_tv_e_a_goon,R.id.qbank_tv_e_acenter_goon->{
                if(NetworkUtils.isConnected()){
                    // QBANK_WORK_CLASS is read from the intent on each tap (-1 if absent), and the
                    // report finishes after the jump so back does not return here.
                    reportViewModel.jumpGoonWork(baseContext, paperId.toString(),
                            userPaperId,
                            paperSource, 0, null, paperName,
                            intent.getIntExtra("QBANK_WORK_CLASS", -1),is3in1)
                    finish()
                }else{
                    Toast.makeText(baseContext,getString(R.string.qbank_nonetwork_toast),Toast.LENGTH_SHORT).show()
                }
            }
            // Like the wrong-answer button, this passes the report's paperId and userPaperId;
            // before a report arrives the paperId text is "null".
            R.id.qbank_tv_e_allresolution->{
                reportViewModel.jumpAllresolution(baseContext,paperId.toString(), userPaperId
                        , paperSource, 0,null)
            }
            R.id.qbank_tv_e_wrongresolution->{
                reportViewModel.jumpWrongresolution(baseContext, paperId.toString(),
                        userPaperId, paperSource, 0, null)
            }
        }
    }
    // tfPro must already be loaded by initBeforeView, or the lateinit access throws.
    private fun setFontFace() {
        findViewById<TextView>(R.id.qbank_tv_r_score).typeface = tfPro
        findViewById<TextView>(R.id.qbank_tv_r_score_point).typeface = tfPro
        findViewById<TextView>(R.id.qbank_tv_r_score_decimal).typeface = tfPro
        findViewById<TextView>(R.id.qbank_tv_e_s_diff).typeface = tfPro
    }
    private fun setProgressStyle() {
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_score_progressbr).setOutLineColor(Color.alpha(1))
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_score_progressbr).setProgressColor(Color.BLACK)
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_score_progressbr).setProgressLineWidth(SizeUtils.dp2px(13F))
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_score_progressbr).setProgressType(QbankCircleShadeProgressbar.ProgressType.COUNT)//设置进度显示方式
        // Starts the ring at a small fixed value; the report observer replaces it with the
        // progress the view model computes from the score.
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_score_progressbr).setProgress(0.02f)
    }

    /**
     * 配置图表属性
     */
    fun setLineChartProperty() {
        // Sets up the look of the line chart once; the data comes later from setLineChartData,
        // which only changes leftAxis's maximum and the data set.
        findViewById<LineChart>(R.id.qbank_lc_e_line).setGridBackgroundColor(Color.TRANSPARENT)//网格背景色
        // All touch gestures are off, so the chart only displays values.
        findViewById<LineChart>(R.id.qbank_lc_e_line).setTouchEnabled(false)//触屏事件
        findViewById<LineChart>(R.id.qbank_lc_e_line).description.setEnabled(false)//描述
        findViewById<LineChart>(R.id.qbank_lc_e_line).setPinchZoom(true)//双指操作图表
        findViewById<LineChart>(R.id.qbank_lc_e_line).setNoDataText("暂无数据")

        xAxis = findViewById<LineChart>(R.id.qbank_lc_e_line).getXAxis()//x轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setTextSize(12f)
        xAxis.setTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_09))

        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        xAxis.setAxisLineWidth(0f)
        xAxis.setAxisLineColor(-1)
        // The x range is fixed at 1 to 5 with exactly five labels, whatever the list size;
        // setLineChartData places the n-th value at x = n, so the first five values map onto these
        // labels.
        xAxis.setAxisMinimum(1f)
        xAxis.setAxisMaximum(5f)
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.setYOffset(10f)
        xAxis.setXOffset(10f)
        xAxis.setLabelCount(5, true)//设置标签数量

        leftAxis = findViewById<LineChart>(R.id.qbank_lc_e_line).getAxisLeft()//左侧图表轴
        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawGridLines(true)
        // The left axis shows no labels and no axis line, only dashed grid lines; the minimum is
        // fixed at 0, and the maximum is set per report in setLineChartData.
        leftAxis.setTextColor(0)
        leftAxis.setDrawLabels(false)
        leftAxis.setSpaceTop(30f)
        leftAxis.setLabelCount(6, true)//设置标签数量
        leftAxis.setDrawTopYLabelEntry(true)
        leftAxis.setInverted(false)
        leftAxis.setGridColor(baseContext.resources.getColor(R.color.qbank_c_cfcfcf))
        // Dashes of 10 with gaps of 10 and no phase; with six forced labels the grid shows six
        // evenly spaced lines from 0 to the maximum.
        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        leftAxis.setAxisMinimum(0f)

        //右侧轴
        val axisRight = findViewById<LineChart>(R.id.qbank_lc_e_line).getAxisRight()
        // Only the left axis is used, and the legend is hidden because the chart has a single data
        // set.
        axisRight.setEnabled(false)
        //值表示的标签
        val l1 = findViewById<LineChart>(R.id.qbank_lc_e_line).getLegend()
        l1.setEnabled(false)
    }

    /**
     * 图表的数据处理
     */
    fun setLineChartData(rateList:List<ReportEntity.Correc>) {
        //获取x_y轴的数据
        val values = ArrayList<Entry>()
        // Turns the rates into chart points, sets the y maximum, then either swaps the values into
        // the existing data set or, on the first call, builds a styled data set. For an empty
        // list, lastX is -1 and no points are added.
        val lastX = rateList.size - 1
        if(lastX>=0){
            for (i in 0 .. lastX) {
                val rate = rateList[i].correct
                // The index is shifted by one to match the x axis's 1 to 5 range: correct values
                // [60, 72.5] become points (1, 60) and (2, 72.5).
                val x = i + 1.0f
                val y = rate.toFloat()
                values.add(Entry(x, y))
            }
        }

        // The y maximum comes from the view model for each new list, so the dashed grid rescales
        // even on the update path below.
        leftAxis.setAxisMaximum(reportViewModel.computerMaxY(rateList))

        // When the chart already holds a data set, its values are replaced, the chart is refreshed
        // and the method returns.
        if (findViewById<LineChart>(R.id.qbank_lc_e_line).data != null) {
            val set1: LineDataSet
            //获得报表拥有的数据集的数目
            if (findViewById<LineChart>(R.id.qbank_lc_e_line).data.getDataSetCount() > 0) {
                // The first data set is the one built in the fresh path below, so the cast to
                // LineDataSet holds for charts filled by this method.
                set1 = findViewById<LineChart>(R.id.qbank_lc_e_line).data.getDataSetByIndex(0) as LineDataSet
                set1.setValues(values)
                findViewById<LineChart>(R.id.qbank_lc_e_line).data.notifyDataChanged()//通知改变
                findViewById<LineChart>(R.id.qbank_lc_e_line).notifyDataSetChanged()
                return
            }
        }
        //声明了一个LineDataSet对象
        val set1 = LineDataSet(values, "DataSet 1")//可以理解它是数据的集合
        // 设置set1的值
        set1.setAxisDependency(YAxis.AxisDependency.LEFT)//按左侧轴
        // Reached only when the chart has no data yet or its data holds no sets; styling is
        // applied once here and kept by later updates.
        set1.setColor(baseContext.resources.getColor(R.color.qbank_daynight_report_15))
        set1.setCircleColor(baseContext.resources.getColor(R.color.qbank_daynight_report_03))
        set1.setLineWidth(1.0f)
        set1.setCircleRadius(2.5f)
        //线上的值
        val data = LineData(set1)
        data.setValueTextColor(baseContext.resources.getColor(R.color.qbank_daynight_report_05))
        data.setValueTextSize(12f)
        // Each point label shows its value with one decimal place followed by the unit suffix.
        data.setValueFormatter(StackedValueFormatter(true, "分", 1))
        findViewById<LineChart>(R.id.qbank_lc_e_line).setData(data)
        // 刷新报表->生成报表
        findViewById<LineChart>(R.id.qbank_lc_e_line).invalidate()
    }

    override fun onError() { }

    // Clearing the flag after the activity is visible again lets a later day/night event recreate
    // it once more.
    override fun onResume() {
        super.onResume()
        reportViewModel.isRecreate = false
    }
    // The flag lives in the view model and so survives recreate(); when the new instance registers
    // and receives the sticky event again, the flag stops a second recreate.
    @Subscribe(sticky = true)
    fun onDayNightEvent(dayNightEntity: DayNightEntity){
        if(!reportViewModel.isRecreate){
            reportViewModel.isRecreate = true
            recreate()
        }
        // Removing the sticky event means later registrations, such as after recreate and
        // onResume, do not receive it again.
        EventBus.getDefault().removeStickyEvent(dayNightEntity)
    }

    // Created in initBeforeView with this activity as its ShareListener, so a finished image comes
    // back through onSuccess.
    lateinit var shareImgHelper: ShareImgHelper
    // The applet page path carries the current userPaperId, paperSource as pageType, modelType=1,
    // the sku code and the user id.
    override fun onSuccess(imgPath: String?) {
        //小程序分享
        QbankActionHelper.sendAppletShare(
                imgPath,
                "tiku/report/report?userPaperId="+userPaperId+"&pageType="+paperSource+"&modelType=1&skuId="+AppInfo.skuCode+
                        "&userId="+UserInfo.userId+"&is_share=true")
    }

    override fun onBackPressed() {
        thisFinish()
    }
    // Used by back press and the back button, so both leave the same way; is3in1 == 1 opens the
    // home screen before this report closes.
    fun thisFinish(){
        if(is3in1==1){
            startActivity(Intent(this@QbankExamReportActivity, QbankHomeNActivity::class.java))
        }
        finish()
    }

    /**
     * 监听报告返回
     */
    var reportObserver = Observer<ReportEntity>{ reportEntity ->
        if (reportEntity != null) {
            // Ignores a null report. Otherwise it first stores the report's paperId and
            // userPaperId, which later retries, navigation and the share path use, then builds the
            // share view and fills every section.
            this.paperId = reportEntity.id
            this.userPaperId  =  reportEntity.userPaperId
            //给分享页面赋值
            shareImageViewCreate(reportEntity)
            findViewById<TextView>(R.id.qbank_tv_e_type).setText(reportName+reportEntity.name)
            findViewById<TextView>(R.id.qbank_tv_e_time).setText("交卷时间："+ TimeUtils.millis2String(reportEntity.recordTime))
            // The score's string form is passed to two view-model helpers that give the text for
            // the main score view and for the decimal view.
            findViewById<TextView>(R.id.qbank_tv_r_score).setText(reportViewModel.getScoreNum(reportEntity.correct.toString()))
            //判断小数点
            findViewById<TextView>(R.id.qbank_tv_r_score_decimal).setText(reportViewModel.getScoreDecimal(reportEntity.correct.toString()))
            // Replaces the small starting progress set in setProgressStyle.
            findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_score_progressbr).setProgress(reportViewModel.getBarProgressByscore(reportEntity))
            findViewById<TextView>(R.id.qbank_tv_e_maxscore).setText(reportViewModel.wipeOutScoreZore(reportEntity.maxCorrect.toString()))
            findViewById<TextView>(R.id.qbank_tv_e_ascore).setText(reportViewModel.wipeOutScoreZore(reportEntity.avgCorrect.toString()))
            findViewById<TextView>(R.id.qbank_tv_e_overstudent).setText(ViewStatusUtils.formatPercent(reportEntity.overcome)+"%")
            findViewById<TextView>(R.id.qbank_tv_e_s_diff).setText(reportEntity.difficulty.toString())
            findViewById<ImageView>(R.id.qbank_iv_e_s_nan).setImageResource(reportViewModel.getDifficultyIcon(reportEntity.difficulty))
            // Either only the centred continue button is shown, or the consult button and the
            // right-side continue button are; the guide overlay is placed against whichever
            // continue button is visible.
            if(reportViewModel.consultIsShow(reportEntity.correct)){
                findViewById<TextView>(R.id.qbank_tv_e_acenter_goon).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.qbank_tv_e_a_consoult).setVisibility(View.GONE)
                findViewById<TextView>(R.id.qbank_tv_e_a_goon).setVisibility(View.GONE)
                findViewById<QbankReportGuidView>(R.id.qbank_gui_exam).setPositionY(findViewById<TextView>(R.id.qbank_tv_e_acenter_goon),QbankReportGuidView.getRateCenterType())
            }else{
                findViewById<TextView>(R.id.qbank_tv_e_acenter_goon).setVisibility(View.GONE)
                findViewById<TextView>(R.id.qbank_tv_e_a_consoult).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.qbank_tv_e_a_goon).setVisibility(View.VISIBLE)
                findViewById<QbankReportGuidView>(R.id.qbank_gui_exam).setPositionY(findViewById<TextView>(R.id.qbank_tv_e_a_goon),QbankReportGuidView.getRateRightType())
            }
            // A null or empty knowledge list hides only the section heading; the adapter is not
            // updated.
            if(reportEntity.pointInfos!=null&&reportEntity.pointInfos.size>0){//知识点
                knowOneAdapter.updateData(reportEntity.pointInfos)
            }else{
                findViewById<TextView>(R.id.qbank_tv_e_know).setVisibility(View.GONE)
            }
            //刷新答题卡
            findViewById<QbankAnswerCardView>(R.id.qbank_qv_e_cardview).setCardDataReport(reportEntity.answerSheetList)
            //刷新折线图
            val correctArr = reportEntity.correctArr
            // setLineChartData is called only with a non-empty list; otherwise the chart and its
            // container are hidden.
            if(correctArr != null && !correctArr.isEmpty()){
                setLineChartData(correctArr)
            }else{
                findViewById<LineChart>(R.id.qbank_lc_e_line).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.qbank_cl_e_line).setVisibility(View.GONE)
            }
            // The wrong-answer button is enabled and coloured as active only when errorCount is
            // above zero; at zero it is disabled and greyed.
            if(reportEntity.errorCount>0){
                findViewById<TextView>(R.id.qbank_tv_e_wrongresolution).isEnabled = true
                findViewById<TextView>(R.id.qbank_tv_e_wrongresolution).setBackgroundColor(
                        baseContext.resources.getColor(R.color.qbank_daynight_report_04))
                findViewById<TextView>(R.id.qbank_tv_e_wrongresolution).setTextColor(
                        baseContext.resources.getColor(R.color.qbank_c_ffffff))
            }else{
                findViewById<TextView>(R.id.qbank_tv_e_wrongresolution).isEnabled = false
                findViewById<TextView>(R.id.qbank_tv_e_wrongresolution).setBackgroundColor(
                        baseContext.resources.getColor(R.color.qbank_c_d4d4d4))
                findViewById<TextView>(R.id.qbank_tv_e_wrongresolution).setTextColor(
                        baseContext.resources.getColor(R.color.qbank_c_909399))
            }
            //积分上报
            if(paperSource==1||paperSource==18){
                // Runs on every delivered report: sources 1 and 18 report task 14, and every other
                // source reports task 10.
                IntegralAExportHelper.getInstance().checkCompleteTask(14)
            }else{
                IntegralAExportHelper.getInstance().checkCompleteTask(10)
            }
        }
    }
    // Stays null until the first report arrives, which is why the share click checks it before
    // sharing an image.
    var shareView :View? = null
    /**
     * 创建分享图片
     */
    fun shareImageViewCreate(report:ReportEntity){
        // The new view is built from this report and the current paperSource; a
        // ShareReportNewUtils instance is made for each call.
        var shareUtils = ShareReportNewUtils(mContext)
        if(shareView!=null){
            // Removing the old view before adding the new one leaves only one share view in the
            // container.
            findViewById<FrameLayout>(R.id.share_exam_view_content).removeView(shareView)
        }
        shareView = shareUtils.getReportShareView(report,paperSource)
        // Each delivered report replaces the previous share view in this container, and shareView
        // keeps only the latest one.
        findViewById<FrameLayout>(R.id.share_exam_view_content).addView(shareView)
    }

    /**
     * 试卷视图
     */
    var viewShowObserver = Observer<Boolean>{ result->
        if(result!=null){
            // True hides the report's scroll content and false shows it; a null value changes
            // nothing.
            if(result){
                findViewById<NestedScrollView>(R.id.qbank_nsv_report_exam).setVisibility(View.GONE)
            }else{
                findViewById<NestedScrollView>(R.id.qbank_nsv_report_exam).setVisibility(View.VISIBLE)
            }
        }
    }
}
