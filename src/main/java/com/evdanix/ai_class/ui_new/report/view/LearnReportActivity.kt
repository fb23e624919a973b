/*
 * Shows a student's class learning report and renders it as a shareable image. Class and report
 * data arrive as intent extras. The header, rank, ring chart and legend are bound to the visible
 * layout, while share() binds the same data into the separate layout held in view. mHandler lays
 * view out and asks the presenter to save it as learnreport_share.png. handler then opens the
 * WeChat share dialog on message 1 or shows a toast on message 2. Choosing a target requests
 * storage permissions and starts ShareDelayThread. ranknum is shared state: updateRank writes it
 * and share() reads it.
 */
package com.evdanix.ai_class.ui_new.report.view

import android.Manifest
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.sharesdk.framework.Platform
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.evdanix.ai_class.R
import com.evdanix.ai_class.entity.ClassLearnReportBean
import com.evdanix.ai_class.ui_new.report.adapter.LearnReportViewPagerAdapter
import com.evdanix.ai_class.ui_new.report.adapter.ReportNumInfoAdapter
import com.evdanix.ai_class.ui_new.report.model.NumInfo
import com.evdanix.ai_class.ui_new.report.presenter.LRActivityPresenter
import com.evdanix.ai_class.view.CircularProgressView
import com.evdanix.frame.FrameHelper
import com.evdanix.frame.AccountManager
import com.evdanix.library.duia_utils.DensityUtils
import com.evdanix.library.duia_utils.ImageLoadUtils
import com.evdanix.library.share.ShareHelper
import com.evdanix.library.share.selfshare.ShareConfig
import com.evdanix.library.share.selfshare.ShareConstants
import com.evdanix.library.share.selfshare.ShareItemBean
import com.evdanix.library.share.selfshare.ShareListener
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.helper.PermissionHelper
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.utils.DateUtils2
import com.evdanix.tool_core.utils.NetworkUtils
import com.evdanix.tool_core.utils.StringUtils2
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.gyf.immersionbar.ImmersionBar
import com.shizhefei.view.indicator.Indicator
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.slidebar.LayoutBar
import com.shizhefei.view.indicator.slidebar.ScrollBar
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * ------------------------------------
 * 班级个人学情报告分享
 *
 * ------------------------------------
 */
class LearnReportActivity : DActivity(), ClassReportView {

    /**
     * Null when the extra is missing. In that case initDataAfterView binds nothing and the rank
     * click is ignored.
     */
    private var classListBean: ClassListBean? = null//上一个页面传递的班级数据
    /**
     * updateStudyProgress replaces this whenever it gets non-null data. share() shows a toast and
     * stops while this is null.
     */
    private var classLearnReportBean: ClassLearnReportBean? = null

    private lateinit var presenter: LRActivityPresenter
    /**
     * Holds either a rank as a number string or the literal 未上榜. share() compares against that
     * exact literal to hide the rank label, so the literal must stay identical in both places.
     */
    private var ranknum = "0"//用户当前排名

    lateinit var moretab_indicator: MyScrollIndicatorView
    lateinit var moretab_viewPager: ViewPager
    lateinit var indicatorAdapter: LearnReportViewPagerAdapter
    lateinit var viewPagerIndicator: IndicatorViewPager
    lateinit var back: ImageView
    lateinit var share: ImageView
    lateinit var studyProgress: TextView
    lateinit var rank: ConstraintLayout  //排行
    lateinit var rankTxt: TextView
    lateinit var rankNum: TextView
    lateinit var registTime: TextView
    lateinit var userName: TextView
    lateinit var userHead: SimpleDraweeView
    lateinit var courseProgress: TextView
    lateinit var classProgress: TextView
    /**
     * The share layout that share() fills and mHandler renders to an image. updateStudyProgress
     * never writes into it; only initView (head image) and share() do.
     */
    lateinit var view: View
    lateinit var studyTimeProgress: CircularProgressView
    lateinit var rlevelbiaoshi: SimpleDraweeView
    lateinit var rlv_num_info: RecyclerView

