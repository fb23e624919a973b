/*
 * Builds a standalone view for sharing an exam report from a ReportEntity and a numeric paper
 * source, both passed to getReportShareView. That method stores them, inflates the layout, binds
 * its child views and fills them. initData uses the paper source to choose the header style
 * (score, correct rate or right/total count), the ranking and the middle statistics. It then
 * writes the shared title lines and, for some sources, adds an ability, knowledge point or mastery
 * list plus a line chart. setLineChartProperty configures the chart before setLineChartData feeds
 * it points, and computerMaxY sets the y ceiling. All views and both fields are shared state of
 * one instance, refilled on every getReportShareView call; onDestroy tears down the answer card
 * and the chart cache.
 */
package com.evdanix.qbank.utils.share

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.report.QbankReportGraspAdapter
import com.evdanix.qbank.adpater.report.QbankReportKnowOneAdapter
import com.evdanix.qbank.adpater.report.QbankReportPowerAdapter
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.api.UserInfo
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.utils.PercentFormatUtils
import com.evdanix.qbank.utils.TimeFormatter
import com.evdanix.qbank.view.PercentValueFormatter
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.github.mikephil.charting.formatter.StackedValueFormatter
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

/**
 * mContext supplies the inflater, the color and drawable resources and the layout managers of the
 * three lists, and it is read throughout each build.
 */
class ShareReportNewUtils(var mContext: Context) {
    /**
     * Every view reference below stays null until initReportShareView looks it up in the freshly
     * inflated layout; initData dereferences most of them with !!, so it can only run after that
     * lookup.
     */
    var ll_grade: LinearLayout? = null
    var tv_grade: TextView? = null
    var tv_f: TextView? = null
    var ll_right_num: LinearLayout? = null
    var tv_right_num: TextView? = null
    var tv_total_num: TextView? = null
    var tv_ranking: TextView? = null
    var tv_q_num: TextView? = null
    var tv_exam_point_text: TextView? = null
    var tv_exam_point: TextView? = null
    var tv_use_time: TextView? = null
    var tv_difficult: TextView? = null
    var iv_btn_look: ImageView? = null
    var ll_center: LinearLayout? = null
    var ll_use_time: LinearLayout? = null
    var iv_df: ImageView? = null
    var qbank_report_share_tv_name: TextView? = null
    var qbank_report_share_tv_user_name: TextView? = null
    var qbank_report_share_tv_paper_name: TextView? = null
    var qbank_report_share_tv_time: TextView? = null
    var qbank_report_share_ll_ability: LinearLayout? = null
    var qbank_report_share_rv_ability_list: RecyclerView? = null
    var qbank_report_share_ll_point: LinearLayout? = null
    var qbank_report_share_rv_point_list: RecyclerView? = null
    var qbank_report_share_ll_grasp: LinearLayout? = null
    var qbank_report_share_rv_grasp_list: RecyclerView? = null
    var qbank_report_share_acv_answer_card: QbankAnswerCardView? = null
    var qbank_report_share_rl_curve: RelativeLayout? = null
    /**
     * lateinit because it is assigned only in initReportShareView; setLineChartProperty and
     * setLineChartData use it without a check.
     */
    lateinit var qbank_report_share_lc_curve: LineChart
    var qbank_report_share_tv_curve: TextView? = null
    /**
     * Root of the inflated layout, replaced on each initView call and handed back by
     * getReportShareView.
     */
    private var report_share_view: View? = null
    /**
     * Each adapter is created only in the initData branch that shows its list, so it stays null
     * for sources that skip that list.
     */
    private var powerAdapter: QbankReportPowerAdapter? = null
    private var knowOneAdapter: QbankReportKnowOneAdapter? = null
    private var graspAdapter: QbankReportGraspAdapter? = null

    /* XAxis相关。 */
    lateinit var xAxis: XAxis

    /* leftAxis相关。 */
    lateinit var leftAxis: YAxis


