/*
 * Holds the state of one answering session on a paper and turns the server's paper into a flat
 * list of pages for the screen. initParameters must run first: it reads the launch extras and
 * derives mPaperMode from the paper source. getPaper then requests the paper, and analysisData
 * normalises it, inserts marker pages, expands some titles into children and publishes mTitles and
 * mPaper through LiveData. Later calls (submit, singleSubmit, remove, collect, loadTitle,
 * loadGuide) work on mTitles, mPaper and the child index set by setChildIndex. They report back as
 * View visibility constants or integer dialog codes posted on MediatorLiveData fields.
 */
package com.evdanix.qbank.ui.answer.viewmodel

import android.content.Intent
import android.view.View
import androidx.lifecycle.MediatorLiveData
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.QbankToolsEntity
import com.evdanix.qbank.bean.answer.CollectEntity
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.SubmitEntity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.answer.TitleTypeEntity
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.bean.livedata.ListLiveDataManager
import com.evdanix.qbank.net.BaseModelObserver
import com.evdanix.qbank.net.ResponseState
import com.evdanix.qbank.ui.answer.model.AnswerPaperModel
import com.evdanix.qbank.view.QbankAnswerGuideView
import io.reactivex.Flowable
import io.reactivex.functions.Consumer

/**
 * mTitles is filled with the same TitleEntity objects that sit inside mPaper, so an answer or flag
 * written on a page through one is also seen through the other.
 */
class QbankAnswerViewModel : QbankBaseViewModel() {

    /**
     * Built on first use, which is the first request made by getPaper, submit, remove, collect or
     * getToolsConfig.
     */
    private val mAnswerModel: AnswerPaperModel by lazy {
        AnswerPaperModel()
    }

    var isWrongAnalysis = false
    var isBrowse = false
    var mId: String? = null
    var mExamId: Long = -1
    var mClassId: Int = -1
    var mTopicId: Int = -1
    /**
     * Filled from QBANK_JUMP_TITLE_ID and stays -1 when that extra is absent.
     */
    var mCurrentTitleId: Long = -1
    var mMockType: Int = 1
    var mClassInfo: HashMap<String, Any>? = null
    var mTxjxMap: HashMap<String, Any>? = null
    var mClassifyId: String? = null
    var mExamGameEndTime: Long = -1 //考试-小游戏结束时间
    var mPointId: Long = -1
    var mType: Int = -1 //列表点击传递
    /**
     * Index of the visible child inside a typeModel 4 page; remove, removeBefore, collect and
     * getCurrentTitleId use it to pick the child, so setChildIndex must be kept in step with the
     * screen.
     */
    var mChildIndex: Int = 0
    var mWorkClass: Int = -1
    var isSyncData = false //是否将错题数据同步到列表页
    var is3in1: Int = 0
    /**
     * Sent as extParams with every full submit; initParameters puts workClass into it.
     */
    var mExtParams = HashMap<String, Any>()

    var mPaper: PaperEntity? = null
    /**
     * Flat page list rebuilt from mPaper on every analysisData call: questions in order, plus any
     * -9 type header pages and the -8 answer card page.
     */
    val mTitles: ArrayList<TitleEntity> = ArrayList()
    /**
     * Becomes true only after analysisData passes its completed-paper check.
     */
    var isUsefulData = false //是否是有效数据
    var isDragging = false
    /**
     * Set by getPaper and cleared on SUCCESS or FAILED, but not on LOADING.
     */
    var isDataLoading = false
    var isShowTika = false
    var isShowGuide = false
    var isNeedSave = true
    var isReCreate = false
    var isShowCalculator = false
    /**
     * Passed to loadPaper as the page number; a failed page load for sources -100 and -101 steps
     * it back by one.
     */
    var mPageNum: Int = 1
    /**
     * Read from QBANK_JUMP_POSITION, defaulting to 0; submit(2) uses it as the index for
     * lastDoTitleId.
     */
    var currentPosition = -1 //目标试题位置
    var mPaperMode = 0 //试卷模式 4错题训练 5我的收藏 6试卷预览
    var mPaperSource = 0 //试卷来源 1、18作业 12刷刷题 -100错题练习 -101我的收藏
    var mPaperState = 0 //试卷状态 100已完成