    override fun getCreateViewLayoutId(): Int {
        return R.layout.ai_activity_banji_report
    }

    /**
     * The presenter is created here because every later step that uses the lateinit field depends
     * on it: the rank query, time formatting and saving the share image.
     */
    override fun initDataBeforeView() {
        classListBean = intent.getParcelableExtra("classBean")
        classLearnReportBean = intent.getParcelableExtra("learnReportBean")
        presenter = LRActivityPresenter(this)
        AiClassFrameHelper.getInstance().initAudioPlayer()
    }

    override fun findView(inflateView: View, savedInstanceState: Bundle?) {
        back = inflateView.findViewById(R.id.ai_report_img_back)
        share = inflateView.findViewById(R.id.ai_report_img_share)
        rank = inflateView.findViewById(R.id.ai_report_cl_rank)
        rankTxt = inflateView.findViewById(R.id.ai_Report_tv_rank)
        rankNum = inflateView.findViewById(R.id.ai_report_tv_ranknum)
        registTime = inflateView.findViewById(R.id.ai_report_tv_time)
        userName = inflateView.findViewById(R.id.ai_report_tv_name)
        userHead = inflateView.findViewById(R.id.ai_report_sd_head)
        courseProgress = inflateView.findViewById(R.id.ai_report_tv_skp)
        classProgress = inflateView.findViewById(R.id.ai_report_tv_bjp)
        studyProgress = inflateView.findViewById(R.id.ai_report_tv_wxp)
        studyTimeProgress = inflateView.findViewById(R.id.ai_report_cp_progress)
        rlevelbiaoshi = inflateView.findViewById(R.id.ai_sdv_rlevel_biaoshi)
        moretab_indicator = inflateView.findViewById(R.id.ai_report_moretab_indicator)
        moretab_viewPager = inflateView.findViewById(R.id.ai_report_moretab_viewPager)
        // Keeps up to four pages on each side of the current one in memory, so those pages are not
        // destroyed when the user switches tabs.
        moretab_viewPager.offscreenPageLimit = 4
        //添加切换，需要同时绑定indicator和viewPager
        viewPagerIndicator = IndicatorViewPager(moretab_indicator, moretab_viewPager)
        // These two are looked up on the activity rather than on inflateView. view is the share
        // layout, not part of the visible report header.
        view = findViewById(R.id.ai_report_share)
        rlv_num_info = findViewById(R.id.rlv_num_info)
    }

    /**
     * Every step here sits inside the classListBean check. Without class data, the rank query,
     * header, progress numbers and tab pager all stay unbound.
     */
    override fun initDataAfterView() {
        if (classListBean != null) {
            //获取个人排名
            presenter.getUserStaryRankNum(classListBean!!.classId.toLong())
            //头像圆角
            presenter.headImgRoundCorner(userHead)

            //用户昵称
            val userStr = AccountManager.getUserName()
            // Falls back to a placeholder name when the account has no user name.
            userName.text = if (userStr != null) userStr else "我的名字"

            //段位标识
            if (!TextUtils.isEmpty(FrameHelper.getRankLevelIcon(AppContextHelper.getContext()))) {
                ImageLoadUtils.loadImage(AppContextHelper.getContext(), rlevelbiaoshi,
                        Uri.parse(StringUtils2.getImageUrl(FrameHelper.getRankLevelIcon(AppContextHelper.getContext()))))
            }

            //注册时长
            var between = DateUtils2.daysBetweenNow(classListBean!!.classStartTime)
            // abs makes the sign of between irrelevant, and the +1 counts the start day itself.
            // Either 6 or -6 shows 7 days, and a start today shows 1.
            var time: Int = abs(between) + 1
            registTime.text = baseContext.getString(R.string.ai_report_register_time, time)
            //学习进度
            updateStudyProgress(classLearnReportBean)

            val indicatorBar = LayoutBar(applicationContext, R.layout.ai_view_learnreport_bar, ScrollBar.Gravity.BOTTOM_FLOAT)
            moretab_indicator.setScrollBar(indicatorBar)
            // The adapter takes classListBean, which is why the tabs are only set up inside this
            // non-null branch.
            indicatorAdapter = LearnReportViewPagerAdapter(supportFragmentManager, classListBean!!)
            viewPagerIndicator.setAdapter(indicatorAdapter)
            // The current tab is made bold right after the adapter is set. Later tab changes are
            // restyled by the page change listener in initListener.
            var v = viewPagerIndicator.getIndicatorView().getItemView(moretab_viewPager.currentItem)
            (v as TextView).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        }
    }

