/*
 * Fills a three-slot home card (a tall left slot plus stacked right-top and right-bottom slots)
 * and lets the host app handle clicks through local broadcasts. Signed-in users first get a poster
 * request per slot. An empty or failed poster result falls back to that slot's own card: the left
 * slot tries today's public class and then the study record, the right-top slot shows the DY card,
 * and the right-bottom slot shows the custom-plan card. Signed-out users skip the posters and get
 * the new-user welfare card on the left. Left cards are lazily inflated from ViewStubs, and
 * showing one hides the other left cards.
 */
package com.evdanix.three_in_one.ui

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.evdanix.frame.AccountManager
import com.evdanix.frame.FrameHelper
import com.evdanix.posters.model.BaseModel
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.utils.PosterManager
import com.evdanix.qbank_transfer.QbankCallback
import com.evdanix.qbank_transfer.QbankTransferHelper
import com.evdanix.qbank_transfer.bean.QuestionRecordEntity
import com.evdanix.three_in_one.R
import com.evdanix.three_in_one.init.ThreeInOneInitHelper
import com.evdanix.three_in_one.model.PublicClassBean
import com.evdanix.three_in_one.net.ThreeInOneHelper
import com.evdanix.three_in_one.utils.CareWxMiniUtils
import com.evdanix.three_in_one.widget.RiseNumberTextView
import com.evdanix.three_in_one.widget.ThreeInOneDYCardView
import com.evdanix.tool_core.utils.DateUtils2
import com.evdanix.tool_core.utils.UrlUtils
import com.evdanix.videotransfer.VideoTransferHelper
import com.evdanix.videotransfer.entity.UploadBean
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.GsonBuilder
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Describe :三合一view
 *
 */
class ThreeInOneView : ConstraintLayout {
    /**
     * Converts the dp corner radius to pixels, e.g. 8 × density 3.0 gives 24 px corners on the
     * poster images.
     */
    private var density: Float = context.resources.displayMetrics.density
    /**
     * Corner radius in dp for the three poster images; it is multiplied by density before Glide
     * uses it.
     */
    private val radius = 8 //广告圆角
    /**
     * The left-slot views (this, customPlanView's siblings studyRecordView, newUserWelfareView and
     * leftNoDataView) stay null until their ViewStub is first inflated; null means "never shown",
     * so the null-safe hides elsewhere skip them.
     */
    private var publicClassView: View? = null
    private var videoId: String? = null
    private var customPlanView: View? = null
    private var newUserWelfareView: View? = null
    private var rightTopCardView: View? = null
    private var studyRecordView: View? = null
    private var leftNoDataView: View? = null
    /**
     * Today's public classes, sorted by fetchTodayPublicClass; only element 0 is ever shown. It is
     * replaced only when a response has items, so an empty response keeps the previous list.
     */
    private var todayPublicClassList = ArrayList<PublicClassBean>()
    /**
     * Ten minutes in milliseconds (600,000); a booked class that starts within this window takes
     * the left slot instead of the study record.
     */
    private val tenMin: Long = 10 * 60 * 1000

    companion object {
        /**
         * These slot ids are read once, when the class is first loaded, so ThreeInOneInitHelper's
         * callback must be set up before any ThreeInOneView is created. fetchAd compares against
         * them to decide which slot a response belongs to.
         */
        private var THREE_IN_ONE_LEFT_AD_POSITION = ThreeInOneInitHelper.instance.getThreeInOneInitCallBack().getLeftAdPosition()//左侧广告位position
        private var THREE_IN_ONE_RIGHT_TOP_AD_POSITION = ThreeInOneInitHelper.instance.getThreeInOneInitCallBack().getRightTopAdPosition()//右上角广告位position
        private var THREE_IN_ONE_RIGHT_BOTTOM_AD_POSITION = ThreeInOneInitHelper.instance.getThreeInOneInitCallBack().getRightBottomAdPosition()//右下角广告位position
    }
    /**
     * Each constructor inflates the same layout, posts the right-column margin fix and then runs
     * adapterView, so the cards fill as soon as the view is built.
     */
    constructor(context: Context):super(context){
        View.inflate(getContext(), R.layout.layout_three_in_one_view, this)
        // Runs after the first layout pass, because the heights are 0 before measuring. The gap is
        // left height minus both right heights, e.g. 300 − 140 − 140 = 20 px. That gap is then set
        // as the start margin of both right cards, so the column gap matches the vertical gap
        // between them.
        post {
            val margin = findViewById<ConstraintLayout>(R.id.cl_left).height - findViewById<ConstraintLayout>(R.id.cl_right_top).height - findViewById<ConstraintLayout>(R.id.cl_right_bottom).height
            var layoutParams = findViewById<ConstraintLayout>(R.id.cl_right_top).layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginStart = margin
            findViewById<ConstraintLayout>(R.id.cl_right_top).layoutParams = layoutParams
            layoutParams = findViewById<ConstraintLayout>(R.id.cl_right_bottom).layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginStart = margin
            findViewById<ConstraintLayout>(R.id.cl_right_bottom).layoutParams = layoutParams
        }
        // Starts the poster or fallback loading right away, before the posted margin fix runs.
        adapterView()
    }