    /**
     * The visibility fields carry View.VISIBLE or View.GONE, and each is posted so that any thread
     * may set it.
     */
    var mSubmitVisibilityLiveData = MediatorLiveData<Int>()
    var mTikaVisibilityLiveData = MediatorLiveData<Int>()
    var mTimeVisibilityLiveData = MediatorLiveData<Int>()
    var mRemoveVisibilityLiveData = MediatorLiveData<Int>()
    var mCardVisibilityLiveData = MediatorLiveData<Int>()
    var mTitleVisibilityLiveData = MediatorLiveData<Int>()
    var mLiaoVisibilityLiveData = MediatorLiveData<Int>()
    var mCollectStateLiveData = MediatorLiveData<Int>()
    var mRemoveStateLiveData = MediatorLiveData<Boolean>()
    var mDataLiveData = MediatorLiveData<ArrayList<TitleEntity>>()
    var mStartLiveData = MediatorLiveData<PaperEntity?>()
    var mSubmitLiveData = MediatorLiveData<PaperEntity?>()
    /**
     * Dialog codes: 1, 2 and 3 come from submitBefore, 7 from removeBefore, 9 from a load failure
     * with code 552, and 4, 5, 8, 10 and 11 from submit failures.
     */
    var mDialogLiveData = MediatorLiveData<Int>()
    var mGuideLiveData = MediatorLiveData<Int>()
    /**
     * Receives the server's userPaperId when a paper opened as unfinished is already completed.
     */
    var mStateErrorLiveData = MediatorLiveData<String>()

    val currentPaper: PaperEntity?
        get() = mPaper

    /**
     * Must run before getPaper, because loadPaper and analysisData depend on the source, ids and
     * maps set here.
     */
    fun initParameters(intent: Intent) {
        mPaperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", 2)
        mPaperState = intent.getIntExtra("QBANK_PAPER_STATE", -1)
        mId = intent.getStringExtra("QBANK_ID")
        mExamId = intent.getLongExtra("QBANK_EXAM_ID", -1)
        mClassId = intent.getIntExtra("QBANK_CLASS_ID", -1)
        mCurrentTitleId = intent.getLongExtra("QBANK_JUMP_TITLE_ID", -1)
        currentPosition = intent.getIntExtra("QBANK_JUMP_POSITION", 0)
        mClassInfo = intent.getSerializableExtra("QBANK_CLASS_INFO") as? HashMap<String, Any>
        mTxjxMap = intent.getSerializableExtra("QBANK_TXJX_INFO") as? HashMap<String, Any>
        mMockType = intent.getIntExtra("qbank_mock_type", 1)
        mClassifyId = intent.getStringExtra("QBANK_CLASSIFY_ID")
        mExamGameEndTime = intent.getLongExtra("QBANK_EXAM_GAME_ENDTIME", -1)
        isWrongAnalysis = intent.getBooleanExtra("QBANK_WRONG_ANALYSIS", false)
        isBrowse = intent.getBooleanExtra("QBANK_IS_BROWSE", false)
        mPointId = intent.getLongExtra("QBANK_POINT_ID", -1)
        mType = intent.getIntExtra("QBANK_LIST_POINT", -1)
        mWorkClass = intent.getIntExtra("QBANK_WORK_CLASS", -1)
        // Copies mWorkClass into mExtParams, which is how it reaches the server on submit.
        mExtParams["workClass"] = mWorkClass
        isSyncData = intent.getBooleanExtra("QBANK_SYNC_DATA", false)
        mTopicId = intent.getIntExtra("QBANK_TOPIC_ID", -1)
        is3in1 = intent.getIntExtra("QBANK_IS_3IN1", 0)

        // Dropping the extra makes a later call with the same Intent read -1, so the jump to a
        // title is taken only once.
        intent.removeExtra("QBANK_JUMP_TITLE_ID")
        // The paper source decides the mode; for example, source 18 gives 2, source 9 gives 3, and
        // source 20 gives 2 only when the QBANK_TXJX_INFO map holds modelType 1, otherwise 1.
        mPaperMode = when (mPaperSource) {
            -100 -> 4 //错题训练
            -101 -> 5 //收藏
            1, 18 -> 2 //作业
            2 -> 2
            3 -> 3
            4 -> 2
            5 -> 3
            9 -> 3
            16 -> 3
            20 -> {
                if (mTxjxMap?.get("modelType") == 1){
                    2
                }
                else{
                    1
                }
            }
            else -> 1
        }
        // Browse wins over every source mapping.
        if (isBrowse) {
            mPaperMode = 6
        }
    }


