/*
 * Runs the screen where the user answers a paper's titles: a ViewPager pages through the titles,
 * with a title bar of actions, an answer-card overlay and a guide overlay above it. Clicks, page
 * changes and PaperTimer callbacks go to QbankAnswerViewModel, whose LiveData streams drive bar
 * visibility, icons, the pager adapter, dialogs and what happens after a submit. State is shared
 * through view model fields such as mTitles, mPaper, mPaperState, mPaperMode, isShowTika,
 * isShowGuide, isDragging and isNeedSave, and through the ListLiveDataManager and PaperTimer
 * singletons. The timer starts in onResume and in the start observer and stops in onPause, where
 * an unfinished paper is saved when isNeedSave is set.
 */
package com.evdanix.qbank.ui.answer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.PagerAdapter
import com.blankj.utilcode.util.KeyboardUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankSkipApi
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.QbankVideoTimerEvent
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.answer.TitleTypeEntity
import com.evdanix.qbank.bean.livedata.ListLiveDataManager
import com.evdanix.qbank.ui.answer.viewmodel.QbankAnswerViewModel
import com.evdanix.qbank.utils.AppContextHolder
import com.evdanix.qbank.utils.ExoPlayerManager
import com.evdanix.qbank.utils.PaperTimer
import com.evdanix.qbank.utils.TimeFormatter
import com.evdanix.qbank.view.QbankAnswerGuideView
import com.evdanix.qbank.view.QbankAnswerMorePopupWindow
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.jakewharton.rxbinding2.view.RxView
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 做题主页面
 */
class QbankAnswerActivity : QbankBaseActivity() {
    /**
     * Assigned in initViewModel; any access before that throws, so initBeforeView and everything
     * later depend on initViewModel running first.
     */
    lateinit var mViewModel: QbankAnswerViewModel
    /**
     * Created only on the first "more" click.
     */
    private val mMorePopupWindow by lazy { QbankAnswerMorePopupWindow(this) }
    /**
     * Null until the first mDataLiveData emission; that null check chooses between creating the
     * adapter and calling notifyDataSetChanged.
     */
    private var qbankAnswerAdapter: QbankAnswerAdapter? = null

    /**
     * All view references are filled in initView and dereferenced with !! in listeners and
     * observers, so initView must run before initListener and initLiveData.
     */
    private var mQbankTitleIvFinish: ImageView? = null
    private var mQbankTitleTvCard: TextView? = null
    private var mQbankTitleRlTitle: RelativeLayout? = null
    private var mQbankTitleIvCollect: ImageView? = null
    private var mQbankTitleIvTiKa: ImageView? = null
    private var mQbankTitleTvTime: TextView? = null
    private var mQbankTitleTvSubmit: TextView? = null
    private var mQbankTitleIvRemove: ImageView? = null
    private var mQbankTitleIvMore: ImageView? = null
    var mQbankAnswerVpTitle: androidx.viewpager.widget.ViewPager? = null
    private var mQbankAnswerIvLiao: ImageView? = null
    private var mQbankAnswerAgvGuide: QbankAnswerGuideView? = null

    /**
     * The included answer-card panel; its visibility is kept in step with mViewModel.isShowTika.
     */
    private var mQbankAnswerIncludeTika: View? = null