    /**
     * 试卷类型
     * 1、家庭作业
     * 2、章节测试
     * 3、历年真题卷
     * 4、每日一练
     * 5、内部押题卷
     * 8、专项练习
     * 9、模考大赛
     * 10、考点练习
     * 12、刷刷题
     * 16、绝密押题卷
     * 18、AI家庭作业
     * 19、定制化练习
     * 20、题型集训
     * 21、考点练习
     * 22、定制化练习
     * 24、练习类型
     */
    private var paperSource = 0
    /**
     * The report drawn into the view; set by getReportShareView before inflation and read with !!
     * by initData and getPaperSourceName, so building with a null report throws.
     */
    private var titlesReport: ReportEntity? = null
    /**
     * Inflates with a null parent, so the root's XML layout params are not applied to any
     * container; the result is then bound and filled in one pass.
     */
    fun initView() {
        report_share_view =
            LayoutInflater.from(mContext).inflate(R.layout.nqbank_report_share_view_new, null)
        initReportShareView(report_share_view)
    }

    private fun initReportShareView(view: View?) {
        com.bumptech.glide.request.RequestOptions.bitmapTransform(com.bumptech.glide.load.resource.bitmap.CircleCrop())
        // The view comes from initView's inflation; a null view would fail here with a
        // NullPointerException.
        ll_grade = view!!.findViewById(R.id.ll_grade)
        tv_grade = view.findViewById(R.id.tv_grade)
        tv_f = view.findViewById(R.id.tv_f)
        ll_right_num = view.findViewById(R.id.ll_right_num)
        tv_right_num = view.findViewById(R.id.tv_right_num)
        tv_total_num = view.findViewById(R.id.tv_total_num)
        tv_ranking = view.findViewById(R.id.tv_ranking)
        tv_q_num = view.findViewById(R.id.tv_q_num)
        tv_exam_point = view.findViewById(R.id.tv_exam_point)
        tv_use_time = view.findViewById(R.id.tv_use_time)
        tv_difficult = view.findViewById(R.id.tv_difficult)
        iv_btn_look = view.findViewById(R.id.iv_btn_look)
        tv_exam_point_text = view.findViewById(R.id.tv_exam_point_text)
        ll_center = view.findViewById(R.id.ll_center)
        ll_use_time = view.findViewById(R.id.ll_use_time)
        iv_df = view.findViewById(R.id.iv_df)
        qbank_report_share_tv_name = view.findViewById(R.id.qbank_report_share_tv_name)
        qbank_report_share_tv_user_name = view.findViewById(R.id.qbank_report_share_tv_user_name)
        qbank_report_share_tv_paper_name = view.findViewById(R.id.qbank_report_share_tv_paper_name)
        qbank_report_share_tv_time = view.findViewById(R.id.qbank_report_share_tv_time)
        qbank_report_share_ll_ability = view.findViewById(R.id.qbank_report_share_ll_ability)
        qbank_report_share_rv_ability_list =
            view.findViewById(R.id.qbank_report_share_rv_ability_list)
        qbank_report_share_ll_point = view.findViewById(R.id.qbank_report_share_ll_point)
        qbank_report_share_rv_point_list = view.findViewById(R.id.qbank_report_share_rv_point_list)
        qbank_report_share_ll_grasp = view.findViewById(R.id.qbank_report_share_ll_grasp)
        qbank_report_share_rv_grasp_list = view.findViewById(R.id.qbank_report_share_rv_grasp_list)
        qbank_report_share_acv_answer_card =
            view.findViewById(R.id.qbank_report_share_acv_answer_card)
        qbank_report_share_rl_curve = view.findViewById(R.id.qbank_report_share_rl_curve)
        qbank_report_share_tv_curve = view.findViewById(R.id.qbank_report_share_tv_curve)
        qbank_report_share_lc_curve = view.findViewById(R.id.qbank_report_share_lc_curve)
        // Runs only after every lookup above, since initData writes into all of these references.
        initData()
    }