    /**
     * Requests the current page of the paper and routes the result through analysisData, or into
     * loading, empty, error or dialog states.
     */
    fun getPaper() {
        isDataLoading = true
        if (isWrongAnalysis) {
            mTxjxMap?.set("modelType", 3)
        } else if (isBrowse) {
            mTxjxMap?.set("modelType", 4)
        }
        // The same modelType is sent as an argument (3 for wrong analysis, 4 for browse, else 2)
        // and written into mTxjxMap when the map exists.
        mAnswerModel.loadPaper(mPaperSource, mId, mExamId, if (isWrongAnalysis) 3 else if (isBrowse) 4 else 2, mClassId, mClassInfo, mTxjxMap, mPageNum, mPointId, mType, object : BaseModelObserver<PaperEntity>() {
            override fun onResponse(dataState: ResponseState<PaperEntity>?) {
                // 状态 2加载中 1成功 0失败
                when (dataState?.status) {
                    // A paper already held for sources -100 or -101 means this is a request for
                    // more questions, so a toast is shown instead of the full-screen progress.
                    ResponseState.LOADING -> if ((mPaperSource == -100 || mPaperSource == -101) && mPaper != null) {
                        showToast("更多试题加载中...")
                    } else {
                        showLoadingProgress()
                    }
                    ResponseState.SUCCESS -> {
                        isDataLoading = false
                        val data = dataState?.data
                        // An empty or null titleTypes is the end of the list while paging, and an
                        // empty screen on the first load.
                        if (data?.titleTypes == null || data.titleTypes.isEmpty()) {
                            if ((mPaperSource == -100 || mPaperSource == -101) && mPaper != null) {
                                showToast("已经是最后一题了")
                            } else {
                                hideLoadingProgress()
                                showEmptyView()
                            }
                        } else {
                            data?.let { analysisData(it) }
                        }
                    }
                    ResponseState.FAILED -> {
                        isDataLoading = false
                        if ((mPaperSource == -100 ||
                                        mPaperSource == -101) && mPaper != null) {
                            showToast("加载失败")
                            // This keeps the page counter at the last page that loaded.
                            mPageNum--
                        } else {
                            hideLoadingProgress()
                            // Only the first load reaches here; code 552 opens dialog 9, and every
                            // other failure shows the network error view.
                            if (dataState?.code==552){
                                mDialogLiveData.postValue(9)
                            }
                            else{
                                showNetErrorView()
                            }

                        }
                    }
                }
            }
        })
    }


