/*
 * Shows the report for one submitted practice paper. Intent extras supply the user-paper id,
 * source and related ids, and the view model is asked to load the report; its LiveData then feeds
 * reportObserver, which fills the score rings, counts, answer card, ability list, trend chart and
 * share view. Layout depends on paperSource in two stages: setReportProperty fixes panels, texts
 * and reportName up front, and reportObserver later picks the visible continue/consult buttons
 * from the loaded correct rate. Buttons lead to answer or analysis screens through QbankSkipApi,
 * to consult requests, or to share-image creation, whose result returns through onSuccess. A
 * sticky day/night event recreates the screen once, guarded by the view model's isRecreate flag,
 * which onResume clears.
 */
package com.evdanix.qbank.ui.report

import android.content.Intent
import android.content.res.AssetManager
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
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
import com.evdanix.qbank.adpater.report.QbankReportPowerAdapter
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.api.QbankSkipApi
import com.evdanix.qbank.api.UserInfo
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.event.DayNightEntity
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.ui.home.QbankHomeNActivity
import com.evdanix.qbank.ui.report.view.QbankCircleShadeProgressbar
import com.evdanix.qbank.ui.report.view.QbankPowerPop
import com.evdanix.qbank.ui.report.view.QbankReportGuidView
import com.evdanix.qbank.ui.report.viewmodel.QbankPractiesViewModel
import com.evdanix.qbank.ui.training.QbankTopicTrainingActivity
import com.evdanix.qbank.utils.ViewStatusUtils
import com.evdanix.qbank.utils.QbankActionHelper
import com.evdanix.qbank.utils.share.ShareImgHelper
import com.evdanix.qbank.utils.share.ShareListener
import com.evdanix.qbank.utils.share.ShareReportNewUtils
import com.evdanix.qbank.view.PercentValueFormatter
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.evdanix.qbank_transfer.QbankServerConfig
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus

/**
 * 练习报告
 */
class QbankPractiseReportActivity : QbankBaseActivity(),View.OnClickListener,ShareListener{
    //用户本次扣题id
    var userPaperId: String = ""

    //试卷来源
    var paperSource: Int = -1

    //报告接口回来的试卷id
    var paperId: String? = null

    //考试id
    var mExamId: Long = 0

    var ydataResult:Float = 100.0f

    //字体
    lateinit var mgr: AssetManager
    /**
     * Loaded from the bundled font asset in initBeforeView and applied only by setFontFace to the
     * numeric text views.
     */
    lateinit var tfPro: Typeface

    //报告数据
    lateinit var practiseViewModel: QbankPractiesViewModel
    /**
     * Built with this activity as its ShareListener, so createShareImage reports back through
     * onSuccess or onError below.
     */
    lateinit var shareImgHelper: ShareImgHelper
    /**
     * Assigned in setLineChartYaxis and read by setLineChartData to set the maximum, so
     * setLineChartProperty must run before the first report reaches the chart code, or this
     * lateinit access throws.
     */
    lateinit var  leftAxis:YAxis
    lateinit var  xAxis: XAxis
    /**
     * Map taken from the intent with userPaperId added; it is passed unchanged to every
     * QbankSkipApi navigation on this screen, and stays null when the extra is absent or not a
     * HashMap.
     */
    var txjxInfo: HashMap<String, Any>? = null
    lateinit var powerAdapter: QbankReportPowerAdapter
    /**
     * Created once in initBeforeView and only shown, at a computed position, when the ability
     * button is clicked.
     */
    lateinit var powerPop: QbankPowerPop

    /**
     * 练习类型名称前缀
     */
    var reportName: String = ""

     /**
     * 专项训练id
     */
    var mTopicId: Int = -1