    /**
     * Constructor used when the view is inflated from XML; it has the same setup as the others.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.layout_three_in_one_view, this)
        post {
            val margin = findViewById<ConstraintLayout>(R.id.cl_left).height - findViewById<ConstraintLayout>(R.id.cl_right_top).height - findViewById<ConstraintLayout>(R.id.cl_right_bottom).height
            var layoutParams = findViewById<ConstraintLayout>(R.id.cl_right_top).layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginStart = margin
            findViewById<ConstraintLayout>(R.id.cl_right_top).layoutParams = layoutParams
            layoutParams = findViewById<ConstraintLayout>(R.id.cl_right_bottom).layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginStart = margin
            findViewById<ConstraintLayout>(R.id.cl_right_bottom).layoutParams = layoutParams
        }
        adapterView()
    }

    /**
     * Constructor with a default style attribute; it has the same setup as the others.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        View.inflate(getContext(), R.layout.layout_three_in_one_view, this)
        post {
            val margin = findViewById<ConstraintLayout>(R.id.cl_left).height - findViewById<ConstraintLayout>(R.id.cl_right_top).height - findViewById<ConstraintLayout>(R.id.cl_right_bottom).height
            var layoutParams = findViewById<ConstraintLayout>(R.id.cl_right_top).layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginStart = margin
            findViewById<ConstraintLayout>(R.id.cl_right_top).layoutParams = layoutParams
            layoutParams = findViewById<ConstraintLayout>(R.id.cl_right_bottom).layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginStart = margin
            findViewById<ConstraintLayout>(R.id.cl_right_bottom).layoutParams = layoutParams
        }
        adapterView()
    }

    /**
     * Reloads all three slots from scratch, including any poster request, e.g. after a login state
     * change.
     */
    fun refresh(){
          adapterView()
    }