    /**
     * Normalises a freshly loaded paper or page, merges it into mPaper and publishes the flat page
     * list; it runs on the observer's callback.
     */
    fun analysisData(paper: PaperEntity) {
        // A paper the server reports as completed (status 100), with a userPaperId, opened while
        // mPaperState is not 100, is handed to mStateErrorLiveData and not shown. Sources -100,
        // -101 and 9 skip this check.
        if (mPaperSource != -100
                && mPaperSource != -101
                && mPaperSource != 9
                && mPaperState != 100
                && paper.status == 100
                && !paper.userPaperId.isNullOrEmpty()) {
            mStateErrorLiveData.postValue(paper.userPaperId)
            return
        }
        isUsefulData = true
        // The forced status reaches mPaperState through stateChange: browse and -101 read as
        // completed (100), and -100 reads as -1.
        if (isBrowse || mPaperSource == -101) {
            paper.status = 100
        }
        if (mPaperSource == -100) {
            paper.status = -1
        }
        // For source 20 this may also switch mPaperMode between 1 and 2 from paper.modelType, so
        // the mode 3 check below uses the updated mode.
        stateChange(paper)
        if (mPaperSource == -100 ||
                mPaperSource == -101) {
            mSubmitVisibilityLiveData.postValue(View.GONE)
            mTimeVisibilityLiveData.postValue(View.GONE)
            mTikaVisibilityLiveData.postValue(View.GONE)
            if (mPaperSource == -100) {
                mRemoveVisibilityLiveData.postValue(View.VISIBLE)
            }
        } else {
            // The answer card page (titleId -8) goes at the end of the last title type. Source 24
            // gets it only when the paper is already completed, and sources -100 and -101 never
            // get one.
            if ((mPaperSource != 24 || mPaperState == 100) && paper.titleTypes.isNotEmpty()) {
                val titleTypeEntity = paper.titleTypes[paper.titleTypes.size - 1]
                if (titleTypeEntity.titles == null) {
                    titleTypeEntity.titles = ArrayList()
                }
                // 末尾追加答题卡页
                val end = TitleEntity()
                end.titleId = -8L
                titleTypeEntity.titles.add(end)
            }
        }
        if (mPaperSource == 24){
            mTimeVisibilityLiveData.postValue(View.GONE)
        }

        // This runs before the header pages are inserted, so the tools lookup uses the first title
        // as loaded, or the -8 card if that list was empty.
        if (paper.titleTypes.size > 0) {
            if (paper.titleTypes[0].titles.size > 0) {
                getToolsConfig(paper.titleTypes[0].titles[0].titleId)
            }
        }
        //精析模式下在每个题型前插入题型标题页
        if (mPaperMode == 3) {
            // Type lists that are empty get no header, and a list that already starts with -9 does
            // not get a second one.
            paper.titleTypes.forEach {
                if (it.titles.size > 0) {
                    if (it.titles[0].titleId != -9L) {
                        val start = TitleEntity()
                        start.titleId = -9L
                        start.typeName = it.typeName
                        start.tiJudge = it.tiJudge
                        it.titles.add(0, start)
                    }
                }
            }
        }
        // mPaperState here is already the value set by stateChange.
        if (mPaperState == 100) {
            mSubmitVisibilityLiveData.postValue(View.GONE)
        }
        if (mPaperSource == 4
                && mPaperState == 100) {
            mLiaoVisibilityLiveData.postValue(View.VISIBLE)
        }
        if (mPaperSource == 1) {
            paper.name = "家庭作业"
        }
        if (mPaperSource == 18) {
            paper.name = "家庭作业"
        }
        if (mPaperSource == -100) {
            paper.name = "错题练习"
        }
        if (mPaperSource == -101) {
            paper.name = "我的收藏"
        }
        if (mPaperSource == 12) {
            paper.name = "刷刷题"
        }
        // The first result becomes mPaper. For sources -100 and -101, later pages only add their
        // first-type titles to mPaper's first type. Any other source keeps the existing mPaper,
        // and this paper's changes are not stored.
        if (mPaper == null) {
            mPaper = paper
        } else {
            if (mPaperSource == -100
                    || mPaperSource == -101) {
                mPaper!!.titleTypes[0].titles.addAll(paper.titleTypes[0].titles)
                // isChange set by singleSubmit, remove or collect stops this push. Otherwise the
                // whole list gathered so far is sent to ListLiveDataManager, together with
                // mPageNum and totalCount.
                if (isSyncData && !ListLiveDataManager.getInstance().isChange) {
                    ListLiveDataManager.getInstance().mPageNum = mPageNum
                    ListLiveDataManager.getInstance().mReceiver = ListLiveDataManager.RECEIVER_LIST
                    val wrongTopicNewsetEntity = WrongTopicNewsetEntity()
                    wrongTopicNewsetEntity.titleCount = mPaper!!.totalCount
                    wrongTopicNewsetEntity.titles = ArrayList()
                    wrongTopicNewsetEntity.titles.addAll(mPaper!!.titleTypes[0].titles)
                    ListLiveDataManager.getInstance().mListLiveData.postValue(wrongTopicNewsetEntity)
                }
            }
        }
        // Clearing first means mTitles is rebuilt in full from mPaper every time, not added to.
        mTitles.clear()
        // No scheduler is given, so the Flowable runs synchronously inside subscribe; mTitles is
        // complete before the postValue calls below, and concatMap keeps the type and title order.
        Flowable.fromIterable(mPaper?.titleTypes).concatMap { titleType: TitleTypeEntity -> Flowable.fromIterable(titleType.titles) }
                .concatMap { title: TitleEntity ->
                    if (title.typeModel == 9 && title.childTitles.isEmpty()) {
                        // A typeModel 9 title without children gets one child per option. The
                        // emptiness check keeps a second pass from adding duplicates.
                        for (i in 0 until title.options.size) {
                            val entity = TitleEntity()
                            // Per-index values fall back to an empty string when shorter than the
                            // options; with 3 options and 2 answers, the third child gets answers
                            // [""].
                            entity.analyzeTexts = listOf(if (title.analyzeTexts.size > i) title.analyzeTexts[i] else "")
                            entity.answers = listOf(if (title.answers.size > i) title.answers[i] else "")
                            val userAnswers = title.userAnswers
                            // A null userAnswers list, or a null entry, also becomes an empty
                            // string, and the list is mutable so the answer screen can change it.
                            entity.userAnswers = mutableListOf(if (userAnswers != null && userAnswers.size > i && userAnswers[i] != null) userAnswers[i] else "")
                            entity.des = title.options[i].optionContent
                            entity.diffcultyLevel = title.diffcultyLevel
                            entity.paragraphMatchs = title.paragraphMatchs
                            entity.points = title.points
                            entity.score = title.score
                            entity.status = title.status
                            entity.titleId = title.titleId
                            entity.typeModel = title.typeModel
                            entity.typeName = title.typeName
                            entity.userScore = title.userScore
                            entity.analyzeVoiceUrl = title.analyzeVoiceUrl
                            title.childTitles.add(entity)
                        }
                    }
                    // The parent is still emitted, so mTitles holds one page for it while its
                    // children carry the per-option answers.
                    Flowable.just(title)
                }.subscribe(object : Consumer<TitleEntity> {

            override fun accept(titleEntity: TitleEntity) {
                mTitles.add(titleEntity)
            }
        })

        // The same mTitles instance is posted every time, so observers holding it see the next
        // clear and refill.
        mDataLiveData.postValue(mTitles)
        mStartLiveData.postValue(mPaper)
        hideLoadingProgress()
    }