    /**
     *  三合一标记，为1时返回首页
     */
    private var is3in1 = 0

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_practisereport
    }

    /**
     * Registers the three observers with this activity as lifecycle owner, then hands the view
     * model to the base class; practiseViewModel must be set here before initBeforeView, which
     * calls it.
     */
    public override fun initViewModel(): QbankBaseViewModel {
        practiseViewModel = ViewModelProviders.of(this).get(QbankPractiesViewModel::class.java)
        practiseViewModel.reportLiveData.observe(this,reportObserver)
        practiseViewModel.rpViewLiveData.observe(this,rpv)
        practiseViewModel.qbankServerBusyMaintainLivaData.observe(this, ServerBusyObserver(this))
        return practiseViewModel
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
        // The user-paper extra is required: a missing value makes the !! throw, so callers must
        // always put it in the intent.
        userPaperId = getIntent().getStringExtra("QBANK_USERPAPERNUMBER")!!
        mExamId = getIntent().getLongExtra("QBANK_EXAM_ID",0)
        // The safe cast yields null for any other type, and the ?.put then does nothing; otherwise
        // the deserialized map gains the userPaperId key for later navigation.
        txjxInfo = getIntent().getSerializableExtra("QBANK_TXJX_INFO") as? HashMap<String, Any>
        txjxInfo?.put("userPaperId", userPaperId)
        paperSource = getIntent().getIntExtra("QBANK_PAPER_SOURCE",-1)
        mTopicId = getIntent().getIntExtra("QBANK_TOPIC_ID",-1)
        is3in1 = getIntent().getIntExtra("QBANK_IS_3IN1", 0)
        mgr = getAssets()
        tfPro = Typeface.createFromAsset(mgr, "fonts/Qbank-DINPro-Bold.otf")
        powerAdapter = QbankReportPowerAdapter()
        // The request starts before the views are built; results arrive through the LiveData
        // observers, which only dispatch once the owner is started, so the views exist by then.
        practiseViewModel.getPractiesData(userPaperId)
        powerPop = QbankPowerPop(mContext)
        // The subscriber is sticky, so a DayNightEntity posted before registration is delivered
        // right here; onDestroy performs the matching unregister.
        EventBus.getDefault().register(this)
        shareImgHelper = ShareImgHelper(mContext,this)
    }

    /**
     * Decides whether the first-time guide overlay appears. Source 4 stores the seen flag at once,
     * so its guide never appears; source 24 skips the check entirely; every other source shows the
     * guide until the flag is stored by tapping it.
     */
    override fun initView(view: View?) {
        //引导页
        if (paperSource== 4){
            SPUtils.getInstance("qbank-setting").put("reportguid",true)
        }
        //改变状态栏颜色
        if (paperSource == 24){
            // Source 24 never shows the guide, so it switches straight to the report status-bar
            // colour instead of the dimmed one from getStatusBarColor.
            mImmersionBar.statusBarColor(R.color.qbank_daynight_report_11).init()
        }
        if(paperSource!=24 && !SPUtils.getInstance("qbank-setting").getBoolean("reportguid",false)){
            findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).setVisibility(View.VISIBLE)
        }
        setFontFace()
        setProgressStyle()
        var layoutMgr = LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false)
        // Nested scrolling is turned off below so the ability list scrolls with the enclosing page
        // rather than on its own.
        findViewById<RecyclerView>(R.id.qbank_rv_ptr_powerlist).setLayoutManager(layoutMgr)
        findViewById<RecyclerView>(R.id.qbank_rv_ptr_powerlist).setAdapter(powerAdapter)
        findViewById<RecyclerView>(R.id.qbank_rv_ptr_powerlist).setNestedScrollingEnabled(false)
        // The same status value 100 is passed to QbankSkipApi when a card item or an analysis
        // button opens the answer screen.
        findViewById<QbankAnswerCardView>(R.id.qbank_qv_ptr_cardview).setPaperStatus(100);

    }

    /**
     * Wires the back, share, card-item and guide handlers as inline listeners; the continue,
     * consult, ability and analysis buttons all go through onClick below.
     */
    override fun initListener() {
        findViewById<LinearLayout>(R.id.qbank_ll_ptr_back).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Routed through thisFinish so the back arrow and the system back key behave
                // alike, including the return to the home screen for three-in-one papers.
                thisFinish()
            }
        })
        findViewById<LinearLayout>(R.id.qbank_ll_ptr_share).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                //没网不弹谈窗
                if (NetworkUtils.isConnected()) {
                    val qbankServerConfig = QbankServerConfig.getInstance(this@QbankPractiseReportActivity)
                    if (qbankServerConfig.isShareImgEnabled()) {
                        if (shareView != null)
                            shareImgHelper.createShareImage(shareView!!, "share_report_img.png")
                    } else {
                        QbankActionHelper.sendShareRequest(this@QbankPractiseReportActivity, "SHARE_SOURCE_QBANK_REPORT")
                    }
                } else {
                    Toast.makeText(getBaseContext(), getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
                }
            }
        })
        findViewById<TextView>(R.id.qbank_tv_ptr_s_goon).setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_ptr_scenter_goon).setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_ptr_acenter_goon).setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult).setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_ptr_a_consoult).setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult_pdf).setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_ptr_power).setOnClickListener(this)
        findViewById<QbankAnswerCardView>(R.id.qbank_qv_ptr_cardview).setOnItemClickListener(object:QbankAnswerCardView.OnItemClickListener2{
            override fun onItemClick(view: View, position: Int, entity: TitleEntity?) {
                // Opens the answer screen in analysis type 1 positioned at the tapped title;
                // entity must be non-null or the !! throws.
                QbankSkipApi(getBaseContext(), paperSource, 100)
                        .setId(paperId).setExamId(mExamId).setAnalysisType(1).setCurrentTitleId(entity!!.titleId)
                        // 专项训练id
                        .setUserPaperId(userPaperId).setTxjxMap(txjxInfo).setTopicId(mTopicId)
                        .goToAnswer()
            }
        })
        findViewById<TextView>(R.id.qbank_tv_ptr_allresolution).setOnClickListener(this)
        findViewById<TextView>(R.id.qbank_tv_ptr_wrongresolution).setOnClickListener(this)
        //引导页
        findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).setVisibility(View.GONE)
                mImmersionBar.statusBarColor(R.color.qbank_daynight_report_11).init()
                SPUtils.getInstance("qbank-setting").put("reportguid",true)
            }
        })
    }

    override fun initAfterView() {
        // Both calls run here, before any report can be delivered: reportObserver prefixes
        // reportName and setLineChartData uses leftAxis, which these two set up.
        setReportProperty()
        setLineChartProperty()
    }

    override fun onRetry() {
        super.onRetry()
        // Repeats the initial request with the same user-paper id; the result again flows through
        // reportObserver.
        practiseViewModel.getPractiesData(userPaperId)
    }

    override fun onResume() {
        super.onResume()
        // isRecreate lives in the ViewModel, which outlives recreate(), so it blocks repeated
        // recreation until the new instance resumes and clears it here.
        practiseViewModel.isRecreate = false
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Each view is checked for null before it is released. The chart's drawing cache and the
        // custom views' resources are freed together with the EventBus registration.
        if(findViewById<LineChart>(R.id.qbank_lc_ptr_line)!=null)
            findViewById<LineChart>(R.id.qbank_lc_ptr_line).destroyDrawingCache()
        if(findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_topic_progressbr)!=null)
            findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_topic_progressbr).release()
        if(findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr)!=null)
            findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).release()
        if(findViewById<QbankAnswerCardView>(R.id.qbank_qv_ptr_cardview)!=null)
            findViewById<QbankAnswerCardView>(R.id.qbank_qv_ptr_cardview).destroy()
    }

    @Subscribe(sticky = true)
    fun onDayNightEvent(dayNightEntity: DayNightEntity){
        // If several day/night events arrive before recreation finishes, only the first triggers
        // recreate(); later ones just clear the sticky event.
        if (!practiseViewModel.isRecreate){
            practiseViewModel.isRecreate = true
            recreate()
        }

        // Removing the sticky event keeps the recreated instance from receiving it again when it
        // re-registers in initBeforeView.
        EventBus.getDefault().removeStickyEvent(dayNightEntity)
    }

    override fun getStatusBarColor():Int{
        // While the guide has not been seen, the status bar uses the dimmed colour that matches
        // the overlay; afterwards it uses the report colour.
        return if(!SPUtils.getInstance("qbank-setting").getBoolean("reportguid",false)) {
            R.color.qbank_a_99000000
        }else{
            R.color.qbank_daynight_report_11
        }
    }
    /**
     * Handles the shared listener for the continue, ability, analysis and consult buttons by view
     * id.
     */
    override fun onClick(v: View?) {
        when(v?.getId()){
            R.id.qbank_tv_ptr_scenter_goon,R.id.qbank_tv_ptr_s_goon,R.id.qbank_tv_ptr_acenter_goon->{
                    // All three continue buttons need a connection. Source 20 opens the
                    // topic-training screen; every other source reopens answering with status -1
                    // and the three-in-one flag. Both paths finish this screen directly, bypassing
                    // thisFinish, so no home screen is launched.
                    if(NetworkUtils.isConnected()){
                        if(paperSource == 20){
                            startActivity(Intent(this, QbankTopicTrainingActivity::class.java))
                        }else {
                            QbankSkipApi(getBaseContext(), paperSource, -1)
                                    .setId(paperId).setExamId(mExamId).setUserPaperId(userPaperId).setTxjxMap(txjxInfo)
                                    // 专项训练id
                                    .setTopicId(mTopicId).set3in1(is3in1).goToAnswer()
                        }
                        finish()
                    }else{
                        Toast.makeText(getBaseContext(), getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
                    }
            }
            R.id.qbank_tv_ptr_power ->{
                // The popup is anchored to the button's on-screen top-left, shifted by SizeUtils.dp2px(6f)
                // horizontally and back by SizeUtils.dp2px(80f) vertically.
                val location = IntArray(2)
                findViewById<TextView>(R.id.qbank_tv_ptr_power).getLocationOnScreen(location)
                // Worked example: with the button at screen position (300, 1200) on a 3x-density
                // screen, dp2px(6f) is 18 and dp2px(80f) is 240, so the popup is placed at (318,
                // 960).
                powerPop.showAtLocation(findViewById<TextView>(R.id.qbank_tv_ptr_power), Gravity.NO_GRAVITY,
                        location[0] + SizeUtils.dp2px(6f),
                        location[1] - SizeUtils.dp2px(80f) )
            }
            R.id.qbank_tv_ptr_allresolution->{
                // Analysis type 1 opens the explanations for all titles, without a starting title
                // and without the three-in-one flag.
                QbankSkipApi(getBaseContext(), paperSource, 100)
                        .setId(paperId).setAnalysisType(1).setExamId(mExamId)
                        .setUserPaperId(userPaperId).setTxjxMap(txjxInfo)
                        .setTopicId(mTopicId).goToAnswer()
            }
            R.id.qbank_tv_ptr_wrongresolution->{
                // Analysis type 2; reportObserver disables this button when errorCount is zero or
                // less, so this branch runs only for reports with errors.
                QbankSkipApi(getBaseContext(), paperSource, 100)
                        .setId(paperId).setAnalysisType(2).setExamId(mExamId)
                        .setUserPaperId(userPaperId).setTxjxMap(txjxInfo)
                        // 专项训练id
                        .setTopicId(mTopicId)
                        .goToAnswer()
            }
            R.id.qbank_tv_ptr_a_consoult,R.id.qbank_tv_ptr_s_consoult,R.id.qbank_tv_ptr_s_consoult_pdf->{
                // The view model maps paperSource to the consult position sent with the request;
                // without a connection only the toast is shown.
                if(NetworkUtils.isConnected()) {
                    QbankActionHelper.sendConsultRequest(practiseViewModel.getConsultPosition(paperSource))
                }else{
                    Toast.makeText(getBaseContext(), getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Shows or hides the background view from the view model's Boolean; a null value changes
     * nothing.
     */
    var rpv = Observer<Boolean> { it ->
        it?.let {
            if (it) {
                findViewById<View>(R.id.qbank_v_rp_bg).setVisibility(View.VISIBLE)
            } else {
                findViewById<View>(R.id.qbank_v_rp_bg).setVisibility(View.GONE)
            }
        }
    }

    //报告相关
    var reportObserver = Observer<ReportEntity>{data ->
        data?.let {
            // Runs on each report emission. paperId is stored first because every later navigation
            // passes it to QbankSkipApi.
            paperId = it.id
            // The share view is rebuilt from each new report so a later share reflects the latest
            // data.
            shareImageViewCreate(it)
            // Sources 12 and 4 hide the type label. Others show reportName plus the report name,
            // for example source 8 with name N shows the special-practice prefix followed by N; an
            // unlisted source shows N alone because reportName stays empty.
            if(paperSource == 12 ||paperSource == 4){
                findViewById<TextView>(R.id.qbank_tv_ptr_type).setVisibility(View.GONE)
            }else{
                findViewById<TextView>(R.id.qbank_tv_ptr_type).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.qbank_tv_ptr_type).setText(reportName.plus(it.name))
            }
            findViewById<TextView>(R.id.qbank_tv_ptr_time).setText("交卷时间："+TimeUtils.millis2String(it.recordTime))
            //进度条
            findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_topic_progressbr).setProgress(practiseViewModel.getBarProgress(paperSource,it).toFloat())
            // Both rings receive the same value from getBarProgress, which takes paperSource into
            // account; setReportProperty decides which of the two include panels is visible.
            findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).setProgress(practiseViewModel.getBarProgress(paperSource,it).toFloat())
            //题目情况
            findViewById<TextView>(R.id.qbank_tv_r_topic_rightnum).setText("" + it.rightCount)
            findViewById<TextView>(R.id.qbank_tv_r_topic_num).setText("/" + it.count)
            // No percent sign is appended here because a separate symbol TextView sits beside this
            // one, as setFontFace shows; the three rates below include the sign in their text.
            findViewById<TextView>(R.id.qbank_tv_r_rate_rightrate).setText(ViewStatusUtils.formatPercent(it.correct))
            findViewById<TextView>(R.id.qbank_tv_ptr_maxscore).setText(ViewStatusUtils.formatPercent(it.maxCorrect)+"%")
            findViewById<TextView>(R.id.qbank_tv_ptr_ascore).setText(ViewStatusUtils.formatPercent(it.avgCorrect)+"%")
            findViewById<TextView>(R.id.qbank_tv_ptr_overstudent).setText(ViewStatusUtils.formatPercent(it.overcome)+"%")

            findViewById<TextView>(R.id.qbank_tv_r_s_diff).setText(it.difficulty.toString())
            // The view model maps the difficulty value to the icon shown next to the number.
            findViewById<ImageView>(R.id.qbank_iv_r_s_nan).setImageResource(practiseViewModel.getDifficultyIcon(it.difficulty))
            //引导页
            if(paperSource != 24)
                // Source 24 never shows the guide, so its alignment is skipped.
                setGuideShow(practiseViewModel.consultIsShow(it.correct))
            // Button matrix. When consultIsShow is true, source 24 hides all five buttons and
            // every other source shows only the centred continue button. When it is false, source
            // 24 shows only the PDF consult button and the others show the side continue button
            // plus both consult buttons.
            if(practiseViewModel.consultIsShow(it.correct)){
                if (paperSource == 24){
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_goon).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.qbank_tv_ptr_scenter_goon).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.qbank_tv_ptr_a_consoult).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult_pdf).setVisibility(View.GONE)
                }else {
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_goon).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.qbank_tv_ptr_scenter_goon).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.qbank_tv_ptr_a_consoult).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult_pdf).setVisibility(View.GONE)
                }
            }else{
                if(paperSource == 24){
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_goon).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.qbank_tv_ptr_scenter_goon).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.qbank_tv_ptr_a_consoult).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult_pdf).setVisibility(View.VISIBLE)
                }else{
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_goon).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.qbank_tv_ptr_scenter_goon).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.qbank_tv_ptr_a_consoult).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult_pdf).setVisibility(View.GONE)
                }
            }

            //个人能力
            if(it.pointInfos!=null && !it.pointInfos!!.isEmpty() && paperSource!=4){
                // The ability button is only ever made visible here, when point infos exist and
                // the source is not 4; with no else branch, it otherwise keeps its layout
                // visibility.
                findViewById<TextView>(R.id.qbank_tv_ptr_power).setVisibility(View.VISIBLE)
                powerAdapter.setNewData(it.pointInfos)
            }
            //答题卡
           findViewById<QbankAnswerCardView>(R.id.qbank_qv_ptr_cardview).setCardDataReport(it.answerSheetList)
            //曲线部分
            if (it.correctArr != null && !it.correctArr!!.isEmpty()  && paperSource!=24){
                // The trend chart is drawn only for a non-empty correctArr outside source 24;
                // otherwise both the chart and its container are removed from layout.
                setLineChartData(it.correctArr!!)
            }else{
                findViewById<ConstraintLayout>(R.id.qbank_cl_chartline).setVisibility(View.GONE)
                findViewById<LineChart>(R.id.qbank_lc_ptr_line).setVisibility(View.GONE)
            }
            // With no wrong answers, the wrong-only analysis button is disabled and greyed;
            // otherwise it is re-enabled with the report colours, so each emission resets it.
            if(it.errorCount <= 0){
                findViewById<TextView>(R.id.qbank_tv_ptr_wrongresolution).setEnabled(false)
                findViewById<TextView>(R.id.qbank_tv_ptr_wrongresolution).setBackgroundColor(getBaseContext().getResources().getColor(R.color.qbank_c_d4d4d4))
                findViewById<TextView>(R.id.qbank_tv_ptr_wrongresolution).setTextColor(getBaseContext().getResources().getColor(R.color.qbank_c_909399))
            }else{
                findViewById<TextView>(R.id.qbank_tv_ptr_wrongresolution).setEnabled(true)
                findViewById<TextView>(R.id.qbank_tv_ptr_wrongresolution).setBackgroundColor(getBaseContext().getResources().getColor(R.color.qbank_daynight_report_04))
                findViewById<TextView>(R.id.qbank_tv_ptr_wrongresolution).setTextColor(getBaseContext().getResources().getColor(R.color.qbank_c_ffffff))
            }
            //任务数据上报
            if (paperSource == 1 || paperSource == 18){
                // Sources 1 and 18 report task 14 and every other source reports task 10, once per
                // report emission.
                IntegralAExportHelper.getInstance().checkCompleteTask(14)
            }else{
                IntegralAExportHelper.getInstance().checkCompleteTask(10)
            }
        }
    }



    /**
     * Applies the source-specific layout: which score panel shows, which summary block shows, the
     * guide images, the continue-button texts, the title and the reportName prefix. Sources not
     * listed keep the layout defaults and an empty reportName.
     */
    private fun setReportProperty(){
        when(paperSource){
            // Source 4 hides the centred rate-panel continue button and sets the guide's non-rate
            // images, since setGuideShow uses rate alignment only for source 2.
            4 ->{
                findViewById<View>(R.id.qbank_in_ptr_topic).setVisibility(View.INVISIBLE)
                findViewById<View>(R.id.qbank_in_ptr_rate).setVisibility(View.VISIBLE)
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_simple).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_average).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.qbank_tv_ptr_acenter_goon).setVisibility(View.GONE)
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).rightImg.setImageResource(R.drawable.nqbank_report_guid_gotrain_right)
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).centerImg.setImageResource(R.drawable.nqbank_report_guid_gotrain_center)
                findViewById<TextView>(R.id.qbank_tv_pr_title).setText("测试报告")
                reportName = "每日一练："
            }
            2 ->{
                findViewById<View>(R.id.qbank_in_ptr_topic).setVisibility(View.INVISIBLE)
                findViewById<View>(R.id.qbank_in_ptr_rate).setVisibility(View.VISIBLE)
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_simple).setVisibility(View.INVISIBLE)
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_average).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.qbank_tv_ptr_acenter_goon).setVisibility(View.VISIBLE)
                // Source 2 alone sets the rate variants of the guide images, matching the rate
                // types that setGuideShow chooses for it.
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).rateRightImg.setImageResource(R.drawable.nqbank_report_guid_gotrain_right)
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).rateCenterImg.setImageResource(R.drawable.nqbank_report_guid_gotrain_center)
                findViewById<TextView>(R.id.qbank_tv_ptr_acenter_goon).setText("再次练习")
                findViewById<TextView>(R.id.qbank_tv_pr_title).setText("测试报告")
                reportName = "章节测试："
            }
            // Sources 10 and 21 get the point-practice prefix, and 19 and 22 the customized
            // prefix; 12 leaves reportName empty, and reportObserver hides its type label anyway.
            10,12,19,21,22 ->{
                findViewById<View>(R.id.qbank_in_ptr_topic).setVisibility(View.VISIBLE)
                findViewById<View>(R.id.qbank_in_ptr_rate).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_simple).setVisibility(View.VISIBLE)
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_average).setVisibility(View.GONE)
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).rightImg.setImageResource(R.drawable.nqbank_report_guid_gorefesh_right)
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).centerImg.setImageResource(R.drawable.nqbank_report_guid_gorefesh_center)
                findViewById<TextView>(R.id.qbank_tv_ptr_s_goon).setText("继续刷题")
                findViewById<TextView>(R.id.qbank_tv_ptr_scenter_goon).setText("继续刷题")
                findViewById<TextView>(R.id.qbank_tv_pr_title).setText("练习报告")
                if (paperSource == 10 || paperSource == 21){
                    reportName = "考点练习："
                }else if (paperSource == 22 || paperSource == 19){
                    reportName = "定制化练习："
                }
            }
            8 ->{
                findViewById<View>(R.id.qbank_in_ptr_topic).setVisibility(View.INVISIBLE)
                findViewById<View>(R.id.qbank_in_ptr_rate).setVisibility(View.VISIBLE)
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_simple).setVisibility(View.VISIBLE)
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_average).setVisibility(View.GONE)
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).rightImg.setImageResource(R.drawable.nqbank_report_guid_gorefesh_right)
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).centerImg.setImageResource(R.drawable.nqbank_report_guid_gorefesh_center)
                findViewById<TextView>(R.id.qbank_tv_ptr_s_goon).setText("继续刷题")
                findViewById<TextView>(R.id.qbank_tv_ptr_scenter_goon).setText("继续刷题")
                findViewById<TextView>(R.id.qbank_tv_pr_title).setText("练习报告")
                reportName = "专项练习："
            }
            // Source 20 labels the continue buttons for assembling another paper, which matches
            // onClick sending it to the topic-training screen.
            20 ->{
                findViewById<View>(R.id.qbank_in_ptr_topic).setVisibility(View.INVISIBLE)
                findViewById<View>(R.id.qbank_in_ptr_rate).setVisibility(View.VISIBLE)
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_simple).setVisibility(View.VISIBLE)
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_average).setVisibility(View.GONE)
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).rightImg.setImageResource(R.drawable.nqbank_report_guid_goset_right)
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).centerImg.setImageResource(R.drawable.nqbank_report_guid_goset_center)
                findViewById<TextView>(R.id.qbank_tv_ptr_s_goon).setText("继续组卷")
                findViewById<TextView>(R.id.qbank_tv_ptr_scenter_goon).setText("继续组卷")
                findViewById<TextView>(R.id.qbank_tv_pr_title).setText("练习报告")
                reportName = "题型集训："
            }
            24 ->{
                findViewById<View>(R.id.qbank_in_ptr_topic).setVisibility(View.VISIBLE)
                findViewById<View>(R.id.qbank_in_ptr_rate).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_simple).setVisibility(View.VISIBLE)
                findViewById<ConstraintLayout>(R.id.qbank_cl_prt_average).setVisibility(View.GONE)
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).rightImg.setImageResource(R.drawable.nqbank_report_guid_gorefesh_right)
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui).centerImg.setImageResource(R.drawable.nqbank_report_guid_gorefesh_center)
                findViewById<TextView>(R.id.qbank_tv_ptr_s_goon).setText("继续刷题")
                findViewById<TextView>(R.id.qbank_tv_ptr_scenter_goon).setText("继续刷题")
                findViewById<TextView>(R.id.qbank_tv_pr_title).setText("练习报告")
                reportName = "练习类型："
                // Source 24 shows the PDF consult button at first; reportObserver may hide it once
                // the correct rate decides the button set.
                findViewById<TextView>(R.id.qbank_tv_ptr_s_consoult_pdf).setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Uses the bold DIN typeface from initBeforeView, so tfPro must already be set when initView
     * runs.
     */
    private fun setFontFace() {
        findViewById<TextView>(R.id.qbank_tv_r_topic_rightnum).setTypeface(tfPro)
        findViewById<TextView>(R.id.qbank_tv_r_topic_num).setTypeface(tfPro)
        findViewById<TextView>(R.id.qbank_tv_r_rate_rightrate).setTypeface(tfPro)
        findViewById<TextView>(R.id.qbank_tv_r_rate_rightratesymbol).setTypeface(tfPro)
        findViewById<TextView>(R.id.qbank_tv_r_s_diff).setTypeface(tfPro)
    }

    /**
     * Both rings get identical styling and a small starting progress of 0.02 that stays until
     * reportObserver sets the real value.
     */
    private fun setProgressStyle() {
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_topic_progressbr).setOutLineColor(0)
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_topic_progressbr).setProgressColor(-16777216)
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_topic_progressbr).setProgressLineWidth(SizeUtils.dp2px(13f))
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_topic_progressbr).setProgressType(QbankCircleShadeProgressbar.ProgressType.COUNT)
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_topic_progressbr).setProgress(0.02f)
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).setOutLineColor(0)
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).setProgressColor(-16777216)
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).setProgressLineWidth(SizeUtils.dp2px(13f))
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).setProgressType(QbankCircleShadeProgressbar.ProgressType.COUNT)
        findViewById<QbankCircleShadeProgressbar>(R.id.qbank_qsp_r_rate_progressbr).setProgress(0.02f)
    }

    /**
     * Configures the trend chart once: touch, description, legend and right axis are off, and the
     * x axis is fixed to 1..5 with exactly five labels. This matches setLineChartData placing
     * points at x = 1..n, for example three records at x = 1, 2 and 3.
     */
    fun setLineChartProperty() {
        findViewById<LineChart>(R.id.qbank_lc_ptr_line).setGridBackgroundColor(0)
        findViewById<LineChart>(R.id.qbank_lc_ptr_line).setTouchEnabled(false)
        val description: Description = findViewById<LineChart>(R.id.qbank_lc_ptr_line).getDescription()
        description.setEnabled(false)
        findViewById<LineChart>(R.id.qbank_lc_ptr_line).setPinchZoom(true)
        findViewById<LineChart>(R.id.qbank_lc_ptr_line).setNoDataText("暂无数据")

        // 设置x轴
        xAxis = findViewById<LineChart>(R.id.qbank_lc_ptr_line).getXAxis()
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setTextSize(12f)
        xAxis.setTextColor(getBaseContext().getResources().getColor(R.color.qbank_daynight_report_09))
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        xAxis.setAxisLineWidth(0f)
        xAxis.setAxisLineColor(-0x1)
        xAxis.setAxisMinimum(1f)
        xAxis.setAxisMaximum(5f)
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.setYOffset(10f)
        xAxis.setXOffset(10f)
        xAxis.setLabelCount(5,true)
        // The left axis is set up here so leftAxis is initialized before setLineChartData needs
        // it.
        setLineChartYaxis()

        val rightAxis: YAxis = findViewById<LineChart>(R.id.qbank_lc_ptr_line).getAxisRight()
        rightAxis.setEnabled(false)

        val l: Legend = findViewById<LineChart>(R.id.qbank_lc_ptr_line).getLegend()
        l.setEnabled(false)
    }

    /**
     * The left axis shows only dashed grid lines: labels are hidden, six grid lines are forced and
     * the minimum is 0. The maximum is left for setLineChartData to set from the data.
     */
    private fun setLineChartYaxis() {
        leftAxis = findViewById<LineChart>(R.id.qbank_lc_ptr_line).getAxisLeft()
        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawGridLines(true)
        leftAxis.setTextColor(0)
        leftAxis.setDrawLabels(false)
        leftAxis.setSpaceTop(30f)
        leftAxis.setLabelCount(6,true)
        leftAxis.setDrawTopYLabelEntry(true)
        leftAxis.setInverted(false)
        leftAxis.setGridColor(getBaseContext().getResources().getColor(R.color.qbank_c_cfcfcf))
        leftAxis.enableGridDashedLine(10f,10f,0f)
        leftAxis.setAxisMinimum(0f)
    }
    /////折线信息
    fun setLineChartData(rateList:List<ReportEntity.Correc>){
            //xy轴对应的数组，这里是y轴坐标
             val paperNum = rateList.size
             // Worked example: records with correct values 60, 75 and 90 become the points (1,
             // 60), (2, 75) and (3, 90), one per record in list order.
             val values = ArrayList<Entry>()
             for (i in 0 until paperNum){
                 values.add(Entry(i+1f,rateList[i].correct))
             }

        //动态计算y轴的最大坐标
        leftAxis.setAxisMaximum(practiseViewModel.computerMaxY(rateList))
            // The Y maximum from computerMaxY is applied before drawing. When the chart already
            // holds a data set, only the change notifications run; on the first call a new styled
            // data set is built and attached.
            if (findViewById<LineChart>(R.id.qbank_lc_ptr_line).getData() != null && findViewById<LineChart>(R.id.qbank_lc_ptr_line).getData().getDataSetCount() > 0) {
                //刷新数据
                findViewById<LineChart>(R.id.qbank_lc_ptr_line).getData().notifyDataChanged()
                findViewById<LineChart>(R.id.qbank_lc_ptr_line).notifyDataSetChanged()
            } else {
                // 创建一个数据集,并给它一个类型
                val set1 = LineDataSet(values, "DataSet 1")

                // The set is bound to the left axis, so the maximum just set from computerMaxY is
                // the one it is drawn against.
                set1.setAxisDependency(YAxis.AxisDependency.LEFT)
                set1.setColor(getBaseContext().getResources().getColor(R.color.qbank_daynight_report_15))
                set1.setCircleColor(getBaseContext().getResources().getColor(R.color.qbank_daynight_report_03))
                set1.setLineWidth(1f)
                set1.setCircleRadius(2.5f)

                // create a data object with the  datasets
                val lineData = LineData(set1)
                lineData.setValueTextColor(getBaseContext().getResources().getColor(R.color.qbank_daynight_report_05))
                lineData.setValueTextSize(12f)

                // Point labels go through PercentValueFormatter instead of the chart's default
                // number format.
                lineData.setValueFormatter(PercentValueFormatter())
                findViewById<LineChart>(R.id.qbank_lc_ptr_line).setData(lineData)
                // invalidate forces a redraw with the newly attached data.
                findViewById<LineChart>(R.id.qbank_lc_ptr_line).invalidate()
            }
    }

    /**
     * Vertically aligns the guide overlay with whichever continue button reportObserver made
     * visible. Outside source 2, a true flag means the centred button and the centre type, and a
     * false flag means the side button and the right type. Source 2 always aligns to its
     * rate-panel button, switching only between the rate centre and rate right types.
     */
    fun setGuideShow(consultIsShow:Boolean){
        if(paperSource != 2) {
            //继续练习的对齐处理
            if (consultIsShow) {
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui)
                        .setPositionY(findViewById<TextView>(R.id.qbank_tv_ptr_scenter_goon), QbankReportGuidView.getCenterType())
            } else {
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui)
                        .setPositionY(findViewById<TextView>(R.id.qbank_tv_ptr_s_goon),QbankReportGuidView.getRightType())
            }
        }else{
            //继续练习的对齐处理
            if (consultIsShow) { findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui)
                        .setPositionY(findViewById<TextView>(R.id.qbank_tv_ptr_acenter_goon), QbankReportGuidView.getRateCenterType())
            } else {
                findViewById<QbankReportGuidView>(R.id.qbank_ptr_gui)
                        .setPositionY(findViewById<TextView>(R.id.qbank_tv_ptr_acenter_goon),QbankReportGuidView.getRateRightType())
            }
        }
    }

    /**
     * Holds the share view currently placed in the share container; it is null until the first
     * report arrives, which the share click checks.
     */
    var shareView: View? = null

    fun shareImageViewCreate(report:ReportEntity) {
        val shareReportNewUtils = ShareReportNewUtils(mContext)
        // The previous share view is removed before the new one is added, so repeated emissions
        // leave a single child in the container.
        shareView?.let { findViewById<FrameLayout>(R.id.share_practise_view_content).removeView(it) }
        shareView = shareReportNewUtils.getReportShareView(report,paperSource)
        findViewById<FrameLayout>(R.id.share_practise_view_content).addView(shareView)
    }

    override fun onSuccess(imgPath: String) {
        // Sources 19, 22, 4 and 24 share without an applet path. Others build one where modelType
        // is 1 for source 20 and 2 otherwise; for example, source 8 yields pageType=8&modelType=2
        // along with the user-paper, sku and user ids.
        val appletUrl = when(paperSource){
            19,22,
            4,24 -> {
                ""
            }else -> {
                var modelType = if (paperSource == 20) "1" else "2"
                "tiku/report/report?userPaperId=${userPaperId}&pageType=${paperSource}" +
                        "&modelType=${modelType}&skuId=${AppInfo.skuCode}&userId=${UserInfo.userId}&is_share=true"
            }
        }
        QbankActionHelper.sendAppletShare(imgPath,appletUrl)
    }

    override fun onError() {

    }


    override fun onBackPressed() {
        // Back goes through thisFinish so three-in-one papers return to the home screen instead of
        // the previous screen.
        thisFinish()

    }

    fun thisFinish() {
        // For three-in-one papers the home screen is started before this activity finishes;
        // otherwise the activity simply closes.
        if (is3in1 == 1) {
            startActivity(Intent(this@QbankPractiseReportActivity, QbankHomeNActivity::class.java))
        }
        finish()
    }
}