    override fun initView(inflateView: View, savedInstanceState: Bundle?) {
        //个人头像的加载
        var audio_head = view.findViewById<SimpleDraweeView>(R.id.ai_v_sd_head1)
        // Loads the user's picture into the head view of the share layout ahead of time, so it is
        // already present when share() renders that layout. The same drawable is passed for both
        // fallback images, and ImageLoadListener() adds no behaviour.
        ImageLoadUtils.loadImageWithOptions(baseContext, audio_head, Uri.parse(AccountManager.getUserPicUrl()), audio_head.layoutParams.width, audio_head.layoutParams.height,
                resources.getDrawable(R.drawable.ai_v489_ic_home_no_login1), resources.getDrawable(R.drawable.ai_v489_ic_home_no_login1), true, 35,
                0, 0, ScalingUtils.ScaleType.CENTER_CROP, ImageLoadListener())

        rlv_num_info.layoutManager = LinearLayoutManager(this)
        // Nested scrolling is off so this list moves with the surrounding page instead of
        // scrolling on its own.
        rlv_num_info.isNestedScrollingEnabled = false
    }

    override fun initListener() {
        // Back, share and rank are all bound to this activity, so their taps arrive in onClick
        // below.
        ViewClickHelper.bindClick(back, this)
        ViewClickHelper.bindClick(share, this)
        ViewClickHelper.bindClick(rank, this)
        // Tab text switches between the two colors and the sizes 17 and 15 as the selected tab
        // moves.
        moretab_indicator.setOnTransitionListener(TabTransitionStyle().setColor(StringUtils2.getColor(R.color.cl_13110f), StringUtils2.getColor(R.color.cl_806242)).setSize(17f, 15f) as Indicator.OnTransitionListener)
        viewPagerIndicator.setOnIndicatorPageChangeListener(object : IndicatorViewPager.OnIndicatorPageChangeListener {
            override fun onIndicatorPageChange(preItem: Int, currentItem: Int) {
                // A negative preItem has no item view to reset, so only the new tab is made bold.
                if (preItem >= 0) {
                    var v = viewPagerIndicator.getIndicatorView().getItemView(preItem)
                    (v as TextView).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                }
                var view = viewPagerIndicator.getIndicatorView().getItemView(currentItem)
                (view as TextView).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ai_report_img_back -> finish()
            R.id.ai_report_img_share -> {
                // Sharing needs the network. Without it, only a toast appears and nothing is
                // bound, saved or shared.
                if (NetworkUtils.isNetworkAvailable()) {
                    isRun = false
                    share()
                } else {
                    ToastHelper.showWithDuration("请连接网络后分享～", 0)
                }
            }
            R.id.ai_report_cl_rank -> {
                if (NetworkUtils.isNetworkAvailable()) {
                    // Opening the rank result needs classListBean, so this click does nothing
                    // without class data.
                    classListBean?.let { presenter.toQueryResult(this, it) }
                } else {
                    // The same toast text is reused for the rank entry when offline.
                    ToastHelper.showWithDuration("请连接网络后分享～", 0)
                }

            }
        }
    }

    /**
     * This runs on every resume, so the pager height is recalculated each time the activity
     * returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        //解决ViewPager高度问题
        if (moretab_viewPager != null) {
            //延迟是为了 获取到界面上的元素的高度
            moretab_viewPager.post { resetVPHeight() }
        }
    }

    /**
     * Sets the pager height to the display height minus 90 dp, but only once ai_report_cl_study
     * has a measured height above zero. Until then it schedules itself again every 300 ms. For
     * example, on a 2000 px display where 90 dp converts to 270 px, the pager becomes 1730 px
     * tall.
     */
    fun resetVPHeight() {
        if (moretab_viewPager == null) return
        var lp = moretab_viewPager.getLayoutParams()
        var height = windowManager.getDefaultDisplay().getHeight()
        if (findViewById<CoordinatorLayout>(R.id.ai_report_cl_study) != null && findViewById<CoordinatorLayout>(R.id.ai_report_cl_study).getMeasuredHeight() > 0) {
            lp.height = height - DensityUtils.dp2px(this, 90f)
            moretab_viewPager.setLayoutParams(lp)
        } else {
            //尚未测量出高度时稍后重试
            ViewClickHelper.runDelayed(TimeUnit.MILLISECONDS, 300L, null) { resetVPHeight() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears pending messages on both handlers, so a queued save or share dialog does not
        // reach an activity that has been destroyed.
        handler.removeCallbacksAndMessages(null)
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Only nonzero ranks up to 50 are shown as numbers. For example, num 12 shows 12 with the rank
     * label visible. Num 0 or 51 hides the label and stores 未上榜 in ranknum for share() to read.
     */
    override fun updateRank(num: Long) {
        if (num != 0L && num <= 50) {
            rankTxt.visibility = View.VISIBLE
            ranknum = num.toString()
            rankNum.text = num.toString()
        } else {
            rankTxt.visibility = View.GONE
            rankNum.text = "未上榜"
            ranknum = "未上榜"
        }

    }

    /**
     * Null data leaves the current views and classLearnReportBean untouched.
     */
    override fun updateStudyProgress(data: ClassLearnReportBean?) {
        if (data != null) {
            // Stored first so that the !! reads below and any later share() use the same data.
            classLearnReportBean = data
            //课程进度
            courseProgress.text = classListBean?.process.toString()
            //班级进度
            classProgress.text = data.classAvg.toString()
            //学习进度
            studyProgress.text = data.myRateOfLearn.toString()
            //总学时转化
            if (data.myTotalTime >= 10000) {
                // Totals of 10000 or more are capped as 9999+. Smaller totals go through the
                // presenter's formatter.
                findViewById<TextView>(R.id.ai_report_tv_totaltime).text = "9999+"
            } else {
                findViewById<TextView>(R.id.ai_report_tv_totaltime).text = presenter.convertTimeToString(data.myTotalTime)
            }
            findViewById<TextView>(R.id.ai_report_tv_totaltimeu).text = "小时"

            //课程环形图
            var datalist = ArrayList<Float>()
            // datalist and colorlist grow together, one value and one gradient (end, start, end)
            // per category. CircularProgressView therefore always receives two lists of equal
            // length in matching order.
            var colorlist = ArrayList<ArrayList<Int>>()
            var listNum = ArrayList<NumInfo>()
            var listNum2 = ArrayList<ArrayList<NumInfo>>()

            // Only positive times become ring segments, but the legend takes each course type at
            // zero or more. For example, live 0 and replay 2.5 give one ring segment but two
            // legend entries, the first showing 0 hours.
            if (classLearnReportBean!!.myLRequiredCoursesTime > 0) {
                datalist.add(classLearnReportBean!!.myLRequiredCoursesTime)
                colorlist.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_living_course_end), ContextCompat.getColor(this, R.color.cl_living_course_start), ContextCompat.getColor(this, R.color.cl_living_course_end)))
            }
            if (classLearnReportBean!!.myLRequiredCoursesTime >= 0) {
                val numInfo = NumInfo(ContextCompat.getColor(this, R.color.cl_living_course_tip),
                        "直播课程 " + presenter.convertTimeToString(classLearnReportBean!!.myLRequiredCoursesTime) + " 小时")
                listNum.add(numInfo)
            }
            if (classLearnReportBean!!.myRRequiredCoursesTime > 0) {
                datalist.add(classLearnReportBean!!.myRRequiredCoursesTime)
                colorlist.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_replay_course_end), ContextCompat.getColor(this, R.color.cl_replay_course_start), ContextCompat.getColor(this, R.color.cl_replay_course_end)))
            }
            if (classLearnReportBean!!.myRRequiredCoursesTime >= 0) {
                val numInfo = NumInfo(ContextCompat.getColor(this, R.color.cl_replay_course_tip),
                        "回放课程 " + presenter.convertTimeToString(classLearnReportBean!!.myRRequiredCoursesTime) + " 小时")
                listNum.add(numInfo)
            }
            if (classLearnReportBean!!.myVRequiredCoursesTime > 0) {
                datalist.add(classLearnReportBean!!.myVRequiredCoursesTime)
                colorlist.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_video_course_end), ContextCompat.getColor(this, R.color.cl_video_course_start), ContextCompat.getColor(this, R.color.cl_video_course_end)))
            }
            if (classLearnReportBean!!.myVRequiredCoursesTime >= 0) {
                val numInfo = NumInfo(ContextCompat.getColor(this, R.color.cl_video_course_tip),
                        "视频课程 " + presenter.convertTimeToString(classLearnReportBean!!.myVRequiredCoursesTime) + " 小时")
                listNum.add(numInfo)
            }
            if (classLearnReportBean!!.myMRequiredCoursesTime > 0) {
                datalist.add(classLearnReportBean!!.myMRequiredCoursesTime)
                colorlist.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_audio_course_end), ContextCompat.getColor(this, R.color.cl_audio_course_start), ContextCompat.getColor(this, R.color.cl_audio_course_end)))
            }
            if (classLearnReportBean!!.myMRequiredCoursesTime >= 0) {
                val numInfo = NumInfo(ContextCompat.getColor(this, R.color.cl_audio_course_tip),
                        "音频课程 " + presenter.convertTimeToString(classLearnReportBean!!.myMRequiredCoursesTime) + " 小时")
                listNum.add(numInfo)
            }
            if (classLearnReportBean!!.myHomeTime > 0) {
                datalist.add(classLearnReportBean!!.myHomeTime)
                colorlist.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_home_work_end), ContextCompat.getColor(this, R.color.cl_home_work_start), ContextCompat.getColor(this, R.color.cl_home_work_end)))
            }
            // Homework, question bank and free video always get a legend entry, even at zero or
            // below. The four course types above skip negative times.
            var numInfo = NumInfo(ContextCompat.getColor(this, R.color.cl_home_work_tip),
                    "家庭作业 " + presenter.convertTimeToString(classLearnReportBean!!.myHomeTime) + " 小时")
            listNum.add(numInfo)
            if (classLearnReportBean!!.myTikuTime > 0) {
                datalist.add(classLearnReportBean!!.myTikuTime)
                colorlist.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_online_qbank_end), ContextCompat.getColor(this, R.color.cl_online_qbank_start), ContextCompat.getColor(this, R.color.cl_online_qbank_end)))
            }
            numInfo = NumInfo(ContextCompat.getColor(this, R.color.cl_online_qbank_tip),
                    "在线题库 " + presenter.convertTimeToString(classLearnReportBean!!.myTikuTime) + " 小时")
            listNum.add(numInfo)
            if (classLearnReportBean!!.myFreeVideoTime > 0) {
                datalist.add(classLearnReportBean!!.myFreeVideoTime)
                colorlist.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_online_video_end), ContextCompat.getColor(this, R.color.cl_online_video_start), ContextCompat.getColor(this, R.color.cl_online_video_end)))
            }
            numInfo = NumInfo(ContextCompat.getColor(this, R.color.cl_online_video_tip),
                    "在线视频 " + presenter.convertTimeToString(classLearnReportBean!!.myFreeVideoTime) + " 小时")
            listNum.add(numInfo)

            //两两分组，最后落单的一项单独成行
            for ((i, bean) in listNum.withIndex()) {
                // Each odd index is paired with the item before it, and an even last index becomes
                // a one-item row. With all seven entries, indices 0-1, 2-3 and 4-5 pair up and 6
                // stands alone, giving four rows. If one course time is negative, six entries make
                // three full rows.
                if (i > 0 && i % 2 != 0) {
                    var arr = arrayListOf<NumInfo>()
                    arr.add(listNum[i - 1])
                    arr.add(bean)
                    listNum2.add(arr)
                } else if (i == listNum.size - 1) {
                    var arr = arrayListOf<NumInfo>()
                    arr.add(bean)
                    listNum2.add(arr)
                }
            }
            // The ring gets only the positive times, while the list adapter gets the grouped
            // legend rows.
            studyTimeProgress.setData(datalist, colorlist)
            var adapter = ReportNumInfoAdapter(this, listNum2)
            rlv_num_info.adapter = adapter
        }
    }

    /**
     * Created as a field on the main thread, so this no-argument Handler delivers messages there.
     * Message 1 opens the share dialog for the presenter's storage path plus the same file name
     * that mHandler passes to viewSaveToImage; message 2 reports failure.
     */
    var handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    showShareDialog(presenter.getExternalStoragePath() + "learnreport_share.png")
                }
                2 -> {
                    ToastHelper.show("分享失败")
                }
            }
        }
    }

    /**
     * 分享
     */
    fun share() {
        // Without report data, only a toast appears and nothing is rendered or saved.
        if (classLearnReportBean != null) {
            //数据绑定
            view.findViewById<TextView>(R.id.ai_v_tv_name).text = AccountManager.getUserName().let { if (it != null) it else "我的名字" }
            // Registration days use the same abs-plus-one count as the header, so both show the
            // same number.
            this.classListBean?.let {
                view.findViewById<TextView>(R.id.ai_v_tv_time).text = baseContext.getString(R.string.ai_report_register_time, abs(DateUtils2.daysBetweenNow(it.classStartTime)) + 1)
            }
            // Before updateRank runs, ranknum is still "0". The rank label then stays visible and
            // 0 is shown.
            if (ranknum == "未上榜") {
                view.findViewById<TextView>(R.id.ai_v_tv_rank).visibility = View.GONE
            } else {
                view.findViewById<TextView>(R.id.ai_v_tv_rank).visibility = View.VISIBLE
            }
            view.findViewById<TextView>(R.id.ai_v_tv_ranknum).text = ranknum
            val tv_skp = view.findViewById<TextView>(R.id.ai_v_tv_skp)
            tv_skp.text = classListBean?.process.toString()
            view.findViewById<TextView>(R.id.ai_v_tv_bjp).text = classLearnReportBean!!.classAvg.toString()
            view.findViewById<TextView>(R.id.ai_v_tv_wxp).text = classLearnReportBean!!.myRateOfLearn.toString()
            //总学时转化
            if (classLearnReportBean!!.myTotalTime >= 10000) {
                view.findViewById<TextView>(R.id.ai_v_tv_totaltime).text = "9999+"
            } else {
                view.findViewById<TextView>(R.id.ai_v_tv_totaltime).text = presenter.convertTimeToString(classLearnReportBean!!.myTotalTime)
            }
            view.findViewById<TextView>(R.id.ai_v_tv_totaltimeu).text = "小时"

            //课程环形图
            var datalist = ArrayList<Float>()
            var colorlist = ArrayList<ArrayList<Int>>()
            var listNum = ArrayList<NumInfo>()
            var listNum2 = ArrayList<ArrayList<NumInfo>>()

            // Same chart and legend rules as updateStudyProgress, but drawn into the chart and
            // list inside the share layout. A change to the categories has to be made in both
            // places.
            if (classLearnReportBean!!.myLRequiredCoursesTime > 0) {
                datalist.add(classLearnReportBean!!.myLRequiredCoursesTime)
                colorlist.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_living_course_end), ContextCompat.getColor(this, R.color.cl_living_course_start), ContextCompat.getColor(this, R.color.cl_living_course_end)))
            }
            if (classLearnReportBean!!.myLRequiredCoursesTime >= 0) {
                val numInfo = NumInfo(ContextCompat.getColor(this, R.color.cl_living_course_tip),
                        "直播课程 " + presenter.convertTimeToString(classLearnReportBean!!.myLRequiredCoursesTime) + " 小时")
                listNum.add(numInfo)
            }
            if (classLearnReportBean!!.myRRequiredCoursesTime > 0) {
                datalist.add(classLearnReportBean!!.myRRequiredCoursesTime)
                colorlist.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_replay_course_end), ContextCompat.getColor(this, R.color.cl_replay_course_start), ContextCompat.getColor(this, R.color.cl_replay_course_end)))
            }
            if (classLearnReportBean!!.myRRequiredCoursesTime >= 0) {
                val numInfo = NumInfo(ContextCompat.getColor(this, R.color.cl_replay_course_tip),
                        "回放课程 " + presenter.convertTimeToString(classLearnReportBean!!.myRRequiredCoursesTime) + " 小时")
                listNum.add(numInfo)
            }
            if (classLearnReportBean!!.myVRequiredCoursesTime > 0) {
                datalist.add(classLearnReportBean!!.myVRequiredCoursesTime)
                colorlist.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_video_course_end), ContextCompat.getColor(this, R.color.cl_video_course_start), ContextCompat.getColor(this, R.color.cl_video_course_end)))
            }
            if (classLearnReportBean!!.myVRequiredCoursesTime >= 0) {
                val numInfo = NumInfo(ContextCompat.getColor(this, R.color.cl_video_course_tip),
                        "视频课程 " + presenter.convertTimeToString(classLearnReportBean!!.myVRequiredCoursesTime) + " 小时")
                listNum.add(numInfo)
            }
            if (classLearnReportBean!!.myMRequiredCoursesTime > 0) {
                datalist.add(classLearnReportBean!!.myMRequiredCoursesTime)
                colorlist.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_audio_course_end), ContextCompat.getColor(this, R.color.cl_audio_course_start), ContextCompat.getColor(this, R.color.cl_audio_course_end)))
            }
            if (classLearnReportBean!!.myMRequiredCoursesTime >= 0) {
                val numInfo = NumInfo(ContextCompat.getColor(this, R.color.cl_audio_course_tip),
                        "音频课程 " + presenter.convertTimeToString(classLearnReportBean!!.myMRequiredCoursesTime) + " 小时")
                listNum.add(numInfo)
            }
            if (classLearnReportBean!!.myHomeTime > 0) {
                datalist.add(classLearnReportBean!!.myHomeTime)
                colorlist.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_home_work_end), ContextCompat.getColor(this, R.color.cl_home_work_start), ContextCompat.getColor(this, R.color.cl_home_work_end)))
            }
            var numInfo = NumInfo(ContextCompat.getColor(this, R.color.cl_home_work_tip),
                    "家庭作业 " + presenter.convertTimeToString(classLearnReportBean!!.myHomeTime) + " 小时")
            listNum.add(numInfo)
            if (classLearnReportBean!!.myTikuTime > 0) {
                datalist.add(classLearnReportBean!!.myTikuTime)
                colorlist.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_online_qbank_end), ContextCompat.getColor(this, R.color.cl_online_qbank_start), ContextCompat.getColor(this, R.color.cl_online_qbank_end)))
            }
            numInfo = NumInfo(ContextCompat.getColor(this, R.color.cl_online_qbank_tip),
                    "在线题库 " + presenter.convertTimeToString(classLearnReportBean!!.myTikuTime) + " 小时")
            listNum.add(numInfo)
            if (classLearnReportBean!!.myFreeVideoTime > 0) {
                datalist.add(classLearnReportBean!!.myFreeVideoTime)
                colorlist.add(arrayListOf(ContextCompat.getColor(this, R.color.cl_online_video_end), ContextCompat.getColor(this, R.color.cl_online_video_start), ContextCompat.getColor(this, R.color.cl_online_video_end)))
            }
            numInfo = NumInfo(ContextCompat.getColor(this, R.color.cl_online_video_tip),
                    "在线视频 " + presenter.convertTimeToString(classLearnReportBean!!.myFreeVideoTime) + " 小时")
            listNum.add(numInfo)

            //两两分组，最后落单的一项单独成行
            for ((i, bean) in listNum.withIndex()) {
                if (i > 0 && i % 2 != 0) {
                    var arr = arrayListOf<NumInfo>()
                    arr.add(listNum[i - 1])
                    arr.add(bean)
                    listNum2.add(arr)
                } else if (i == listNum.size - 1) {
                    var arr = arrayListOf<NumInfo>()
                    arr.add(bean)
                    listNum2.add(arr)
                }
            }
            // Looked up inside view, so this local hides the field of the same name that drives
            // the on-screen chart.
            var studyTimeProgress = view.findViewById<CircularProgressView>(R.id.ai_v_cp_progress)
            studyTimeProgress.setData(datalist, colorlist)
            var mRlv_Num_Info = view.findViewById<RecyclerView>(R.id.rlv_share_num_info)
            // The share list gets its layout manager each time share() runs, because initView only
            // configures the on-screen list.
            mRlv_Num_Info.setLayoutManager(LinearLayoutManager(this))
            mRlv_Num_Info.setNestedScrollingEnabled(false)
            var adapter = ReportNumInfoAdapter(this, listNum2)
            // Once the adapter is set, the save is queued on mHandler rather than done inline, so
            // it runs only after share() has returned. mHandler does not look at the message code.
            mRlv_Num_Info.adapter = adapter
            //延迟处理 化绑定效果
            mHandler.sendEmptyMessage(3)
        } else {
            ToastHelper.show("暂无分享数据")
            return
        }
    }

    private var isRefreshData = false

    /**
     * Offers WeChat friends and Moments for the image at imagepath. Choosing one requests storage
     * read and write permission and, once granted, starts ShareDelayThread. A refusal only shows a
     * toast, and the task is not reported.
     */
    private fun showShareDialog(imagepath: String) {
        val shareBeans = ArrayList<ShareItemBean>()
        //朋友
        val friendMap = ShareItemBean(
                "微信好友", ShareConstants.WECHAT, Wechat.NAME, null
        )
        //朋友圈
        val circleMap = ShareItemBean(
                "朋友圈", ShareConstants.WECHAT_MOMENTS, WechatMoments.NAME, null
        )

        shareBeans.add(friendMap)
        shareBeans.add(circleMap)

        val hShare = ShareConfig().setImagePath(imagepath)
                .setItems(shareBeans)
                .setShareListener(object : ShareListener {

                    override fun onShare(platform: Platform?, data: Platform.ShareParams?) {

                        PermissionHelper.request(baseContext, object : PermissionHelper.Callback {
                            override fun success() {
                                // Each granted share starts a new thread, so repeated shares each
                                // report the task again.
                                ShareDelayThread().start()
                            }

                            override fun fail(permissions: List<String>?) {
                                ToastHelper.show("权限获取失败")
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                })

        ShareHelper.openShare(baseContext, hShare)

    }

    private var isRun = false

    /**
     * Does the same work for any message code. It lays view out at 414 by 717 dp converted to
     * pixels, then asks the presenter to save it, passing handler so the result comes back as
     * message 1 or 2.
     */
    var mHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)

            val mWidth = StringUtils2.dip2px(414f)
            val mHeight = StringUtils2.dip2px(717f)
            presenter.layoutView(view, mWidth, mHeight)

            presenter.viewSaveToImage(view, "learnreport_share.png", handler)
        }
    }


    /**
     * The status bar uses the same cl_13110f color as one of the tab text colors. The window fits
     * system windows and is not full screen.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true).statusBarColor(R.color.cl_13110f)
                .navigationBarEnable(false)
                .fullScreen(false)
                .init()
    }
}