    /**
     * Also used by analysisData to copy the possibly forced status into mPaperState.
     */
    fun stateChange(paper: PaperEntity) {
        if (mPaperSource == 20) {
            mPaperMode = if (paper.modelType == 2) 1 else 2
        }
        mPaperState = paper.status
    }

    /**
     * Needs mPaper to be loaded. Zero answered posts 1, fewer than totalCount posts 2, and
     * otherwise it posts 3.
     */
    fun submitBefore() {
        val isSubmit = getDidTitleSum()
        if (isSubmit == 0) {
            mDialogLiveData.postValue(1) //未作答
        } else {
            if (mPaper!!.totalCount > isSubmit) {
                mDialogLiveData.postValue(2) //未答完
            } else {
                mDialogLiveData.postValue(3) //正常交卷
            }
        }
    }

    /**
     * Counts answered questions, where status -1 means unanswered. Example: a typeModel 4 page
     * with 2 of 3 children answered adds 2, and a typeModel 9 page with any answered child adds 1.
     */
    fun getDidTitleSum(): Int {
        var result = 0
        for (entity in mTitles) {
            // titleId of 0 or less marks the -8 card and -9 header pages, which are never counted.
            if (entity.titleId <= 0) {
                continue
            }
            if (entity.typeModel == 4) {
                for (bigChildTitle in entity.childTitles) {
                    if (bigChildTitle.status != -1) {
                        result++
                    }
                }
                continue
            }
            if (entity.typeModel == 9) {
                for (childTitle in entity.childTitles) {
                    if (childTitle.status != -1) {
                        result++
                        break
                    }
                }
            } else {
                if (entity.status != -1) {
                    result++
                }
            }
        }
        return result
    }

    /**
     * Builds one SubmitEntity from every real page and posts the server's result. With
     * isNeedResult false, every response is ignored.
     */
    fun submit(submitType: Int, isNeedResult: Boolean = true) {
        val entity = SubmitEntity()
        entity.channel = AppInfo.channel
        entity.deviceId = AppInfo.deviceId
        entity.examType = submitType
        entity.type = mPaperSource
        entity.useTime = mPaper!!.useTime
        entity.userPaperId = mPaper!!.userPaperId
        entity.extParams = mExtParams
        // Only submitType 2 records where the user stopped, read from currentPosition.
        if (submitType == 2) {
            entity.lastDoTitleId = getCurrentTitleId(currentPosition)
        }
        val bats = ArrayList<SubmitEntity.TitleEntity>()
        for (entity1 in mTitles) {
            if (entity1.titleId <= 0) {
                continue
            }
            if (entity1.typeModel == 4) {
                for (entity2 in entity1.childTitles) {
                    bats.add(getSubmitAnswer(entity2))
                }
                continue
            }
            // For an answered typeModel 9 title, the first answer of each child is gathered into
            // the parent's userAnswers in child order, and only the parent is sent. An unanswered
            // one is sent with its existing answers.
            if (entity1.typeModel == 9) {
                if (entity1.status != -1) {
                    val childTitles = entity1.childTitles
                    entity1.userAnswers = ArrayList()
                    for (i in 0 until childTitles.size) {
                        val value = childTitles[i].userAnswers?.get(0) ?: ""
                        entity1.userAnswers.add(i, value)
                    }
                }
                bats.add(getSubmitAnswer(entity1))
            } else {
                bats.add(getSubmitAnswer(entity1))
            }
        }
        entity.titles = bats
        // Each branch acts only when isNeedResult is true, so a call with false shows no progress
        // and no dialog.
        mAnswerModel.submitPaper(entity, object : BaseModelObserver<PaperEntity>() {
            override fun onResponse(dataState: ResponseState<PaperEntity>?) {
                when (dataState?.status) {
                    ResponseState.LOADING -> if (isNeedResult) {
                        showLoadingProgress()
                    }
                    ResponseState.SUCCESS -> if (isNeedResult) {
                        hideLoadingProgress()
                        mSubmitLiveData.postValue(dataState?.data)
                    }
                    ResponseState.FAILED -> if (isNeedResult) {
                        hideLoadingProgress()
                        // Failure codes for submitType 2 give dialog 10 on 552 and 4 otherwise.
                        // Other types give 11 on 552, 8 on 1005 and 5 otherwise.
                        if (submitType == 2) {
                            if (dataState?.code==552){
                                mDialogLiveData.postValue(10)
                            }
                            else{
                                mDialogLiveData.postValue(4)
                            }

                        } else {
                            if (dataState?.code==552){
                                mDialogLiveData.postValue(11)
                            }
                            else if (dataState?.code == 1005) {
                                mDialogLiveData.postValue(8)
                            } else {
                                mDialogLiveData.postValue(5)
                            }

                        }
                    }
                }
            }
        })
    }