    private fun initData() {
        // Each branch switches between ll_grade (one value plus a unit) and ll_right_num (right
        // count over total); INVISIBLE rather than GONE keeps the hidden block's space. Sources
        // absent from this chain, such as 16, leave the header views as inflated.
        if (paperSource == 3 || paperSource == 5) { // 3 历年真题卷 5 内部押题卷
            ll_grade!!.setVisibility(View.VISIBLE)
            ll_right_num!!.setVisibility(View.INVISIBLE)
            // The correct value goes through PercentFormatUtils and is labelled 分 here, while the
            // next branch labels the same field with %.
            tv_grade!!.setText(PercentFormatUtils.format(titlesReport!!.correct))
            tv_f!!.text = "分"
            iv_df!!.setImageResource(R.drawable.nqbank_share_report_pf)
            tv_ranking!!.setVisibility(View.VISIBLE)
            // The ranking line is "已击败考生:" followed by the formatted overcome value and a percent
            // sign.
            tv_ranking!!.text = "已击败考生:  " + PercentFormatUtils.format(titlesReport!!.overcome) + "%"
            tv_difficult!!.text = "试题难度：" + titlesReport!!.difficulty
            tv_q_num!!.text = titlesReport!!.count.toString() + ""
            tv_exam_point_text!!.text = "全站平均得分"
            tv_exam_point!!.text = PercentFormatUtils.format(titlesReport!!.avgCorrect)
            tv_use_time!!.text = TimeFormatter.formatMinuteSecond(titlesReport!!.totleTime)
        } else if (paperSource == 2 || paperSource == 18 || paperSource == 1) { //2 章节测试 18 AI家庭作业 1 家庭作业
            ll_grade!!.setVisibility(View.VISIBLE)
            ll_right_num!!.setVisibility(View.INVISIBLE)
            tv_grade!!.setText(PercentFormatUtils.format(titlesReport!!.correct))
            tv_f!!.text = "%"
            iv_df!!.setImageResource(R.drawable.nqbank_share_report_zq)
            tv_ranking!!.setVisibility(View.VISIBLE)
            tv_ranking!!.text = "已击败考生:  " + PercentFormatUtils.format(titlesReport!!.overcome) + "%"
            tv_difficult!!.text = "试题难度：" + titlesReport!!.difficulty
            tv_q_num!!.text = titlesReport!!.count.toString() + ""
            tv_exam_point_text!!.text = "平均正确率"
            tv_exam_point!!.text = PercentFormatUtils.format(titlesReport!!.avgCorrect)
            tv_use_time!!.text = TimeFormatter.formatMinuteSecond(titlesReport!!.totleTime)
        } else if (paperSource == 10 || paperSource == 4 || paperSource == 21 //10 考点练习 4 每日一练 21 考点练习
            || paperSource == 12 || paperSource == 22 || paperSource == 19 //12 刷刷题 22 定制化练习 19 定制化练习
        ) {
            // Practice-style sources show rightCount over count, remove the ranking line entirely
            // with GONE and use pointCount as the middle statistic.
            ll_grade!!.setVisibility(View.INVISIBLE)
            ll_right_num!!.setVisibility(View.VISIBLE)
            tv_right_num!!.text = titlesReport!!.rightCount.toString() + ""
            tv_total_num!!.text = titlesReport!!.count.toString() + ""
            iv_df!!.setImageResource(R.drawable.nqbank_share_report_zdt)
            tv_ranking!!.setVisibility(View.GONE)
            tv_difficult!!.text = "试题难度：" + titlesReport!!.difficulty
            tv_q_num!!.text = titlesReport!!.count.toString() + ""
            tv_exam_point_text!!.text = "考点数量"
            tv_exam_point!!.text = titlesReport!!.pointCount.toString() + ""
            tv_use_time!!.text = TimeFormatter.formatMinuteSecond(titlesReport!!.totleTime)
        } else if (paperSource == 8 || paperSource == 20) { // 8 专项练习 20 题型集训
            ll_grade!!.setVisibility(View.VISIBLE)
            ll_right_num!!.setVisibility(View.INVISIBLE)
            tv_grade!!.setText(PercentFormatUtils.format(titlesReport!!.correct))
            tv_f!!.text = "%"
            iv_df!!.setImageResource(R.drawable.nqbank_share_report_zq)
            tv_ranking!!.setVisibility(View.GONE)
            tv_difficult!!.text = "试题难度：" + titlesReport!!.difficulty
            tv_q_num!!.text = titlesReport!!.count.toString() + ""
            // ll_center is hidden, so tv_exam_point_text and tv_exam_point are left unset for
            // sources 8 and 20.
            ll_center!!.setVisibility(View.GONE)
            tv_use_time!!.text = TimeFormatter.formatMinuteSecond(titlesReport!!.totleTime)
        } else if (paperSource == 9) { // 9 模考大赛
            // Source 9 keeps the ranking line but rewrites it as "排名 <ranking>  ·  共 <totleNum>"
            // with a leading icon, hides the difficulty line and shows iv_btn_look; grade and unit
            // share one fixed text color.
            iv_df!!.setVisibility(View.VISIBLE)
            ll_grade!!.setVisibility(View.VISIBLE)
            tv_grade!!.text = PercentFormatUtils.format(titlesReport!!.correct)
            tv_f!!.text = "分"
            tv_grade?.setTextColor(Color.parseColor("#7F5AF6"))
            tv_f?.setTextColor(Color.parseColor("#7F5AF6"))
            ll_right_num!!.setVisibility(View.INVISIBLE)
            tv_ranking!!.text = "排名 " + titlesReport!!.ranking + "  ·  共 " + titlesReport!!.totleNum
            val drawable1: Drawable =
                mContext.getResources().getDrawable(R.drawable.nqbank_mock_share_f2_pm2x)
            // With intrinsic bounds the icon keeps its own size, and the padding of 4 is in pixels
            // between icon and text.
            tv_ranking!!.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null)
            tv_ranking!!.setCompoundDrawablePadding(4)
            tv_difficult!!.setVisibility(View.GONE)
            iv_btn_look!!.setVisibility(View.VISIBLE)
            tv_q_num!!.text = titlesReport!!.count.toString() + ""
            tv_exam_point!!.text = titlesReport!!.pointCount.toString() + ""
            tv_use_time!!.text = TimeFormatter.formatMinuteSecond(titlesReport!!.totleTime)
        } else if (paperSource == 24) { // 24 练习类型
            // Source 24 follows the practice layout but also hides ll_center, so no point count
            // appears.
            ll_grade!!.setVisibility(View.INVISIBLE)
            ll_right_num!!.setVisibility(View.VISIBLE)
            tv_right_num!!.text = titlesReport!!.rightCount.toString() + ""
            tv_total_num!!.text = titlesReport!!.count.toString() + ""
            iv_df!!.setImageResource(R.drawable.nqbank_share_report_zdt)
            tv_ranking!!.setVisibility(View.GONE)
            ll_center!!.setVisibility(View.GONE)
            tv_difficult!!.text = "试题难度：" + titlesReport!!.difficulty
            tv_q_num!!.text = titlesReport!!.count.toString() + ""
            tv_use_time!!.text = TimeFormatter.formatMinuteSecond(titlesReport!!.totleTime)
        }
        // These four header lines are written for every source, including ones no branch above
        // matched; for an unknown source getPaperSourceName yields an empty paper line.
        qbank_report_share_tv_name!!.text = AppInfo.skuName + "测评报告"
        qbank_report_share_tv_user_name!!.text = "@" + UserInfo.userName
        qbank_report_share_tv_paper_name!!.text = getPaperSourceName()
        // TimeUtils.millis2String turns the recordTime milliseconds into a date-time string in its
        // default pattern.
        qbank_report_share_tv_time!!.text = "交卷时间：" + TimeUtils.millis2String(titlesReport!!.recordTime)