    private var mQbankTikaIvFinish: ImageView? = null
    private var mQbankTikaAcvCard: QbankAnswerCardView? = null
    private var mQbankTikaTvSubmit: TextView? = null


    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_answer
    }

    override fun initViewModel(): QbankBaseViewModel {
        // ViewModelProviders.of(this) returns the instance scoped to this activity, so the same
        // view model survives configuration changes.
        mViewModel = ViewModelProviders.of(this).get(QbankAnswerViewModel::class.java)
        return mViewModel
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
        // Reads the launch Intent into the view model before any view exists.
        mViewModel.initParameters(intent)
    }

    override fun initView(mContentView: View?) {
        mQbankTitleIvFinish = findViewById(R.id.qbank_title_iv_finish)
        mQbankTitleTvCard = findViewById(R.id.qbank_title_tv_card)
        mQbankTitleRlTitle = findViewById(R.id.qbank_title_rl_title)
        mQbankTitleIvCollect = findViewById(R.id.qbank_title_iv_collect)
        mQbankTitleIvTiKa = findViewById(R.id.qbank_title_iv_tika)
        mQbankTitleTvTime = findViewById(R.id.qbank_title_tv_time)
        mQbankTitleTvSubmit = findViewById(R.id.qbank_title_tv_submit)
        mQbankTitleIvRemove = findViewById(R.id.qbank_title_iv_remove)
        mQbankTitleIvMore = findViewById(R.id.qbank_title_iv_more)
        mQbankAnswerVpTitle = findViewById(R.id.qbank_answer_vp_title)
        mQbankAnswerIvLiao = findViewById(R.id.qbank_answer_iv_liao)
        mQbankAnswerAgvGuide = findViewById(R.id.qbank_answer_agv_guide)
        mQbankAnswerIncludeTika = findViewById(R.id.qbank_answer_include_tika)
        mQbankTikaIvFinish = findViewById(R.id.qbank_tika_iv_finish)
        mQbankTikaAcvCard = findViewById(R.id.qbank_tika_acv_card)
        mQbankTikaTvSubmit = findViewById(R.id.qbank_tika_tv_submit)
    }

    /**
     * Each click stream uses throttleFirst(2, SECONDS): the first click passes and further clicks
     * in the next two seconds are dropped. Most streams also filter on isUsefulData, so they do
     * nothing until the view model reports usable data; the answer-card close and submit buttons
     * skip that filter.
     */
    override fun initListener() {
        //返回
        RxView.clicks(mQbankTitleIvFinish!!)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    // Goes through onBackPressed so that overlays close first and the
                    // save-or-finish rules there apply.
                    onBackPressed()
                }
        //交卷
        RxView.clicks(mQbankTitleTvSubmit!!)
                .throttleFirst(2, TimeUnit.SECONDS)
                .filter { mViewModel.isUsefulData }
                .subscribe {
                    // Same call as the answer card's submit button.
                    mViewModel.submitBefore()
                }
        //收藏
        RxView.clicks(mQbankTitleIvCollect!!)
                .throttleFirst(2, TimeUnit.SECONDS)
                .filter { mViewModel.isUsefulData }
                .subscribe {
                    // Acts on the page shown now, by its pager index.
                    mViewModel.collect(mQbankAnswerVpTitle!!.currentItem)
                }
        //题卡
        RxView.clicks(mQbankTitleIvTiKa!!)
                .throttleFirst(2, TimeUnit.SECONDS)
                .filter { mViewModel.isUsefulData }
                .subscribe {
                    showTika()
                }
        //移除
        RxView.clicks(mQbankTitleIvRemove!!)
                .throttleFirst(2, TimeUnit.SECONDS)
                .filter { mViewModel.isUsefulData }
                .subscribe {
                    mViewModel.removeBefore(mQbankAnswerVpTitle!!.currentItem)
                }
        //更多
        RxView.clicks(mQbankTitleIvMore!!)
                .throttleFirst(2, TimeUnit.SECONDS)
                .filter { mViewModel.isUsefulData }
                .subscribe {
                    // Uses the pager's current index directly as an index into mTitles, so the two
                    // must line up.
                    mMorePopupWindow.showPopupWindow(mQbankTitleIvMore!!, mViewModel.mTitles[mQbankAnswerVpTitle!!.currentItem], mViewModel.mPaperSource, mViewModel.mPaperMode, mViewModel.isShowCalculator)
                }
        //聊一聊
        RxView.clicks(mQbankAnswerIvLiao!!)
                .throttleFirst(2, TimeUnit.SECONDS)
                .filter { mViewModel.isUsefulData }
                .subscribe {
                    // Sends an in-process local broadcast whose action is the package name plus
                    // ".QBANK_ACTION", with type 7 and the topic id; only receivers registered for
                    // that action in this process get it.
                    Intent().apply {
                        action = AppContextHolder.getContext().packageName + ".QBANK_ACTION"
                        putExtra("QBANK_ACTION_TYPE", 7)
                        putExtra("qbank_action_liao_topic_id", mViewModel.mTopicId)
                        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(this)
                    }
                }
        //隐藏答题向导
        RxView.clicks(mQbankAnswerAgvGuide!!)
                .throttleFirst(2, TimeUnit.SECONDS)
                .filter { mViewModel.isUsefulData }
                .subscribe {
                    // Clearing isShowGuide keeps onBackPressed from trying to close a guide that
                    // is already hidden.
                    mViewModel.isShowGuide = false
                    mQbankAnswerAgvGuide!!.visibility = View.GONE
                }
        //隐藏题卡
        RxView.clicks(mQbankTikaIvFinish!!)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    mViewModel.isShowTika = false
                    mQbankAnswerIncludeTika?.visibility = View.GONE
                }
        //题卡交卷
        RxView.clicks(mQbankTikaTvSubmit!!)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    // Unlike the title-bar submit, this has no isUsefulData filter.
                    mViewModel.submitBefore()
                }
        //题目滑动监听
        mQbankAnswerVpTitle?.addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            // Runs repeatedly while a page scrolls and hides the soft keyboard whenever some view
            // has focus; any exception is printed so that scrolling goes on.
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {
                val manager: InputMethodManager?
                try {
                    val focusedView = this@QbankAnswerActivity.currentFocus
                    if (focusedView != null) {
                        manager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                        manager?.hideSoftInputFromWindow(focusedView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Refreshes per-title state for the new page and records the position, which
            // jumpPage(Int) reuses when mCurrentTitleId is -9.
            override fun onPageSelected(position: Int) {
                mViewModel.loadTitle(mViewModel.mTitles[position])
                mViewModel.loadGuide(mViewModel.mTitles[position])
                mViewModel.currentPosition = position
            }

            // States 0, 1 and 2 are the ViewPager's idle, dragging and settling states. isDragging
            // is still true at idle only when a drag was not followed by settling. For example,
            // with 20 titles and the user on index 19, a drag that cannot move goes 1 then 0, so
            // the next page of data is loaded; a swipe from 18 to 19 goes 1, 2, 0, so state 2
            // clears isDragging and nothing loads.
            override fun onPageScrollStateChanged(state: Int) {
                if (state == 0) {
                    if (mQbankAnswerVpTitle?.currentItem == mQbankAnswerVpTitle?.adapter?.count?.minus(1) && mViewModel.isDragging) {
                        //加载下一页数据
                        if (mViewModel.mPaperSource == -101 || mViewModel.mPaperSource == -100) {
                            // isDataLoading blocks a second request while one is running; mPageNum
                            // is raised before getPaper so the request asks for the next page.
                            if (!mViewModel.isDataLoading) {
                                mViewModel.mPageNum++
                                mViewModel.getPaper()
                            }
                        }
                    } else {
                        mQbankAnswerVpTitle?.currentItem
                    }
                    // Reset after every idle so a later settle cannot start a load.
                    mViewModel.isDragging = false
                } else if (state == 1) {
                    mViewModel.isDragging = true
                } else if (state == 2) {
                    mViewModel.isDragging = false
                }
            }
        })

        //设置时长变化监听
        PaperTimer.getInstance().setTimeChangeListener(object : PaperTimer.OnTimeChangeListener {
            // In mode 3, exactly 300 seconds shows a toast, and any value below 300 turns the time
            // red with a red icon, reapplied on every tick. For example, 299 restyles while 300
            // only toasts. The text is reformatted on every call.
            override fun onTimeChange(second: Long) {
                //模拟考试距离交卷还有5分钟，闹钟变红提示
                if (mViewModel.mPaperMode == 3 && second == 5 * 60L) {
                    showToast("距离交卷剩余5分钟")
                } else if (mViewModel.mPaperMode == 3 && second < 5 * 60L) {
                    mQbankTitleTvTime!!.setTextColor(resources.getColor(R.color.nqbank_daynight_group19))
                    val drawable = resources.getDrawable(R.drawable.nqbank_answer_red_time_icon_daynight)
                    // setCompoundDrawables draws only drawables whose bounds are already set, so
                    // the bounds are set to the drawable's minimum size first.
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    mQbankTitleTvTime!!.setCompoundDrawables(null, drawable, null, null)
                }
                mQbankTitleTvTime!!.text = TimeFormatter.formatDuration(second, false)

            }

        })

        // When the countdown ends, dialog code 6 goes to mDialogLiveData, which
        // AnswerDialogObserver handles; postValue may be called from any thread.
        PaperTimer.getInstance().setCountDownFinishListener(object : PaperTimer.OnCountDownFinishListener {
            override fun onCountDownFinish() {
                //交卷操作
                mViewModel.mDialogLiveData.postValue(6)
            }
        })
        KeyboardUtils.registerSoftInputChangedListener(this) { }

    }

    /**
     * Three paths. After recreation the stored paper is replayed through stateChange, and a
     * missing paper throws. When ListLiveDataManager targets RECEIVER_ANSWER, the titles come from
     * the shared list LiveData and nothing is fetched. Otherwise the paper is fetched.
     */
    override fun initAfterView() {

        if (mViewModel.isReCreate) {
            // Cleared so that the recreation path runs only once.
            mViewModel.isReCreate = false
            mViewModel.mPaper?.let {
                mViewModel.stateChange(it)
                initLiveData()
            } ?: throw NullPointerException()
        } else {
            if (ListLiveDataManager.getInstance().mReceiver == ListLiveDataManager.RECEIVER_ANSWER) {
                initLiveData()
            } else {
                initLiveData()
                mViewModel.getPaper()
            }
        }
    }

    /**
     * Every observer uses this activity as lifecycle owner, so delivery stops when it is
     * destroyed; each path in initAfterView calls this once.
     */
    private fun initLiveData() {

        // Only acts while the receiver is RECEIVER_ANSWER, then switches it back to RECEIVER_LIST
        // so later emissions are ignored here. The page number is copied, and the response's
        // titles are wrapped in one TitleTypeEntity inside a new PaperEntity before analysis.
        ListLiveDataManager.getInstance().mListLiveData.observe(this, androidx.lifecycle.Observer { response ->
            if (ListLiveDataManager.getInstance().mReceiver == ListLiveDataManager.RECEIVER_ANSWER) {
                ListLiveDataManager.getInstance().mReceiver = ListLiveDataManager.RECEIVER_LIST
                ListLiveDataManager.getInstance().isChange = false
                mViewModel.mPageNum = ListLiveDataManager.getInstance().mPageNum
                val paperEntity = PaperEntity().apply {
                    // A null response throws here.
                    totalCount = response!!.titleCount
                    titleTypes = mutableListOf(TitleTypeEntity().apply {
                        titles = response.titles
                    })
                }
                mViewModel.analysisData(paperEntity)
            }
        })

        //提交按钮显示与隐藏
        mViewModel.mSubmitVisibilityLiveData.observe(this, androidx.lifecycle.Observer { visibility ->
            mQbankTitleTvSubmit!!.visibility = visibility!!
        })
        //题卡按钮显示与隐藏
        mViewModel.mCardVisibilityLiveData.observe(this, androidx.lifecycle.Observer { visibility ->
            mQbankTitleTvCard!!.visibility = visibility!!
        })
        //主title显示与隐藏
        mViewModel.mTitleVisibilityLiveData.observe(this, androidx.lifecycle.Observer { visibility ->
            mQbankTitleRlTitle!!.visibility = visibility!!
        })
        //题卡
        mViewModel.mTikaVisibilityLiveData.observe(this, androidx.lifecycle.Observer { visibility ->
            mQbankTitleIvTiKa!!.visibility = visibility!!
        })
        //时间
        mViewModel.mTimeVisibilityLiveData.observe(this, androidx.lifecycle.Observer { visibility ->
            mQbankTitleTvTime!!.visibility = visibility!!
        })
        //移除
        mViewModel.mRemoveVisibilityLiveData.observe(this, androidx.lifecycle.Observer { visibility ->
            mQbankTitleIvRemove!!.visibility = visibility!!
        })
        //聊一聊
        mViewModel.mLiaoVisibilityLiveData.observe(this, androidx.lifecycle.Observer { visibility ->
            mQbankAnswerIvLiao!!.visibility = visibility!!
        })

        //收藏状态
        mViewModel.mCollectStateLiveData.observe(this, androidx.lifecycle.Observer { collectState ->
            mQbankTitleIvCollect!!.setImageResource(if (collectState == null || collectState != 0) R.drawable.nqbank_answer_collect_daynight else R.drawable.nqbank_answer_not_collect_daynight)
        })
        //移除状态
        mViewModel.mRemoveStateLiveData.observe(this, androidx.lifecycle.Observer { removeState ->
            mQbankTitleIvRemove!!.setImageResource(if (removeState!!) R.drawable.nqbank_answer_remove_daynight else R.drawable.nqbank_answer_not_remove_daynight)
        })

        //加载适配器
        mViewModel.mDataLiveData.observe(this, androidx.lifecycle.Observer { titles ->
            if (qbankAnswerAdapter == null) {
                // The adapter is built once and keeps the list from the first emission. Later
                // emissions only notify, so changes show only if they are made to that same list
                // instance.
                qbankAnswerAdapter = QbankAnswerAdapter(titles!!, supportFragmentManager, mViewModel)
                mQbankAnswerVpTitle!!.adapter = qbankAnswerAdapter
                // Overload choice: mCurrentTitleId is a Long, so jumpPage(Long) finds the page by
                // title id. For -9 the Int overload reuses currentPosition, and any other value
                // stays on page 0.
                if (mViewModel.mCurrentTitleId > 0)
                    jumpPage(mViewModel.mCurrentTitleId)
                else if (mViewModel.mCurrentTitleId == -9L) {
                    jumpPage(mViewModel.currentPosition)
                }
            } else {
                // getItemPosition returns POSITION_NONE, so this rebuilds every page.
                qbankAnswerAdapter!!.notifyDataSetChanged()
            }
        })

        //加载数据
        mViewModel.mStartLiveData.observe(this, androidx.lifecycle.Observer { paper ->
            //初始化时间
            mQbankTitleTvTime!!.text = TimeFormatter.formatDuration(paper?.useTime?.toLong(), false)
            //计时器开始计时
            PaperTimer.getInstance().start(mViewModel.mPaper, mViewModel.mPaperMode, mViewModel.mPaperState)
            //加载收藏状态
            mViewModel.loadTitle(mViewModel.mTitles[mQbankAnswerVpTitle!!.currentItem])
            //加载答题向导
            mViewModel.loadGuide(mViewModel.mTitles[mQbankAnswerVpTitle!!.currentItem])
            //错题重做对提示
            if (mViewModel.mPaper?.lastDoTitleId != 0L && mViewModel.getTitleIndex(mViewModel.mPaper!!.lastDoTitleId) != 1 && mViewModel.mPaperState != 100) {
                // Dialog 13 is posted when the paper has a last-done title id, that title's index
                // is not 1, and the state is not 100.
                mViewModel.mDialogLiveData.postValue(13)
            }
        })


        //交卷反馈操作
        mViewModel.mSubmitLiveData.observe(this, androidx.lifecycle.Observer { paperEntity ->
            mViewModel.isNeedSave = false
            // isNeedSave is cleared first so onPause does not save again. A returned status of 2
            // just finishes.
            if (paperEntity != null && paperEntity.status == 2) {
                thisFinish()
            } else {
                // && binds tighter than ||, so this reads (source 9 and server time not past
                // mExamGameEndTime) or source 4; both just finish without navigating.
                if (mViewModel.mPaperSource == 9 && TimeFormatter.getServerTime() <= mViewModel.mExamGameEndTime || mViewModel.mPaperSource == 4) {
                    thisFinish()
                } else {
                    // Opens the next screen with the result's status and user paper id plus the
                    // view model's context; a null result throws here.
                    QbankSkipApi(mContext, mViewModel.mPaperSource, paperEntity!!.status).setUserPaperId(paperEntity.userPaperId).setExamId(mViewModel.mExamId).setMockType(mViewModel.mMockType).setClassId(mViewModel.mClassId).setClassInfo(mViewModel.mClassInfo).setClassifyId(mViewModel.mClassifyId).setExamGameEndTime(mViewModel.mExamGameEndTime).setTxjxMap(mViewModel.mTxjxMap).setPaperName(paperEntity.name).setWorkClass(mViewModel.mWorkClass).setTopicId(mViewModel.mTopicId).set3in1(mViewModel.is3in1).goToAnswer()
                    thisFinish()
                }
            }

        })


        //答题向导
        mViewModel.mGuideLiveData.observe(this, androidx.lifecycle.Observer { type ->
            if (type!! > 0) {
                // A type above 0 shows the guide; posting -1 means a redelivered value no longer
                // passes the check, so the guide is not shown again.
                mViewModel.isShowGuide = true
                mQbankAnswerAgvGuide!!.setViewModel(type)
                mQbankAnswerAgvGuide!!.visibility = View.VISIBLE
                //发送一个无效值，使向导不在弹出
                mViewModel.mGuideLiveData.postValue(-1)
            }
        })

        //状态数据错误
        mViewModel.mStateErrorLiveData.observe(this, androidx.lifecycle.Observer { userId ->
            QbankSkipApi(this, mViewModel.mPaperSource, 100).setId(mViewModel.mId).setUserPaperId(userId).setCurrentTitleId(mViewModel.mCurrentTitleId).setExamId(mViewModel.mExamId).setMockType(mViewModel.mMockType).setClassId(mViewModel.mClassId).setClassInfo(mViewModel.mClassInfo).setTxjxMap(mViewModel.mTxjxMap).setClassifyId(mViewModel.mClassifyId).setExamGameEndTime(mViewModel.mExamGameEndTime).setWorkClass(mViewModel.mWorkClass).goToAnswer()
            // Relaunches the paper with status 100 and the returned user id, then closes this
            // screen.
            this@QbankAnswerActivity.finish()
        })

        //弹出窗
        mViewModel.mDialogLiveData.observe(this, AnswerDialogObserver<Any>(this))

    }

    override fun onResume() {
        super.onResume()
        // EventBus throws if an already registered subscriber registers again, hence the check.
        // Because receiptTime is sticky, the last QbankVideoTimerEvent is delivered on
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Restarts the timer on every resume.
        PaperTimer.getInstance().start(mViewModel.mPaper, mViewModel.mPaperMode, mViewModel.mPaperState)
    }

    override fun onPause() {
        super.onPause()
        // Registration in onResume pairs with this, so no events arrive while paused.
        EventBus.getDefault().unregister(this)
        //暂停计时器
        PaperTimer.getInstance().stop()
        // Saves with submit(2, false) only when there are titles, the state is not 100, the mode
        // is neither 4 nor 5, and isNeedSave is still set.
        if (!mViewModel.mTitles.isNullOrEmpty()) {
            if (mViewModel.mPaperState != 100
                && mViewModel.mPaperMode != 4
                && mViewModel.mPaperMode != 5) {
                //保存试卷
                if (mViewModel.isNeedSave)
                    mViewModel.submit(2, false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared ExoPlayerManager player.
        ExoPlayerManager.getInstance().release()
    }

    /**
     * Order of priority: close the answer card, else close the guide, else finish or save. The
     * finish conditions match the ones onPause uses to skip saving; otherwise submit(2) runs.
     */
    override fun onBackPressed() {
        if (mViewModel.isShowTika) {
            mViewModel.isShowTika = false
            mQbankAnswerIncludeTika?.visibility = View.GONE
        } else if (mViewModel.isShowGuide) {
            mViewModel.isShowGuide = false
            mQbankAnswerAgvGuide!!.visibility = View.GONE
        } else {
            if (mViewModel.mTitles.isNullOrEmpty()
                || mViewModel.mPaperState == 100
                || mViewModel.mPaperMode == 4
                || mViewModel.mPaperMode == 5) {
                thisFinish()
            } else {
                mViewModel.submit(2)
            }
        }
    }

    fun thisFinish() {
        this@QbankAnswerActivity.finish()
    }

    override fun onRetry() {
        mViewModel.getPaper()
    }

    override fun getEmptyDataLayout(): Int {
        return R.layout.nqbank_fragment_not_title
    }


    /**
     * In state 100 the card's submit button is hidden and the card type is 1; otherwise the type
     * stays 0. A tap on a non-null entry jumps to its title and closes the card, and null entries
     * are ignored.
     */
    private fun showTika() {
        mViewModel.isShowTika = true
        var jiao = 0
        if (mViewModel.mPaperState == 100) {
            mQbankTikaTvSubmit!!.visibility = View.GONE
            jiao = 1
        }
        mQbankTikaAcvCard!!.setAnswerCardTitleType(jiao)
        mQbankTikaAcvCard!!.setCardDataTitle(mViewModel.mPaper?.titleTypes)
        mQbankTikaAcvCard!!.setPaperStatus(mViewModel.mPaperState)
        mQbankTikaAcvCard!!.setOnItemClickListener(object : QbankAnswerCardView.OnItemClickListener2 {
            override fun onItemClick(view: View, position: Int, titleEntity: TitleEntity?) {
                if (titleEntity != null) {
                    jumpPage(titleEntity.titleId)
                    mViewModel.isShowTika = false
                    mQbankAnswerIncludeTika?.visibility = View.GONE
                }
            }
        })
        // Hides the keyboard before the card overlay appears.
        KeyboardUtils.hideSoftInput(this)
        mQbankAnswerIncludeTika?.visibility = View.VISIBLE
    }


    fun jumpPage(titleId: Long) {
        // Maps the title id to its page index, then schedules JumpPageRunnable with the same id
        // 300 ms later on the calling thread's looper.
        mQbankAnswerVpTitle!!.currentItem = mViewModel.getTitlePageIndex(titleId)
        Handler().postDelayed(JumpPageRunnable(titleId), 300)
    }

    fun jumpPage(position: Int) {
        mQbankAnswerVpTitle!!.currentItem = position
    }

    fun nextPage() {
        val current = mQbankAnswerVpTitle?.currentItem
        // current may equal mTitles.size - 1, which sets size; ViewPager clamps an item at or past
        // count to its last page. For example, with 10 titles and current 9, 10 is set and the
        // pager stays on 9.
        if (current != null && current <= mViewModel.mTitles.size - 1)
            mQbankAnswerVpTitle?.currentItem = current.plus(1)
    }


    /**
     * Runs on the main thread and adds the event's senconds to the paper's useTime. The sticky
     * event is then removed so the next registration in onResume does not add it again; with no
     * paper the seconds are dropped.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun receiptTime(vo: QbankVideoTimerEvent) {
        if (mViewModel.mPaper != null) {
            mViewModel.mPaper!!.useTime += vo.senconds.toInt()
        }
        EventBus.getDefault().removeStickyEvent(vo)
    }

    /**
     * Neither super nor any put is called, so outState gets no view or fragment state; the view
     * model holds the screen's state.
     */
    override fun onSaveInstanceState(outState: Bundle) {

    }

    override fun getStatusBarColor(): Int {
        return R.color.nqbank_daynight_group27
    }

    /**
     * FragmentStatePagerAdapter over the given titles list, whose size is the page count.
     */
    class QbankAnswerAdapter(val titles: ArrayList<TitleEntity>, fm: androidx.fragment.app.FragmentManager, private val mViewModel: QbankAnswerViewModel) : androidx.fragment.app.FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): androidx.fragment.app.Fragment {
            return getFragment(position)
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page.
            return PagerAdapter.POSITION_NONE
        }

        override fun getCount(): Int {
            return titles.size
        }

        fun getFragment(position: Int): androidx.fragment.app.Fragment {
            val entity = titles[position]
            // Checked in order: titleId -9 gives a title-type page, -8 gives the card page, and
            // only then does typeModel 4 or 9 pick the material pager. Every other title gets the
            // answer fragment, and both of those receive only the position.
            return when {
                entity.titleId == -9L -> //typeTitle
                    QbankTitleTypeFactoryHolder.create(mViewModel.mPaper?.name, entity.typeName, entity.tiJudge)
                entity.titleId == -8L//卡片
                -> QbankTitleCardFragment.newInstance()
                entity.typeModel == 4 || entity.typeModel == 9 -> QbankAnswerCaiLiaoVPFragment.newInstance(position)
                else -> QbankAnswerFragment.newInstance(position)

            }
        }
    }

    /**
     * Builds the title-type fragment from the paper name, type name and tiJudge.
     */
    private object QbankTitleTypeFactoryHolder {
        fun create(paperName: String?, typeName: String, tiJudge: String): androidx.fragment.app.Fragment =
                QbankTitleTypeFragment.TitleTypeFactory.newInstance(paperName, typeName, tiJudge)
    }

}