    /**
     * Sends one title right away with examType 3 and type 11. A title already marked isRemove is
     * skipped, and every server response is ignored.
     */
    fun singleSubmit(titleEntity: TitleEntity) {
        if (titleEntity.isRemove) {
            return
        }
        // The typeModel 9 child answers are gathered into the parent, as in submit, but here with
        // no status check.
        if (titleEntity.typeModel == 9) {
            val childTitles = titleEntity.childTitles
            titleEntity.userAnswers = ArrayList()
            for (i in 0 until childTitles.size) {
                val value = childTitles[i].userAnswers?.get(0) ?: ""
                titleEntity.userAnswers.add(i, value)
            }
        }
        val submitAnswer = getSubmitAnswer(titleEntity)
        val entity = SubmitEntity()
        entity.titles = mutableListOf(submitAnswer)
        entity.examType = 3
        entity.type = 11
        // The QBANK_NO_REMOVE setting is read from the qbank-setting preferences and defaults to
        // 0.
        entity.noRemove = SPUtils.getInstance("qbank-setting").getInt("QBANK_NO_REMOVE", 0)
        // Set before the request, so analysisData stops pushing paged lists to the list screen
        // from here on.
        ListLiveDataManager.getInstance().isChange = true
        // 单题提交不处理结果
        mAnswerModel.submitPaper(entity, object : BaseModelObserver<PaperEntity>() {
            override fun onResponse(dataState: ResponseState<PaperEntity>?) {
                when (dataState?.status) {
                    ResponseState.LOADING -> {
                    }
                    ResponseState.SUCCESS -> {
                    }
                    ResponseState.FAILED -> {
                    }
                }
            }
        })
    }

    /**
     * Only typeModel 6, 7 and 10 carry a grade. In mode 3 the user's own score is sent when it is
     * 0 or more; in other modes status 0 or 1 becomes isRight, and any other status sends null.
     */
    private fun getSubmitAnswer(title: TitleEntity): SubmitEntity.TitleEntity {
        val titleEntity = SubmitEntity.TitleEntity()
        titleEntity.titleId = title.titleId
        titleEntity.answers = title.userAnswers
        titleEntity.useTime = title.useTime
        if (title.typeModel == 7 || title.typeModel == 6 || title.typeModel == 10) {
            if (mPaperMode == 3) {
                if (title.userScore >= 0) {
                    titleEntity.score = title.userScore
                }
            } else {
                titleEntity.isRight = when (title.status) {
                    0 -> 0
                    1 -> 1
                    else -> null
                }
            }
        }
        return titleEntity
    }

    /**
     * Takes the current child for typeModel 4, then either toasts that the title is already
     * removed or posts dialog 7 to confirm.
     */
    fun removeBefore(index: Int) {
        var title = mTitles[index]
        if (title.typeModel == 4) {
            title = title.childTitles[mChildIndex]
        }
        if (title.isRemove) {
            showToast("试题已删除")
        } else {
            mDialogLiveData.postValue(7) //移除
        }
    }

    /**
     * Meant to run after dialog 7 is confirmed; index and mChildIndex must still point at the same
     * title as in removeBefore.
     */
    fun remove(index: Int) {
        var title = mTitles[index]
        if (title.typeModel == 4) {
            title = title.childTitles[mChildIndex]
        }
        // The request carries the list context (mId, mClassInfo, mType) and the resolved title's
        // id.
        mAnswerModel.requestTitleSet(mId, mClassInfo, mType, title.titleId, object : BaseModelObserver<String>() {
            override fun onResponse(dataState: ResponseState<String>?) {
                when (dataState?.status) {
                    ResponseState.LOADING -> showLoadingProgress()
                    ResponseState.SUCCESS -> {
                        ListLiveDataManager.getInstance().isChange = true
                        // The flag is set on the shared TitleEntity, and loadTitle republishes the
                        // remove state so the screen updates.
                        title.isRemove = true
                        loadTitle(title)
                        hideLoadingProgress()
                    }
                    ResponseState.FAILED -> {
                        showToast("移除失败")
                        hideLoadingProgress()
                    }
                }
            }
        })
    }