    /**
     * Same as adapterView but leaves the right-top slot untouched: when signed in it fetches only
     * the left and right-bottom posters, and when signed out it only rebuilds the left welfare
     * card and the custom-plan card.
     */
    fun refreshWithoutRightTop(){
        if (AccountManager.isLogin()) {
            fetchAd(THREE_IN_ONE_LEFT_AD_POSITION)
            fetchAd(THREE_IN_ONE_RIGHT_BOTTOM_AD_POSITION)
        } else {
            // Hides poster images that may remain visible from an earlier signed-in state, so the
            // fallback cards underneath are not covered.
            if (findViewById<ImageView>(R.id.iv_ad_left).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.iv_ad_left).visibility = View.GONE
            }
            if (findViewById<ImageView>(R.id.iv_ad_right_bottom).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.iv_ad_right_bottom).visibility = View.GONE
            }
            initNewUserWelfare()
            initRightBottom()
        }
    }

    /**
     * Reruns only the public class → study record chain for the left slot, and does nothing when
     * signed out. Because it skips the poster request, it can replace the left card even while a
     * left poster is shown.
     */
    fun publicClassRefresh(){
        if (AccountManager.isLogin()) {
            fetchTodayPublicClass()
        }
    }

    /**
     * Entry point for a full fill. When signed in, it issues three separate poster requests whose
     * callbacks may arrive in any order. When signed out, it hides every poster image and shows
     * the default card in each slot.
     */
    private fun adapterView() {
        if (AccountManager.isLogin()) {
            fetchAd(THREE_IN_ONE_LEFT_AD_POSITION)
            fetchAd(THREE_IN_ONE_RIGHT_TOP_AD_POSITION)
            fetchAd(THREE_IN_ONE_RIGHT_BOTTOM_AD_POSITION)
        } else {
            if (findViewById<ImageView>(R.id.iv_ad_left).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.iv_ad_left).visibility = View.GONE
            }
            if (findViewById<ImageView>(R.id.iv_ad_right_top).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.iv_ad_right_top).visibility = View.GONE
            }
            if (findViewById<ImageView>(R.id.iv_ad_right_bottom).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.iv_ad_right_bottom).visibility = View.GONE
            }
            // Signed-out users always get the welfare card on the left rather than a public class
            // or study record.
            initNewUserWelfare()
            initRightTop()
            initRightBottom()
        }

    }

    /**
     * 获取指定广告位广告数据
     */
    private fun fetchAd(position: Int) {
        // One request per slot. The callback tells the slots apart by comparing the requested
        // position with the companion ids, so two ids with the same value would both be handled by
        // the first matching branch.
        PosterManager.fetchPosterByPosition(
            context,
            position = position,
            onNext = Consumer<BaseModel<List<PosterBean>?>?> {
                // Keeps only posters whose loginStatus is not 1; if the response or its list is
                // null, the result is null and counts as empty.
                val posterBannerList = it?.resInfo?.filter {
                    it.loginStatus != 1
                }
                // Left slot: with no poster, it falls through to fetchTodayPublicClass, which then
                // chains to fetchStudyRecord. With a poster, it shows the first one.
                if (position == THREE_IN_ONE_LEFT_AD_POSITION) {
                    //广告位为空，显示公开课
                    if (posterBannerList.isNullOrEmpty()) {
                        // The poster image is hidden before the fallback so the card inflated
                        // beneath it can be seen.
                        findViewById<ImageView>(R.id.iv_ad_left).visibility =
                            View.GONE
                        fetchTodayPublicClass()
                    } else {
                        findViewById<ImageView>(R.id.iv_ad_left).visibility =
                            View.VISIBLE
                        // Only the first remaining poster is drawn; the image URL goes through
                        // UrlUtils and the corners are rounded with the density-scaled radius.
                        Glide.with(context).load(UrlUtils.getImageUrl(posterBannerList[0].imgUrl))
                            .transform(RoundedCorners((radius * density).toInt())).into(findViewById<ImageView>(R.id.iv_ad_left))
                        // The click listener captures this poster, so a later response that shows
                        // a different poster also replaces the listener.
                        findViewById<ImageView>(R.id.iv_ad_left).setOnClickListener {
                            adClick(posterBannerList[0])
                        }
                    }
                } else if (position == THREE_IN_ONE_RIGHT_TOP_AD_POSITION) {
                    //广告位为空，显示右上角卡片
                    if (posterBannerList.isNullOrEmpty()) {
                        // Right-top slot: with no poster, it shows the DY card, which reloads its
                        // own data.
                        findViewById<ImageView>(R.id.iv_ad_right_top).visibility = View.GONE
                        initRightTop()
                    } else {
                        findViewById<ImageView>(R.id.iv_ad_right_top).visibility = View.VISIBLE
                        Glide.with(context).load(UrlUtils.getImageUrl(posterBannerList[0].imgUrl))
                            .transform(RoundedCorners((radius * density).toInt())).into(findViewById<ImageView>(R.id.iv_ad_right_top))
                        findViewById<ImageView>(R.id.iv_ad_right_top).setOnClickListener {
                            adClick(posterBannerList[0])
                        }
                    }
                } else if (position == THREE_IN_ONE_RIGHT_BOTTOM_AD_POSITION) {
                    //广告位为空，显示定制计划
                    if (posterBannerList.isNullOrEmpty()) {
                        // Right-bottom slot: with no poster, it shows the custom-plan card and its
                        // participant count.
                        findViewById<ImageView>(R.id.iv_ad_right_bottom).visibility =
                            View.GONE
                        initRightBottom()
                    } else {
                        findViewById<ImageView>(R.id.iv_ad_right_bottom).visibility =
                            View.VISIBLE
                        Glide.with(context).load(UrlUtils.getImageUrl(posterBannerList[0].imgUrl))
                            .transform(RoundedCorners((radius * density).toInt())).into(findViewById<ImageView>(R.id.iv_ad_right_bottom))
                        findViewById<ImageView>(R.id.iv_ad_right_bottom).setOnClickListener {
                            adClick(posterBannerList[0])
                        }
                    }
                }
            },
            onError = Consumer {
                // A failed poster request takes the same fallback as an empty one, but the poster
                // image's visibility is left as it was.
                it?.printStackTrace()
                //请求广告接口失败，参考上面逻辑处理
                if (position == THREE_IN_ONE_LEFT_AD_POSITION) {
                    fetchTodayPublicClass()
                } else if (position == THREE_IN_ONE_RIGHT_TOP_AD_POSITION) {
                    initRightTop()
                } else if (position == THREE_IN_ONE_RIGHT_BOTTOM_AD_POSITION) {
                    initRightBottom()
                }
            })

    }

    /**
     * 广告点击事件
     */
    private fun adClick(posterBean: PosterBean) {
        // Delegates the click to PosterManager with the poster bean as chosen in fetchAd.
        PosterManager.handlerPosterClick(context, posterBean)
    }

    /**
     * 学习记录
     */
    private fun fetchStudyRecord() {
        // Reads up to 10 video watch entries for the current sku synchronously, before the
        // question-bank call, so both callbacks below can use the same list.
        val videoWatchData =
            VideoTransferHelper.getInstance().getVideoWatchInfo(
                10,
                FrameHelper.getSkuId(context).toInt()
            )
        // Asks for question-bank records 0–10 for the sku's qbank code; the left slot is decided
        // only inside these callbacks, so nothing is shown until one of them runs.
        QbankTransferHelper.getInstance().getQuestionRecords(
            FrameHelper.getQbankSkuCode(context, FrameHelper.getSkuId(context)),
            0,
            10,
            object : QbankCallback<List<QuestionRecordEntity>> {
                override fun onSuccess(qbankRecord: List<QuestionRecordEntity>) {
                    var qbankData = qbankRecord
                    //题库和录播都无数据时，显示公开课或无数据卡片
                    if (qbankData.isNullOrEmpty()) {
                        if (videoWatchData.isNullOrEmpty()) {
                            if (todayPublicClassList.isNullOrEmpty()) {
                                //没数据显示无数据卡片
                                initLeftNoData()
                            } else {
                                initCardPublicClass(todayPublicClassList[0])
                            }
                            return
                        }
                    }
                    // At least one source has data. A public class wins only if it is live or is
                    // booked and starts within ten minutes; otherwise the study record is shown.
                    if (todayPublicClassList.isNullOrEmpty()) {
                        initStudyRecord(
                            videoWatchData,
                            qbankData
                        )
                    } else {
                        val bean = todayPublicClassList[0]
                        // Builds the start instant from the class date reformatted as yyyy-MM-dd
                        // plus startTime, e.g. "2023-05-01" + " " + "14:30", parsed as yyyy-MM-dd
                        // HH:mm into epoch milliseconds.
                        val time = DateUtils2.date2TimeStamp(
                            DateUtils2.formatTimeStamp(
                                bean.startDate,
                                "yyyy-MM-dd"
                            ) + " " + bean.startTime,
                            "yyyy-MM-dd HH:mm"
                        )
                        // The difference may be negative once the start has passed, which still
                        // counts as within ten minutes. Example: start 14:30 and now 14:22 gives 8
                        // min ≤ 10 min, so the class card is shown; at 14:10 it gives 20 min, so
                        // the study record is shown.
                        if (bean.states == 0 && time.toLong() - System.currentTimeMillis() <= tenMin) {//预约中且在十分钟之内
                            //展示公开课卡片
                            initCardPublicClass(todayPublicClassList[0])
                        } else if (bean.states == 1) {//直播中
                            initCardPublicClass(todayPublicClassList[0])
                        } else {
                            initStudyRecord(
                                videoWatchData,
                                qbankData
                            )
                        }
                    }
                }

                // A question-bank failure follows the success rules, treating the question-bank
                // list as empty.
                override fun onError() {
                    //题库接口失败
                    if (videoWatchData.isNullOrEmpty()) {
                        if (todayPublicClassList.isNullOrEmpty()) {
                            //没数据显示无数据卡片
                            initLeftNoData()
                        } else {
                            initCardPublicClass(todayPublicClassList[0])
                        }
                    } else {
                        // Video data exists, so the class card appears only when it is live or
                        // starts within ten minutes; otherwise the video record is shown alone.
                        if (todayPublicClassList.isNullOrEmpty()) {
                            initStudyRecord(
                                videoWatchData,
                                emptyList()
                            )
                        } else {
                            val bean = todayPublicClassList[0]
                            val time = DateUtils2.date2TimeStamp(
                                DateUtils2.formatTimeStamp(
                                    bean.startDate,
                                    "yyyy-MM-dd"
                                ) + " " + bean.startTime,
                                "yyyy-MM-dd HH:mm"
                            )
                            if (bean.states == 0 && time.toLong() - System.currentTimeMillis() <= tenMin) {//预约中且在十分钟之内
                                //展示公开课卡片
                                initCardPublicClass(todayPublicClassList[0])
                            } else if (bean.states == 1) {//直播中
                                initCardPublicClass(todayPublicClassList[0])
                            } else {
                                initStudyRecord(
                                    videoWatchData,
                                    emptyList()
                                )
                            }
                        }
                    }


                }

            })


    }

    /**
     * 显示左侧无数据状态卡片
     */
    internal fun initLeftNoData() {
        // A ViewStub can be inflated only once and leaves the hierarchy after that, so the
        // inflated view is cached and reused on later calls.
        if (leftNoDataView == null) {
            leftNoDataView = findViewById<ViewStub>(R.id.vs_no_data).inflate()
        }
        leftNoDataView?.visibility = View.VISIBLE
        publicClassView?.visibility = View.GONE
        newUserWelfareView?.visibility = View.GONE
        studyRecordView?.visibility = View.GONE
        // Tapping the no-data card only sends a local broadcast; the host decides what happens.
        leftNoDataView?.setOnClickListener {
            val localIntent = Intent("THREE_IN_ONE_LEFT_NO_DATA")
            LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent)
        }
    }

    /**
     * 显示左侧学习记录卡片
     */
    internal fun initStudyRecord(
        videoWatchRecord: List<UploadBean>? = null,
        qbankRecord: List<QuestionRecordEntity>? = null
    ) {
        // Inflates the study-record card once and then makes it the only visible left card.
        if (studyRecordView == null) {
            studyRecordView = findViewById<ViewStub>(R.id.vs_study_record).inflate()
        }
        studyRecordView?.visibility = View.VISIBLE
        publicClassView?.visibility = View.GONE
        newUserWelfareView?.visibility = View.GONE
        leftNoDataView?.visibility = View.GONE
        // If at least one list is empty, the non-empty one is used. If both are empty, the card is
        // shown without its texts or click listener being set here.
        when {
            videoWatchRecord.isNullOrEmpty() || qbankRecord.isNullOrEmpty() -> {
                //显示学习记录
                if (!videoWatchRecord.isNullOrEmpty()) {
                    //显示录播
                    initVideoRecord(videoWatchRecord[0], studyRecordView)
                } else if (!qbankRecord.isNullOrEmpty()) {
                    //显示题库
                    initQbankRecord(
                        qbankRecord[0],
                        studyRecordView
                    )
                }
            }
            else -> {
                //显示最近一次学习记录--两个接口都有数据时
                val updateTime = videoWatchRecord[0].updateTime
                // Both sources have data, so the newer first entry wins. The question-bank doTime
                // is parsed as yyyy-MM-dd HH:mm and compared with the video updateTime.
                val qbankTime =
                    DateUtils2.date2TimeStamp(qbankRecord[0].doTime, "yyyy-MM-dd HH:mm")
                // A strict greater-than means equal times pick the question bank, e.g. both at
                // 1,700,000,000,000 ms shows "题库".
                if (updateTime > qbankTime.toLong()) {
                    //录播时间晚于题库
                    initVideoRecord(videoWatchRecord[0], studyRecordView)
                } else {
                    //题库时间晚于录播
                    initQbankRecord(
                        qbankRecord[0],
                        studyRecordView
                    )
                }
            }
        }
    }

    /**
     * 显示学习记录--录播
     */
    private fun initVideoRecord(uploadBean: UploadBean, studyRecordView: View?) {
        // The study card's text views are looked up on the whole view, and the video and
        // question-bank paths fill the same four fields.
        findViewById<TextView>(R.id.tv_study_card_title).text = "上次观看到"
        findViewById<TextView>(R.id.tv_study_type).text = "视频"
        findViewById<TextView>(R.id.tv_chapter_name).text = uploadBean.chapterName
        findViewById<TextView>(R.id.tv_lecture_name).text = uploadBean.lectureName
        studyRecordView?.setOnClickListener {
            MobclickAgent.onEvent(context, "sy_shy_jxxx_kk")
            val localIntent = Intent("THREE_IN_ONE_STUDY_RECORD_VIDEO")
            // The clicked record is sent as Gson JSON inside a nested Bundle under
            // THREE_IN_ONE_BUNDLE_NAME, so receivers must read that bundle first and then the JSON
            // key.
            val bundle = Bundle()
            bundle.putString(
                "THREE_IN_ONE_VIDEO_WATCH_DATA",
                GsonBuilder().create().toJson(uploadBean, UploadBean::class.java)
            )
            localIntent.putExtra("THREE_IN_ONE_BUNDLE_NAME", bundle)
            LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent)
        }
    }

    /**
     * 显示学习记录--题库
     */
    private fun initQbankRecord(
        questionRecordEntity: QuestionRecordEntity,
        studyRecordView: View?
    ) {
        // Same card layout as the video path, filled with paper type and paper name, and using its
        // own analytics event and broadcast action.
        findViewById<TextView>(R.id.tv_study_card_title).text = "上次练习到"
        findViewById<TextView>(R.id.tv_study_type).text = "题库"
        findViewById<TextView>(R.id.tv_chapter_name).text = questionRecordEntity.paperTypeName
        findViewById<TextView>(R.id.tv_lecture_name).text = questionRecordEntity.paperName
        studyRecordView?.setOnClickListener {
            MobclickAgent.onEvent(context, "sy_shy_jxxx_zt")
            val localIntent =
                Intent("THREE_IN_ONE_STUDY_RECORD_QBANK")
            val bundle = Bundle()
            bundle.putString(
                "THREE_IN_ONE_VIDEO_QBANK_DATA",
                GsonBuilder().create().toJson(questionRecordEntity, QuestionRecordEntity::class.java)
            )
            localIntent.putExtra("THREE_IN_ONE_BUNDLE_NAME", bundle)
            LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent)
        }
    }


    /**
     * 获取当天公开课直播cell数据
     */
    private fun fetchTodayPublicClass() {
        // Requests today's public classes for the current sku and user id. The result is delivered
        // on the main thread, because both callbacks touch views through fetchStudyRecord.
        ThreeInOneHelper.makeRequest().getTodayPublicClass(
            FrameHelper.getSkuId(context).toInt(),
            1,
            AccountManager.getUserId().toInt()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // A null or empty list leaves todayPublicClassList as it was before.
                    if (!it.resInfo.isNullOrEmpty()) {
                        // Sorts by startDate, then by state rank: other states −1, live 0, booked
                        // 1, ended 2. So on one date a live class comes before a booked one, and
                        // that before an ended one, and element 0 is the one shown.
                        it.resInfo?.sortWith(compareBy(
                            { it.startDate },
                            {
                                when (it.states) {
                                    0 -> 1
                                    1 -> 0
                                    2 -> 2
                                    else -> -1
                                }
                            }
                        ))
                        // Stores the sorted list from the response itself, which the study-record
                        // callbacks then read.
                        todayPublicClassList = it.resInfo!!
                    }
                    // fetchStudyRecord always runs next, whether or not classes were found,
                    // because it makes the final choice of left card.
                    fetchStudyRecord()
                },
                {
                    // On failure it still goes on to the study record, using whatever class list
                    // was kept from earlier.
                    it.printStackTrace()
                    //请求公开课接口失败，显示学习记录
                    fetchStudyRecord()
                }).isDisposed()

    }

    /**
     * 显示当天公开课卡片
     */
    internal fun initCardPublicClass(publicClassBean: PublicClassBean) {
        // Inflates the public-class card once, then hides the other left cards so only one is
        // visible.
        if (publicClassView == null) {
            publicClassView = findViewById<ViewStub>(R.id.vs_public_class).inflate()
        }
        publicClassView?.visibility = View.VISIBLE
        newUserWelfareView?.visibility = View.GONE
        studyRecordView?.visibility = View.GONE
        leftNoDataView?.visibility = View.GONE
        findViewById<TextView>(R.id.tv_public_class_period).text =
            "${publicClassBean.startTime}-${publicClassBean.endTime}"
        findViewById<SimpleDraweeView>(R.id.iv_teacher_avatar).setImageURI(
            UrlUtils.getImageUrl(publicClassBean.teacherOriImg)
        )
        // The red-packet Lottie animation loops back and forth forever, but only when
        // redpackNotice is 1 and the class has not ended (state 2).
        if (publicClassBean.redpackNotice == 1 && publicClassBean.states != 2) {
            findViewById<LottieAnimationView>(R.id.iv_red_packet).visibility = View.VISIBLE
            findViewById<LottieAnimationView>(R.id.iv_red_packet).setImageAssetsFolder("img/images")
            findViewById<LottieAnimationView>(R.id.iv_red_packet).setAnimation("img/red_packet.json")
            findViewById<LottieAnimationView>(R.id.iv_red_packet).setRepeatMode(
                ValueAnimator.REVERSE
            )
            findViewById<LottieAnimationView>(R.id.iv_red_packet).setRepeatCount(
                ValueAnimator.INFINITE
            )
            findViewById<LottieAnimationView>(R.id.iv_red_packet).playAnimation()
        } else {
            findViewById<LottieAnimationView>(R.id.iv_red_packet).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_public_class_title).text = publicClassBean.title
        // Status icon, colour and label follow states: 0 booked (clock icon, and the action reads
        // "已预约" when state is 1), 1 live (animated GIF), 2 ended (replay). Any other value leaves
        // these views as they were.
        when (publicClassBean.states) {
            0 -> {
                findViewById<SimpleDraweeView>(R.id.iv_public_class_status_icon).setImageResource(
                    R.drawable.three_in_one_ic_status_clock
                )
                findViewById<TextView>(R.id.tv_public_class_status).setTextColor(
                    resources.getColor(
                        R.color.public_class_text_state_not_start_color
                    )
                )
                findViewById<TextView>(R.id.tv_public_class_status).text = "预约中"
                if (publicClassBean.state == 1) {
                    findViewById<TextView>(R.id.tv_public_class_action).text = "已预约"
                } else {
                    findViewById<TextView>(R.id.tv_public_class_action).text = "预约"
                }
            }
            1 -> {
                Glide.with(findViewById<SimpleDraweeView>(R.id.iv_public_class_status_icon))
                    .asGif()
                    .load(R.drawable.three_in_one_live)
                    .into(findViewById<SimpleDraweeView>(R.id.iv_public_class_status_icon))
                findViewById<TextView>(R.id.tv_public_class_status).setTextColor(
                    resources.getColor(
                        R.color.public_class_text_state_living_color
                    )
                )
                findViewById<TextView>(R.id.tv_public_class_status).text = "直播中"
                findViewById<TextView>(R.id.tv_public_class_action).text = "上课"
            }
            2 -> {
                findViewById<SimpleDraweeView>(R.id.iv_public_class_status_icon).setImageResource(
                    R.drawable.three_in_one_ic_status_end
                )
                findViewById<TextView>(R.id.tv_public_class_status).setTextColor(
                    resources.getColor(
                        R.color.public_class_text_state_finish_color
                    )
                )
                findViewById<TextView>(R.id.tv_public_class_status).text = "已结束"
                findViewById<TextView>(R.id.tv_public_class_action).text = "回放"
            }
        }
        // The action button and the card body send different broadcast actions with the same JSON
        // payload, so the host can tell a button tap from a card tap.
        findViewById<TextView>(R.id.tv_public_class_action).setOnClickListener {
            val localIntent =
                Intent("THREE_IN_ONE_PUBLIC_CLASS_JUMP")
            val bundle = Bundle()
            bundle.putString(
                "THREE_IN_ONE_PUBLIC_CLASS_DATA",
                GsonBuilder().create().toJson(publicClassBean, PublicClassBean::class.java)
            )
            localIntent.putExtra("THREE_IN_ONE_BUNDLE_NAME", bundle)
            LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent)
        }
        // A card tap also logs the analytics event for the current state before broadcasting.
        publicClassView?.setOnClickListener {
            umengEvent(publicClassBean)
            val localIntent =
                Intent("THREE_IN_ONE_PUBLIC_CLASS_CARD")
            val bundle = Bundle()
            bundle.putString(
                "THREE_IN_ONE_PUBLIC_CLASS_DATA",
                GsonBuilder().create().toJson(publicClassBean, PublicClassBean::class.java)
            )
            localIntent.putExtra("THREE_IN_ONE_BUNDLE_NAME", bundle)
            LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent)

        }
    }

    /**
     * 显示新人福利卡片
     */
    private fun initNewUserWelfare() {
        // The welfare card is the signed-out left card and is inflated once, like the other left
        // cards.
        if (newUserWelfareView == null) {
            newUserWelfareView = findViewById<ViewStub>(R.id.vs_new_user_welfare).inflate()
        }
        newUserWelfareView?.visibility = View.VISIBLE
        studyRecordView?.visibility = View.GONE
        publicClassView?.visibility = View.GONE
        leftNoDataView?.visibility = View.GONE
        // Loads the exam-preparation head count separately from the card. When it is non-zero, the
        // count is animated up on the RiseNumberTextView; otherwise the layout's default text
        // stays.
        ThreeInOneHelper.makeUnifyApi().getPersonNum()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.resInfo?.prepareForExamNum != 0) {
                    findViewById<RiseNumberTextView>(R.id.tv_number).withNumber(it.resInfo?.prepareForExamNum!!)
                        .start()
                }
            }, {
                it.printStackTrace()
            }).isDisposed()
        // Tapping the card logs an analytics event and broadcasts; this view does no navigation
        // itself.
        newUserWelfareView?.setOnClickListener {
            MobclickAgent.onEvent(context, "sy_shy_xrfl")
            val localIntent = Intent("THREE_IN_ONE_NEW_USER_WELFARE")
            LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent)
        }
    }

    /**
     * 显示右上角卡片
     */
    private fun initRightTop() {
        // Inflates the right-top container once and makes it visible even when a poster image is
        // in front of it.
        if (rightTopCardView == null) {
            rightTopCardView = findViewById<ViewStub>(R.id.vs_right_top).inflate()
        }
        rightTopCardView?.visibility = View.VISIBLE
        // Each call asks the DY card to reload, so repeated refreshes trigger repeated loads.
        findViewById<ThreeInOneDYCardView>(R.id.v_dy_card).refreshData()
    }

    /**
     * 显示右下角定制计划卡片
     */
    private fun initRightBottom() {
        // The custom-plan card is the right-bottom fallback and is inflated once.
        if (customPlanView == null) {
            customPlanView = findViewById<ViewStub>(R.id.vs_custom_plan).inflate()
        }
        customPlanView?.visibility = View.VISIBLE
        ThreeInOneHelper.makeUnifyApi().getPersonNum()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A null resInfo or count is treated as 0, and 0 leaves the layout's default text
                // in place; e.g. 1200 shows "1200人参与".
                if ((it.resInfo?.developStudyPlanNum ?: 0) != 0) {
                    findViewById<TextView>(R.id.tv_custom_plan_num).text =
                        "${it.resInfo?.developStudyPlanNum}人参与"
                }
            }, {
                it.printStackTrace()
            }).isDisposed()
        customPlanView?.setOnClickListener {
            MobclickAgent.onEvent(context, "sy_shy_AI")
            // The login state is checked at tap time, not when the card was built. Signed-in users
            // open the mini program and the host gets the jump action; signed-out users send the
            // login action instead.
            val loginIntent = if (AccountManager.isLogin()) {
                CareWxMiniUtils.jumpCareWxMini(context)
                Intent("THREE_IN_ONE_JUMP_MINI_PROGRAM_ACTION")
            } else {
                Intent("THREE_IN_ONE_LOGIN_ACTION")
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(loginIntent)
        }
    }

    /**
     * 友盟点击埋点
     *
     */
    private fun umengEvent(publicClassBean: PublicClassBean) {
        // Sends one analytics event per class state; states other than 0, 1 and 2 send none.
        when (publicClassBean.states) {
            0 -> MobclickAgent.onEvent(context, "sy_shy_zbk_yy")
            1 -> MobclickAgent.onEvent(context, "sy_shy_zbk_sk")
            2 -> MobclickAgent.onEvent(context, "sy_shy_zbk_hf")
        }
    }

}