        /*设置画图工具*/setLineChartProperty()
        // setLineChartProperty has just run, which setLineChartData needs because it reads the
        // lateinit leftAxis. Source 1 draws only the correct-rate curve; sources 9 and any
        // unlisted value add neither a list nor a curve.
        when (paperSource) {
            // Each curve check requires a non-empty correctArr, which computerMaxY also relies on
            // because it reads the first sorted value.
            1 -> if (titlesReport!!.correctArr != null && titlesReport!!.correctArr.size > 0) {
                qbank_report_share_rl_curve!!.setVisibility(View.VISIBLE)
                qbank_report_share_tv_curve?.text = "正确率曲线"
                setLineChartData(titlesReport!!.correctArr, false)
            }
            2, 4, 8, 10, 12, 19, 20, 21, 22, 24 -> {
                // Inside this group source 4 skips the ability list and source 24 skips the curve,
                // so 4 shows only the curve and 24 only the list.
                if (titlesReport!!.pointInfos != null && titlesReport!!.pointInfos.size > 0 && paperSource != 4) {
                    qbank_report_share_ll_ability!!.setVisibility(View.VISIBLE)
                    powerAdapter = QbankReportPowerAdapter()
                    qbank_report_share_rv_ability_list!!.setLayoutManager(
                        LinearLayoutManager(
                            mContext, RecyclerView.VERTICAL, false
                        )
                    )
                    qbank_report_share_rv_ability_list!!.setAdapter(powerAdapter)
                    qbank_report_share_rv_ability_list!!.setNestedScrollingEnabled(false)
                    powerAdapter!!.setNewData(titlesReport!!.pointInfos)
                }
                if (titlesReport!!.correctArr != null && titlesReport!!.correctArr.size > 0 && paperSource != 24) {
                    qbank_report_share_rl_curve!!.setVisibility(View.VISIBLE)
                    qbank_report_share_tv_curve?.text = "正确率曲线"
                    setLineChartData(titlesReport!!.correctArr, false)
                }
            }
            // Exam-style sources show the knowledge point list expanded by default. Only 18 adds
            // the mastery list, shown whenever pointInfosForAi is non-null, even if empty. Here
            // the curve is labelled 得分曲线 and formats its values as scores.
            3, 5, 16, 18 -> {
                if (titlesReport!!.pointInfos != null && titlesReport!!.pointInfos.size > 0) {
                    qbank_report_share_ll_point!!.setVisibility(View.VISIBLE)
                    knowOneAdapter = QbankReportKnowOneAdapter()
                    knowOneAdapter!!.isExpansion = true //是否默认展开
                    qbank_report_share_rv_point_list!!.setLayoutManager(
                        LinearLayoutManager(
                            mContext, RecyclerView.VERTICAL, false
                        )
                    )
                    qbank_report_share_rv_point_list!!.setAdapter(knowOneAdapter)
                    qbank_report_share_rv_point_list!!.setNestedScrollingEnabled(false)
                    knowOneAdapter!!.setpaperSource(paperSource)
                    knowOneAdapter!!.updateData(titlesReport!!.pointInfos)
                }
                if (paperSource == 18) {
                    if (titlesReport!!.pointInfosForAi != null) {
                        qbank_report_share_ll_grasp!!.setVisibility(View.VISIBLE)
                        graspAdapter = QbankReportGraspAdapter()
                        qbank_report_share_rv_grasp_list!!.setLayoutManager(
                            LinearLayoutManager(
                                mContext, RecyclerView.VERTICAL, false
                            )
                        )
                        qbank_report_share_rv_grasp_list!!.setAdapter(graspAdapter)
                        qbank_report_share_rv_grasp_list!!.setNestedScrollingEnabled(false)
                        graspAdapter!!.setNewData(titlesReport!!.pointInfosForAi)
                    }
                }
                if (titlesReport!!.correctArr != null && titlesReport!!.correctArr.size > 0) {
                    qbank_report_share_rl_curve!!.setVisibility(View.VISIBLE)
                    qbank_report_share_tv_curve?.text = "得分曲线"
                    setLineChartData(titlesReport!!.correctArr, true)
                }
            }
            else -> {}
        }
        // When the curve block is GONE, the answer card gets fresh params: full width, wrapped
        // height and its own margins.
        if (qbank_report_share_rl_curve?.getVisibility() == View.GONE) {
            val params: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                )
            // setMargins works in pixels: top and bottom go through SizeUtils.dp2px for 7dp and
            // 25dp, while the right margin is a raw 5 px.
            params.setMargins(0, SizeUtils.dp2px(7f), 5, SizeUtils.dp2px(25f))
            qbank_report_share_acv_answer_card?.setLayoutParams(params)
        }
        qbank_report_share_acv_answer_card?.setPaperStatus(100)
        qbank_report_share_acv_answer_card?.setCardDataReport(titlesReport!!.answerSheetList)
    }

    /**
     * Most sources put titlesReport.name after a label and a colon, so they need the report to be
     * set; 1, 4, 12 and 18 use a fixed label alone, and any other source yields an empty string.
     */
    fun getPaperSourceName(): String {
        return when (paperSource) {
            1 -> "家庭作业"
            2 -> "章节测试：" + titlesReport!!.name
            3 -> "历年真题卷：" + titlesReport!!.name
            4 -> "每日一练"
            5 -> "内部押题卷：" + titlesReport!!.name
            8 -> "专项练习：" + titlesReport!!.name
            9 -> "模考大赛：" + titlesReport!!.name
            10, 21 -> "考点练习：" + titlesReport!!.name
            12 -> "刷刷题"
            16 -> "绝密押题卷：" + titlesReport!!.name
            18 -> "AI家庭作业"
            19, 22 -> "定制化练习：" + titlesReport!!.name
            20 -> "题型集训：" + titlesReport!!.name
            24 -> "练习类型：" + titlesReport!!.name
            else -> ""
        }
    }

    /************** 正确率/得分曲线  */
    fun setLineChartData(rateList: List<ReportEntity.Correc>, isscore: Boolean) {
        // Points are placed at x = 1, 2, … size to line up with the x axis range of 1 to 5; rates
        // 60, 75, 90 become the entries (1,60), (2,75), (3,90).
        val values: ArrayList<Entry> = ArrayList()
        val sum = rateList.size
        for (i in 0 until sum) {
            values.add(Entry((i + 1).toFloat(), rateList[i].correct.toFloat()))
        }
        if (leftAxis != null) {
            // The values list is built above, before this call. computerMaxY sorts a copy of the
            // correct values, so the points keep their original order.
            leftAxis.setAxisMaximum(computerMaxY(rateList))
        }
        // A freshly inflated chart holds no data, so on the getReportShareView path the else
        // branch runs and builds the dataset from values; the first branch only refreshes data the
        // chart already holds.
        if (qbank_report_share_lc_curve.getData() != null &&
            qbank_report_share_lc_curve.getData()!!.getDataSetCount() > 0
        ) {
            qbank_report_share_lc_curve.getData()!!.notifyDataChanged()
            qbank_report_share_lc_curve.notifyDataSetChanged()
        } else {
            // create a dataset and give it a type
            val set1 = LineDataSet(values, "DataSet 1")
            // The set is bound to the left axis, whose ceiling computerMaxY has just fixed, so the
            // points scale against that maximum.
            set1.setAxisDependency(YAxis.AxisDependency.LEFT)
            set1.setColor(mContext.resources.getColor(R.color.qbank_daynight_report_15))
            set1.setCircleColor(mContext.resources.getColor(R.color.qbank_daynight_report_03))
            set1.setLineWidth(1f)
            set1.setCircleRadius(2.5f)

            // create a data object with the datasets
            val data = LineData(set1)
            data.setValueTextColor(mContext.resources.getColor(R.color.qbank_daynight_report_05))
            data.setValueTextSize(12f)
            // isscore picks the value labels: StackedValueFormatter(true, "分", 1) appends 分 with
            // one decimal place, otherwise PercentValueFormatter formats the values.
            if (isscore) {
                data.setValueFormatter(StackedValueFormatter(true, "分", 1))
            } else {
                data.setValueFormatter(PercentValueFormatter())
            }

            // set data
            qbank_report_share_lc_curve.setData(data)
            // invalidate triggers a redraw with the newly attached data.
            qbank_report_share_lc_curve.invalidate()
        }
    }

    /**
     * Sorts a copy of the correct values in rateList so that index 0 holds the largest, then
     * rounds that value up for the axis. The caller's ReportEntity.Correc objects are left as they are.
     * rateList must not be empty, because rateList[0] is read. With a largest value of 80 the
     * result stays 100; with 300 it is 300, since 300 % 100 is 0; with 250 it is (2.5 + 1) * 100 =
     * 350.
     */
    fun computerMaxY(rateList: List<ReportEntity.Correc>): Float {
        val sum = rateList.size
        val corrects = FloatArray(sum) { rateList[it].correct }
        for (i in 0 until sum) {
            for (j in 0 until rateList.size) {
                // For each i, the comparison at j = 0 swaps any larger value into index 0, so
                // after the outer loop has visited every index, corrects[0] holds the maximum.
                if (corrects[i] > corrects[j]) {
                    val rate: Float = corrects[i]
                    corrects[i] = corrects[j]
                    corrects[j] = rate
                }
            }
        }
        // The test below is strictly greater, so a largest value of exactly 100 also keeps the
        // ceiling at 100.
        var maxY: Float = 100f
        if (corrects[0] > 100) {
            maxY = (corrects[0] / 100f) * 100
            if (corrects[0] % 100 > 0) {
                // A largest value of 150 gives 150 first, then 150 % 100 = 50 > 0, so the ceiling
                // becomes (1.5 + 1) * 100 = 250.
                maxY = ((corrects[0] / 100f) + 1) * 100
            }
        }
        return maxY
    }

    /**
     * 曲线折线绘制属性配置
     */
    fun setLineChartProperty() {
        // background color
        qbank_report_share_lc_curve.setGridBackgroundColor(Color.TRANSPARENT)

        // disable description text
        qbank_report_share_lc_curve.setTouchEnabled(false)
        qbank_report_share_lc_curve.getDescription().setEnabled(false)

        // enable touch gestures
        qbank_report_share_lc_curve.setPinchZoom(true)
        qbank_report_share_lc_curve.setNoDataText("暂无数据")
        // The x axis is fixed to 1 through 5 with exactly 5 forced labels, one per integer x, and
        // sits at the bottom without grid or axis line.
        xAxis = qbank_report_share_lc_curve.getXAxis()
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM) // 设置坐标轴显示位置
        xAxis.setTextSize(12f)
        xAxis.setTextColor(mContext.resources.getColor(R.color.qbank_daynight_report_09))
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        xAxis.setAxisLineWidth(0f)
        xAxis.setAxisLineColor(Color.WHITE)
        xAxis.setAxisMinimum(1f)
        xAxis.setAxisMaximum(5f)
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.setYOffset(10f)
        xAxis.setXOffset(10f)
        xAxis.setLabelCount(5, true) //设置要绘制的标签数，并且指定它应该被强制化的标签的轴是否(标签中的)精确数量

        // 左边y轴的属性：
        leftAxis = qbank_report_share_lc_curve.getAxisLeft()
        // The left axis draws dashed grid lines but no labels and no axis line; text color 0 is
        // fully transparent.
        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawGridLines(true)
        leftAxis.setTextColor(0)
        leftAxis.setDrawLabels(false)
        leftAxis.setSpaceTop(30f)
        leftAxis.setLabelCount(6, true) //设置要绘制的标签数。
        leftAxis.setDrawTopYLabelEntry(true)
        leftAxis.setInverted(false)
        leftAxis.setGridColor(mContext.resources.getColor(R.color.qbank_c_cfcfcf))
        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        // With the minimum at 0 and 6 forced labels, a ceiling of 100 puts grid lines at 0, 20,
        // 40, 60, 80 and 100, and a ceiling of 250 puts them at steps of 50.
        leftAxis.setAxisMinimum(0f)

        // Only the left axis is drawn; the right axis and the legend are switched off.
        val rightAxis = qbank_report_share_lc_curve.getAxisRight()
        rightAxis.setEnabled(false)
        val legend = qbank_report_share_lc_curve.getLegend()
        legend.setEnabled(false)
    }

    /**
     * 得到分享view
     */
    fun getReportShareView(vo: ReportEntity?, paperSource: Int): View? {
        // Both fields must be stored before initView, because initData and getPaperSourceName read
        // them during the build; each call inflates and returns a new root view.
        titlesReport = vo
        this.paperSource = paperSource
        initView()
        return report_share_view
    }

    /**
     * Destroys the answer card and drops the chart's drawing cache; meant to run after
     * getReportShareView has built the view.
     */
    fun onDestroy() {
        if (qbank_report_share_acv_answer_card != null) {
            qbank_report_share_acv_answer_card!!.destroy()
        }
        if (qbank_report_share_lc_curve != null) {
            qbank_report_share_lc_curve!!.destroyDrawingCache()
        }
    }

    companion object
}