    /**
     * Toggles the favourite state of the current page or its current child, sending the current
     * hadCollected so the server knows which way to switch.
     */
    fun collect(index: Int) {
        var title = mTitles[index]
        // The check uses the page's id before the child is resolved, so it rejects the -8 and -9
        // pages.
        if (title.titleId <= 0) {
            showToast("请选择试题")
            return
        }
        showLoadingProgress()
        if (title.typeModel == 4) {
            title = title.childTitles[mChildIndex]
        }
        val titleEntity = title
        val entity = CollectEntity()
        if (mClassInfo != null) {
            entity.info = mClassInfo
        }
        // Sources -100 and -101 pass the list's own mType as the source, and every other source
        // passes itself.
        if (mPaperSource == -100 || mPaperSource == -101) {
            entity.source = mType
        } else {
            entity.source = mPaperSource
        }
        entity.type = titleEntity.hadCollected
        val titleEntity1 = CollectEntity.TitleEntity()
        titleEntity1.titleId = titleEntity.titleId
        titleEntity1.answers = titleEntity.userAnswers
        titleEntity1.useTime = titleEntity.useTime
        if (titleEntity.userScore>=0){
            titleEntity1.score = titleEntity.userScore
        }
        titleEntity1.isRight = when (titleEntity.status) {
            0 -> 0
            1 -> 1
            else -> null
        }
        entity.title = titleEntity1
        mAnswerModel.collectTitle(entity, object : BaseModelObserver<Any>() {
            override fun onResponse(dataState: ResponseState<Any>?) {
                when (dataState?.status) {
                    ResponseState.SUCCESS -> {
                        ListLiveDataManager.getInstance().isChange = true
                        // The flag flips only after success: 0 becomes 1 and 1 becomes 0. A
                        // failure leaves it unchanged and picks its toast from the old value.
                        titleEntity.hadCollected = if (titleEntity.hadCollected == 0) 1 else 0
                        if (titleEntity.hadCollected == 1) showToast("收藏成功") else showToast("取消收藏")
                        loadTitle(titleEntity)
                        hideLoadingProgress()
                    }
                    ResponseState.FAILED -> {
                        if (titleEntity.hadCollected == 0) showToast("收藏失败") else showToast("取消失败")
                        hideLoadingProgress()
                    }
                }
            }
        })
    }

    /**
     * Sets isShowCalculator once any returned tool has code 1. Nothing here sets it back to false.
     */
    fun getToolsConfig(titleId: Long) {
        mAnswerModel.loadTools(titleId, object : BaseModelObserver<List<QbankToolsEntity>>() {
            override fun onResponse(dataState: ResponseState<List<QbankToolsEntity>>?) {
                when (dataState?.status) {
                    ResponseState.SUCCESS -> {
                        // 工具编码1为计算器
                        for (entity in dataState!!.data as List<QbankToolsEntity>) {
                            if (entity.toolsCoder == 1) {
                                isShowCalculator = true
                                break
                            }
                        }
                    }
                }
            }
        })
    }


    /**
     * Uses errorCount in wrong-analysis mode and totalCount otherwise; it throws when mPaper is
     * still null.
     */
    fun getTitleSum() = if (isWrongAnalysis) mPaper?.errorCount!! else mPaper?.totalCount!!

    /**
     * Returns the mTitles index of the page holding the id, matching either the page itself or a
     * child of a typeModel 4 page.
     */
    fun getTitlePageIndex(titleId: Long): Int { //题目相对title页面的位置
        var i = 0
        for (titleEntity in mTitles) {
            if (titleEntity.titleId == titleId) {
                return i
            }
            if (titleEntity.typeModel == 4 && titleEntity.childTitles != null) {
                for (childTitle in titleEntity.childTitles) {
                    if (childTitle.titleId == titleId) {
                        return i
                    }
                }
            }
            i++
        }
        // A missing id gives 0, the same as the first page.
        return 0
    }

    /**
     * Returns a 1-based question number that counts children one by one. For pages [header -9, A,
     * B with children b1 and b2, C], A gives 1, B and b1 give 2, b2 gives 3 and C gives 4.
     */
    fun getTitleIndex(titleId: Long): Int { //角标选择index
        var i = 1
        for (titleEntity in mTitles) {
            if (titleEntity.titleId == titleId) {
                return i
            }
            if (titleEntity.typeModel == 4) {
                if (titleEntity.childTitles != null) {
                    for (childTitle in titleEntity.childTitles) {
                        if (childTitle.titleId == titleId) {
                            return i
                        }
                        // Marker pages have titleId 0 or less and never move the counter.
                        if (titleEntity.titleId > 0) i++
                    }
                }
            } else if (titleEntity.titleId > 0) i++
        }
        // A missing id gives 0, which is not a valid 1-based number.
        return 0
    }

    fun getTitle(index: Int): TitleEntity {
        return mTitles[index]
    }

    fun getChildTitleByTitle(title: TitleEntity): TitleEntity {
        var entity = title
        if (title.typeModel == 4) {
            entity = title.childTitles[mChildIndex]
        }
        return entity
    }

    /**
     * The -8 card steps back and a -9 header steps forward until a real page is reached. For pages
     * [X, -8], index 1 gives X's id, or the id of X's current child when X is typeModel 4.
     */
    fun getCurrentTitleId(index: Int): Long {
        val titleEntity = mTitles[index]
        val titleId = titleEntity.titleId
        if (titleId == -8L) {
            return getCurrentTitleId(index - 1)
        } else if (titleId == -9L) {
            return getCurrentTitleId(index + 1)
        }
        return getChildTitleByTitle(titleEntity).titleId
    }

    fun setChildIndex(index: Int) {
        mChildIndex = index
    }

    /**
     * Publishes which of the card view and the question view is shown, plus the collect and remove
     * state of one title.
     */
    fun loadTitle(titleEntity: TitleEntity) {
        // A typeModel 4 parent publishes nothing; remove and collect pass the resolved child here.
        if (titleEntity.typeModel == 4) {
            return
        }
        if (titleEntity.titleId == -8L) {
            mCardVisibilityLiveData.postValue(View.VISIBLE)
            mTitleVisibilityLiveData.postValue(View.GONE)
        } else {
            mCardVisibilityLiveData.postValue(View.GONE)
            mTitleVisibilityLiveData.postValue(View.VISIBLE)
        }
        mCollectStateLiveData.postValue(titleEntity.hadCollected)
        mRemoveStateLiveData.postValue(titleEntity.isRemove)
    }

    /**
     * Each guide shows at most once, since its flag in the qbank-setting preferences is set to
     * false after posting. Guides only appear on real titles of unfinished papers outside source
     * -101, and the last page is checked first.
     */
    fun loadGuide(titleEntity: TitleEntity){
        if (mPaperState != 100 && mPaperSource != -101 && titleEntity.titleId > 0){

            //结尾
            if (getTitlePageIndex(titleEntity.titleId) == mTitles.size - 1 && SPUtils.getInstance("qbank-setting").getBoolean("QBANK_GUIDE_1",true)){
                isShowGuide = true
                mGuideLiveData.postValue(QbankAnswerGuideView.MODEL_FINAL_PAGE)
                SPUtils.getInstance("qbank-setting").put("QBANK_GUIDE_1",false)
            }
            else if ((titleEntity.typeModel == 1 || titleEntity.typeModel == 2 || titleEntity.typeModel == 3 || titleEntity.typeModel == 8)
                && SPUtils.getInstance("qbank-setting").getBoolean("QBANK_GUIDE_2",true)){
                isShowGuide = true
                // The choice guide picks its variant from whether the material guide
                // (QBANK_GUIDE_3) has not yet been shown.
                if (SPUtils.getInstance("qbank-setting").getBoolean("QBANK_GUIDE_3",true)){
                    mGuideLiveData.postValue(QbankAnswerGuideView.MODEL_DANXUAN)
                }
                else{
                    mGuideLiveData.postValue(QbankAnswerGuideView.MODEL_DANXUAN_2)
                }
                SPUtils.getInstance("qbank-setting").put("QBANK_GUIDE_2",false)
            }
            else if ((titleEntity.typeModel == 4 || titleEntity.typeModel == 9)
                && SPUtils.getInstance("qbank-setting").getBoolean("QBANK_GUIDE_3",true)){
                isShowGuide = true
                // The same cross check applies here against the choice guide flag QBANK_GUIDE_2.
                if (SPUtils.getInstance("qbank-setting").getBoolean("QBANK_GUIDE_2",true)){
                    mGuideLiveData.postValue(QbankAnswerGuideView.MODEL_CAILIAO)
                }
                else{
                    mGuideLiveData.postValue(QbankAnswerGuideView.MODEL_CAILIAO_2)
                }
                SPUtils.getInstance("qbank-setting").put("QBANK_GUIDE_3",false)
            }
            else if ((titleEntity.typeModel == 6 || titleEntity.typeModel == 7 || titleEntity.typeModel == 10)
                && SPUtils.getInstance("qbank-setting").getBoolean("QBANK_GUIDE_4",true)){
                isShowGuide = true
                // Mode 3 gets one guide variant and every other mode gets the other.
                if (mPaperMode == 3){
                    mGuideLiveData.postValue(QbankAnswerGuideView.MODEL_PANFEN)
                }
                else{
                    mGuideLiveData.postValue(QbankAnswerGuideView.MODEL_ZIPING)
                }
                SPUtils.getInstance("qbank-setting").put("QBANK_GUIDE_4",false)
            }
        }
    }
}
