/*
 * A vertical RecyclerView that shows forum topic lists for several screens, such as the home page,
 * filters, keyword search, radio search, collections and help filters, chosen by mUseWhere. One of
 * the init methods first sets the host placeholder view and the query values. startLoad,
 * pullRefresh and pullDownLoadMore then pass the work to ForumListRvTopicListPrecenter, which is
 * built with this view, and the getter overrides expose the paging cursors and filter values to
 * it. onDataChange applies each delivered page to the adapter. A row click records its position
 * and topic id, and later EventBus events (like, view, reply, join, listen, uncollect) use that
 * record to update the matching row in place. The constructor registers with EventBus, so
 * onDestroy must be called to unregister and to clear the pending disposables.
 */
package com.evdanix.duiba.luntan.topiclist.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.base_core.click.OnItemChildClickListenerNoDouble
import com.evdanix.duiba.base_core.click.OnItemClickListenerNoDouble
import com.evdanix.duiba.base_core.divider.RecyclerViewDividerDecoration
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.base_core.kt.ext.setIndex
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.duiabang_core.PlaceholderView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.http.ForumHttpApi
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.adapter.TopicListAdapter
import com.evdanix.duiba.luntan.topiclist.entity.EventBusCancelCollectSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusDianTaiLessonedSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusJoinHuoDongSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusReplySuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusViewSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusZanSuccess
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.evdanix.duiba.luntan.topiclist.presenter.ForumListRvTopicListPrecenter
import com.evdanix.duiba.luntan.topiclist.presenter.TopicListPresenter
import com.evdanix.duiba.luntan.util.DiantaitopidEntity
import com.evdanix.duiba.luntan.util.PreferenseConstanse
import com.evdanix.duiba.luntan.util.TopicNumberUtil
import com.evdanix.duiba.luntan.voiceplay.Voiceplayconst
import com.evdanix.duiba.luntan.voiceplay.view.VoicePlayActivity
import com.evdanix.frame.FrameHelper
import com.evdanix.library.duia_utils.DensityUtils
import com.evdanix.library.duia_utils.NetworkUtils2
import com.evdanix.library.duia_utils.ToastUtils
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList

class ForumListRV : androidx.recyclerview.widget.RecyclerView, TopicListPresenter,
        IForumListRVView {


    /**
     * Host that shows the no-net, no-data and error placeholders and the toasts. It stays null
     * until an init method sets it, and while it is null every placeholder and toast call here
     * does nothing.
     */
    private var mHostView: PlaceholderView? = null
    /**
     * Starting values that pullRefresh restores before a reload. isFirstOrRefreshLoad treats
     * mPageIndex equal to DEFAULT_PAGE_INDEX as a first load or a refresh.
     */
    companion object {
        //默认的第一页从哪里开始
        private var DEFAULT_PAGE_INDEX = 1
        //默认的最后一个已显示数据的帖子id
        private const val DEFAULT_LAST_MIN_TOPIC_ID = 0L
        //默认的最后一个已显示数据的插入id
        private const val DEFAULT_INSERT_TOPIC_MIN_MM_ID = 0L
        //默认的最后一个已显示数据的collectId
        private const val DEFAULT_LAST_MIN_COLLECT_ID = 0L

        /**
         * Exposes the first page index to other classes.
         */
        fun getDefaultPageIndex() = DEFAULT_PAGE_INDEX
    }

    /**
     * Created in the two-argument constructor with this view, so it exists before any load call.
     */
    private var mForumListRvPrecenter: ForumListRvTopicListPrecenter? = null
    /**
     * Created lazily by the first onDataChange on page one, so it is null before the first load
     * and every access goes through a safe call.
     */
    var topicListAdapter: TopicListAdapter? = null

    /**
     * 此ForumListRV 用于什么地方，详见IForumListRVView
     */
    var mUseWhere = IForumListRVView.USE_WHERE_HOME_PAGE_NONE

    /**
     * ForumListRV 上次加载数据时所处的应用分组id，
     * 切换分组后再刷新时会重新替换列表数据
     */
    var mLastTimeRefreshGroupId = FrameHelper.getGroupId(ApplicationHelper.mAppContext).toInt()
    /**
     * ForumListRV 在用于社区首页的筛选的时候 ,筛选的类型，详见LabelLunTanHomeSearch
     */
    var mLunTanHomePageSearchType = -1L
    /**
     * One string holds the filter value. getLabelId, getExampleId, getCategoryId and
     * getSpecialType all parse it as a Long, while getTopicKeyword returns it unchanged. A null
     * value makes every id getter return -1L.
     */
    var mLunTanHomePageSearchValue: String? = null
    /**
     * 用于电台搜索里面此ForumListRV 搜索电台类型的帖子的关键词
     */
     var mDianTaiSearchTopicKeyWord = ""
    /**
     * 用于求助的时候此ForumListRV 是否不固定
     */
     var mFixedNoFixType = ForumHttpApi.HTTP_ACTION_TOPIC_LIST_QIUZHU_TYPE_NO_FIX
    /**
     * 用于收藏页时，此变量代表要查看的用户id
     */
     var mWillSelectedUserId = -1L
    /**
     * 此ForumListRV 请求列表数据的页面索引
     */
     var mPageIndex = DEFAULT_PAGE_INDEX
    /**
     * 最后展示的帖子的id
     */
     var mLastMinTopicId = DEFAULT_LAST_MIN_TOPIC_ID
    /**
     * 最后一个已显示数据的插入贴id
     */
     var mLastInsertMinMMId = DEFAULT_INSERT_TOPIC_MIN_MM_ID
    /**
     * 最后展示的我的收藏帖子的id
     */
     var mLastMinCollectId = DEFAULT_LAST_MIN_COLLECT_ID
    /**
     * 点击到的帖子 position
     */
     var mClickPosition = -1
    /**
     * 点击到的帖子 topicId
     */
     var mClickPositionTopicId = -1L
    /**
     * 点击到的电台类型的帖子 position 用于 刷新点击过后的电台类型的帖子的收听量
     */
     var mDianTaiTopicClickPosition = -1
    /**
     * 点击到的电台类型的帖子 topicId 用于 刷新点击过后的电台类型的帖子的收听量
     */
     var mDianTaiTopicClickPositionTopicId = -1L
     /**
      * Exposed to the presenter through getDisposables and cleared in onDestroy.
      */
     var mDisposables = CompositeDisposable()

    /**
     * Delegates to the attrs constructor with null attrs, so no XML attribute is read and the
     * given useWhere is set afterwards.
     */
    constructor(context: Context, useWhere: Int) : this(context, null) {
        this.mUseWhere = useWhere
    }

    /**
     * Runs in this order: EventBus registration, then layout manager and animator, then the
     * presenter, and the XML attribute last, so an lt_use_where value replaces the field default.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        //注册eventBus
        EventBus.getDefault().register(this)
        // Uses the application context instead of the view's context.
        layoutManager = androidx.recyclerview.widget.LinearLayoutManager(ApplicationHelper.mAppContext, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)
        itemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()
        //初始化presenter
        mForumListRvPrecenter = ForumListRvTopicListPrecenter(this@ForumListRV)
        if (attrs != null) {
            // Reads lt_use_where from XML. If the attribute is absent, USE_WHERE_HOME_PAGE_NONE is
            // kept.
            val obtainStyledAttributes = context?.obtainStyledAttributes(attrs, R.styleable.lt_forumlist_RV)
            obtainStyledAttributes?.apply {
                //获取attr中给的值
                mUseWhere = getLayoutDimension(R.styleable.lt_forumlist_RV_lt_use_where, IForumListRVView.USE_WHERE_HOME_PAGE_NONE)

            }
        }
    }
    /**
     *此ForumListRV 用于首页 初始化
     * @param mHostView PlaceholderView
     */
    fun initForumListRV(mHostView: PlaceholderView? = null, mUseWhere: Int = IForumListRVView.USE_WHERE_HOME_PAGE_NONE) {
        // Overwrites the host. mUseWhere changes only when the argument is not NONE, so a value
        // set by the constructor or XML survives a call that uses the default.
        this.mHostView = mHostView
        if (mUseWhere != IForumListRVView.USE_WHERE_HOME_PAGE_NONE) {
            this.mUseWhere = mUseWhere
        }
    }
    /**
     * 用于首页的筛选时初始化ForumListRV
     * @param mUseWhere Int
     * @param mLunTanHomePageSearchType Long
     * @param mLunTanHomePageSearchValue String?
     */
    fun initForumListRVBySheQuHomePageFiltrate(mHostView: PlaceholderView? = null, mUseWhere: Int = IForumListRVView.USE_WHERE_HOME_PAGE_NONE,
                                               mLunTanHomePageSearchType: Long, mLunTanHomePageSearchValue: String?) {
        // Same host and mUseWhere rule as initForumListRV, plus the filter type and value that the
        // presenter reads back through the getters.
        this.mHostView = mHostView
        if (mUseWhere != IForumListRVView.USE_WHERE_HOME_PAGE_NONE) {
            this.mUseWhere = mUseWhere
        }
        this.mLunTanHomePageSearchType = mLunTanHomePageSearchType
        this.mLunTanHomePageSearchValue = mLunTanHomePageSearchValue
    }

    fun initForumListRVBySheQuHomePageSearch(mHostView: PlaceholderView? = null, useWhere: Int = IForumListRVView.USE_WHERE_HOME_PAGE_NONE,
                                             searchValue: String?) {
        // A keyword search is a filter of type TYPE_KEY_WORD, so getTopicKeyword returns
        // searchValue afterwards.
        initForumListRVBySheQuHomePageFiltrate(mHostView, useWhere, LabelLunTanHomeSearch.TYPE_KEY_WORD, searchValue)
    }

    /**
     * 用于电台搜索的时候初始化ForumListRV
     * @param mHostView PlaceholderView?
     * @param mUseWhere Int
     * @param topicKeyWord String
     */
    fun initForumListRVByDianTaiSearch(mHostView: PlaceholderView? = null, mUseWhere: Int = IForumListRVView.USE_WHERE_HOME_PAGE_NONE,
                                       topicKeyWord: String) {
        // Same host and mUseWhere rule. The keyword is stored for getDianTaiSearchTopicKeyWord.
        this.mHostView = mHostView
        if (mUseWhere != IForumListRVView.USE_WHERE_HOME_PAGE_NONE) {
            this.mUseWhere = mUseWhere
        }
        this.mDianTaiSearchTopicKeyWord = topicKeyWord
    }

    /**
     * 用于收藏页 初始化ForumListRV
     * @param mUseWhere Int
     * @param mWillSelectedUserId Long
     */
    fun initForumListRVByCollect(mHostView: PlaceholderView? = null, mUseWhere: Int = IForumListRVView.USE_WHERE_HOME_PAGE_NONE,
                                 mWillSelectedUserId: Long) {
        // Same host and mUseWhere rule. The user id is stored for getWillSelectedUserId.
        this.mHostView = mHostView
        if (mUseWhere != IForumListRVView.USE_WHERE_HOME_PAGE_NONE) {
            this.mUseWhere = mUseWhere
        }
        this.mWillSelectedUserId = mWillSelectedUserId
    }
    /**
     * 用于求助的筛选的时初始化ForumListRV
     * @param mUseWhere Int
     * @param mFixedNoFixType Int 是否固定
     */
    fun initForumListRVByQiuZhuFiltrate(mHostView: PlaceholderView? = null, mUseWhere: Int = IForumListRVView.USE_WHERE_HOME_PAGE_NONE,
                                        mFixedNoFixType: Int) {
        // Same host and mUseWhere rule. The fixed or non-fixed type is stored for
        // getQiuZhuFixedNoFixType.
        this.mHostView = mHostView
        if (mUseWhere != IForumListRVView.USE_WHERE_HOME_PAGE_NONE) {
            this.mUseWhere = mUseWhere
        }
        this.mFixedNoFixType = mFixedNoFixType
    }
    /**
     * These overrides only return the current cursors and filter fields. pullRefresh and
     * pullDownLoadMore update the cursors before they call the presenter.
     */
    override fun getLastMinTopicId() = mLastMinTopicId

    override fun getLastInsertMinId() = mLastInsertMinMMId

    override fun getLastMinCollectId() = mLastMinCollectId

    override fun getPageIndex() = mPageIndex
    override fun getUseWhere() = mUseWhere

    override fun getLunTanHomePageSearchType() = mLunTanHomePageSearchType

    /**
     * All four id getters parse the same field, so only the one that matches
     * mLunTanHomePageSearchType carries the intended id.
     */
    override fun getLabelId() = mLunTanHomePageSearchValue?.toLongNoException() ?: -1L

    override fun getExampleId()  = mLunTanHomePageSearchValue?.toLongNoException() ?: -1L

    override fun getCategoryId()  = mLunTanHomePageSearchValue?.toLongNoException() ?: -1L

    override fun getSpecialType()  = mLunTanHomePageSearchValue?.toLongNoException() ?: -1L

    override fun getTopicKeyword() = mLunTanHomePageSearchValue

    override fun getQiuZhuFixedNoFixType() = mFixedNoFixType

    override fun getDianTaiSearchTopicKeyWord() = mDianTaiSearchTopicKeyWord

    override fun getWillSelectedUserId() = mWillSelectedUserId

    override fun getDisposables() = mDisposables

    /**
     * Like event from elsewhere in the app. It updates the stored row and, if that row is on
     * screen, its like views.
     */
    @Subscribe
    fun onZanSuccess(eventBusZanSuccess: EventBusZanSuccess) {
        Log.e("ForumListRV", "onZanSuccess 收到点赞后的event 即将刷新ui mClickPosition = $mClickPosition useWhere = $mUseWhere")
        // Acts only when this list has recorded a row click and the event's topic id matches it.
        // Otherwise the event is about a topic opened from another list or another row.
        if (mClickPosition < 0 || mClickPositionTopicId != eventBusZanSuccess.topicId) {
            Log.e("ForumListRV", "onZanSuccess mClickPosition < 0 证明该列表没进入过帖子详情，" +
                    " mClickPositionTopicId != eventBusZanSuccess.topicId证明根本点的不是这个帖子进的帖子详情")
            return
        }
        // Reads by the recorded data index, so it relies on the list not having shifted since the
        // click.
        val topicPublic = topicListAdapter?.data?.get(mClickPosition) as TopicPublic?
        if (topicPublic != null) {
            //更新数据
            topicPublic.praise = TopicPublic.ALREADY_PRAISE
            // Takes the larger count, so the number never goes down. Example: stored 10 with event
            // 12 gives 12, and stored 10 with event 5 gives 11.
            topicPublic.upNum = if (eventBusZanSuccess.newUpNum > topicPublic.upNum) {
                eventBusZanSuccess.newUpNum
            } else {
                topicPublic.upNum + 1
            }
            //找到 holder
            val holder = findViewHolderForAdapterPosition(mClickPosition + (topicListAdapter?.headerLayoutCount ?: 0))
            if (holder is BaseViewHolder) {
                //找到点赞按钮
                val zanTv = holder.getView<TextView>(R.id.lt_item_topic_list_zan_num_tv)
                //让它显示新的点赞量
                zanTv?.text = TopicNumberUtil().formatNumberToW(topicPublic.upNum)
                //更新文字颜色和图标样式
                zanTv?.setTextColor(context?.resources?.getColor(R.color.bang_color5) ?: R.color.bang_color8)
                val zanIconTv = holder.getView<TextView>(R.id.lt_item_topic_list_zan_ictv)
                zanIconTv?.setTextColor(context?.resources?.getColor(R.color.bang_color5) ?: R.color.bang_color8)
            }

        }
    }

    /**
     * View-count event. It uses the same click guard and the same keep-the-larger rule as
     * onZanSuccess.
     */
    @Subscribe
    fun onViewSuccess(eventBusViewSuccess: EventBusViewSuccess) {
        Log.e("ForumListRV", "onViewSuccess 收到点赞后的event 即将刷新ui mClickPosition = $mClickPosition useWhere = $mUseWhere")
        if (mClickPosition < 0 || mClickPositionTopicId != eventBusViewSuccess.topicId) {
            Log.e("ForumListRV", "onViewSuccess mClickPosition < 0 证明该列表没进入过帖子详情，" +
                    " mClickPositionTopicId != eventBusViewSuccess.topicId证明根本点的不是这个帖子进的帖子详情")
            return
        }
        val topicPublic = topicListAdapter?.data?.get(mClickPosition) as TopicPublic?
        topicPublic?.apply {
            //更新数据
            viewNum = if (eventBusViewSuccess.newViewNum > viewNum) {
                eventBusViewSuccess.newViewNum
            } else {
                viewNum + 1
            }
            // Looks the row up by layout position with the same header offset.
            val holder = findViewHolderForLayoutPosition(mClickPosition + (topicListAdapter?.headerLayoutCount ?: 0))
            if (holder is BaseViewHolder) {
                //更新ui
                holder.getView<TextView>(R.id.lt_item_topic_list_read_num_tv)
                    ?.text = TopicNumberUtil().formatNumberToW(viewNum)
            }
        }
    }

    /**
     * 参与活动后更新ui
     * @param eventBusJoinHuoDongSuccess EventBusJoinHuoDongSuccess
     */
    @Subscribe
    fun onJoinHuoDongSuccess(eventBusJoinHuoDongSuccess: EventBusJoinHuoDongSuccess) {
        // Join event for activity topics. The recorded row is read as a TopicSpecial.
        Log.e("ForumListRV", "onJoinHuoDongSuccess 收到参与活动后的event 即将刷新ui mClickPosition = $mClickPosition useWhere = $mUseWhere")
        if (mClickPosition < 0 || mClickPositionTopicId != eventBusJoinHuoDongSuccess.topicId) {
            Log.e("ForumListRV", "onJoinHuoDongSuccess mClickPosition < 0 证明该列表没进入过帖子详情，" +
                    " mClickPositionTopicId != eventBusJoinHuoDongSuccess.topicId证明根本点的不是这个帖子进的帖子详情")
            return
        }
        val topicPublic = topicListAdapter?.data?.get(mClickPosition) as TopicSpecial?
        topicPublic?.apply {
            // Marks the topic as joined, and actNum follows the keep-the-larger rule (stored 7
            // with event 3 gives 8).
            isJoin = TopicSpecial.HUO_DONG_JOIN_STATE_ALREADY_JOIN
            actNum = if (eventBusJoinHuoDongSuccess.newHuoDongJoinNum > actNum) {
                eventBusJoinHuoDongSuccess.newHuoDongJoinNum
            } else {
                actNum + 1
            }
            val holder = findViewHolderForAdapterPosition(mClickPosition + (topicListAdapter?.headerLayoutCount ?: 0))
            if (holder is BaseViewHolder) {
                //更新参与量
                holder?.getView<TextView>(R.id.lt_item_topic_list_huodong_join_num_tv)?.apply {
                    text = TopicNumberUtil().formatNumberToW(actNum)
                }
            }
        }
    }

    /**
     * 收藏页面使用此列表展示数据的布局，当取消收藏成功后，收到eventbus,此时去更新ui，删除掉那个条目的数据
     * @param eventBusCancelCollectSuccess EventBusCancelCollectSuccess
     */
    @Subscribe
    fun onCancelCollectSuccess(eventBusCancelCollectSuccess: EventBusCancelCollectSuccess) {
        // Removes the uncollected topic from a collection list.
        Log.e("ForumListRV", "onCancelCollectSuccess 取消收藏成功 topicId = "  + eventBusCancelCollectSuccess.topicId)
        // Only the four collection screens listed in useWhereIsCollect react to this event.
        if (!useWhereIsCollect()) {
            //如果当前界面不是收藏页则返回
            return
        }

        // Same click guard as the other event handlers, so only the row that was opened gets
        // removed.
        if (mClickPosition < 0 || mClickPositionTopicId != eventBusCancelCollectSuccess.topicId) {
            Log.e("ForumListRV", "onCancelCollectSuccess mClickPosition < 0 证明该列表没进入过帖子详情，" +
                    " mClickPositionTopicId != eventBusCancelCollectSuccess.topicId证明根本点的不是这个帖子进的帖子详情")
            return
        }
        //更新ui
        (topicListAdapter?.data?.get(mClickPosition) as TopicPublic?)?.apply {
            replyNum++
            topicListAdapter?.remove(mClickPosition)
        }
        // After the removal an empty list shows the no-data placeholder through the host, if one
        // is set.
        if (topicListAdapter?.data == null || (topicListAdapter?.data?.size ?: -1) == 0) {
            mHostView?.showNoDataPlaceholder(Throwable("data is null"))
        }
    }

    /**
     * True for exactly the four collection use-where values.
     */
    override fun useWhereIsCollect(): Boolean {
        return mUseWhere == IForumListRVView.USE_WHERE_COLLECT_SPECIAL_ZI_XUN
                || mUseWhere == IForumListRVView.USE_WHERE_COLLECT_SPECIAL_DIAN_TAI
                || mUseWhere == IForumListRVView.USE_WHERE_COLLECT_SPECIAL_HUO_DONG
                || mUseWhere == IForumListRVView.USE_WHERE_COLLECT_GENERAL
    }

    /**
     * 回复成功后更新ui
     * @param eventBusReplySuccess EventBusReplySuccess
     */
    @Subscribe
    fun onReplySuccess(eventBusReplySuccess: EventBusReplySuccess) {
        // Reply event. Unlike the other counters, the reply count is always raised by exactly one
        // and no value from the event is used.
        Log.e("ForumListRV", "onReplySuccess 收到回复成功的event 即将刷新ui mClickPosition = $mClickPosition useWhere = $mUseWhere")
        if (mClickPosition < 0 || mClickPositionTopicId != eventBusReplySuccess.topicId) {
            Log.e("ForumListRV", "onReplySuccess mClickPosition < 0 证明该列表没进入过帖子详情，" +
                    " mClickPositionTopicId != eventBusReplySuccess.topicId证明根本点的不是这个帖子进的帖子详情")
            return
        }
        //更新ui
        val topicPublic = topicListAdapter?.data?.get(mClickPosition) as TopicPublic?
        topicPublic?.apply {
            replyNum++
            val holder = findViewHolderForAdapterPosition(mClickPosition + (topicListAdapter?.headerLayoutCount ?: 0))
            if (holder is BaseViewHolder) {
                //找到评论按钮
                holder?.getView<TextView>(R.id.lt_item_topic_list_common_num_tv)?.apply {
                    text = TopicNumberUtil().formatNumberToW(replyNum)
                }
            }
        }
    }

    /**
     * Listen event for radio topics.
     */
    @Subscribe
    fun onDianTaiLessonedSuccess(eventBusDianTaiLessonedSuccess: EventBusDianTaiLessonedSuccess) {
        Log.e("ForumListRV", "onDianTaiLessonedSuccess 当电台帖的语音被收听后会发eventbus 即将刷新ui mClickPosition = $mDianTaiTopicClickPosition useWhere = $mUseWhere")
        // Checks against the separate radio click record, which is set by the play-area click and
        // not by the row click.
        if (mDianTaiTopicClickPosition < 0 || mDianTaiTopicClickPositionTopicId != eventBusDianTaiLessonedSuccess.topicId) {
            Log.e("ForumListRV", "onDianTaiLessonedSuccess mClickPosition < 0 证明该列表没进入过帖子详情，" +
                    " mClickPositionTopicId != onDianTaiLessonedSuccess.topicId证明根本点的不是这个帖子进的帖子详情")
            return
        }
        //更新收听量
        val topicPublic = topicListAdapter?.data?.get(mDianTaiTopicClickPosition) as TopicSpecial?
        topicPublic?.apply {

            // Keep-the-larger rule: stored 40 with event 45 gives 45, and stored 40 with event 30
            // gives 41.
            listenNum = if (eventBusDianTaiLessonedSuccess.dianTaiVideoLessonNum > listenNum) {
                eventBusDianTaiLessonedSuccess.dianTaiVideoLessonNum
            } else {
                listenNum + 1
            }
            val holder = findViewHolderForAdapterPosition(mDianTaiTopicClickPosition + (topicListAdapter?.headerLayoutCount ?: 0))
            if (holder is BaseViewHolder) {

                holder?.getView<TextView>(R.id.lt_item_topic_list_dianta_topic_lesson_num_tv)?.apply {
                    text = TopicNumberUtil().formatNumberToW(listenNum)
                }
            }
        }
    }
    /**
     * Chooses between first load, refresh and next page by mPageIndex. With no adapter yet, it
     * builds one with its click listeners and sets it. With an adapter and a success, it replaces
     * the data. On a failure it replaces the data only if the app group changed since the last
     * refresh, so a failed refresh in the same group keeps the old list. Any later page is
     * appended.
     */
    override fun onDataChange(datas: List<MultiItemEntity>, successOrFailure: Boolean) {
        Log.d("ForumListRV", "帖子列表数据发生了变化")
        val firstOrRefreshLoad = isFirstOrRefreshLoad()
        Log.d("ForumListRV", "isFirstOrRefreshLoad = " + firstOrRefreshLoad)
        if (firstOrRefreshLoad) {
            if (topicListAdapter == null) {
                //1.第一次进入调用setAdapter(TopicListAdapter())
                topicListAdapter = TopicListAdapter(this@ForumListRV, datas)
                topicListAdapter?.apply {
                    // Child clicks: only the radio play area is handled, and only when the network
                    // is connected.
                    setOnItemChildClickListener(object : OnItemChildClickListenerNoDouble() {
                        override fun itemChildClickListenerNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                            when (view.id) {
                                R.id.lt_item_topic_list_dianta_pic_layout -> {//播放电台语音
                                    if(NetworkUtils2.isConnected(mContext())){
                                        topicListAdapter?.apply {
                                            val topicSpecial = this.data[position] as TopicSpecial
                                            // Recorded so that onDianTaiLessonedSuccess can update
                                            // this row's listen count.
                                            mDianTaiTopicClickPosition = position//记录下被点击的位置
                                            mDianTaiTopicClickPositionTopicId=topicSpecial.id
                                            //本地保存的上次播放的电台帖id
                                            var DiantaiTopicId by DelegatesExt.preference(context,
                                                    PreferenseConstanse.DIANTAITOPICID,
                                                    PreferenseConstanse.DIANTAITOPICIDDEFAULT)
                                            if(DiantaiTopicId!=topicSpecial.id.toString()){
                                                EventBus.getDefault().post(DiantaitopidEntity())
                                                DiantaiTopicId = topicSpecial.id.toString()
                                            }
                                            // Sets the shared playing id and completed audio URL,
                                            // then opens VoicePlayActivity with the listen count,
                                            // cover, audio URL and title.
                                            Voiceplayconst.PLAYING_ID= topicSpecial.id.toString()
                                            Voiceplayconst.PLAYING_URL= HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(topicSpecial.fileUrl)
                                            VoicePlayActivity.start2(context,topicSpecial.listenNum
                                                , HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(topicSpecial.getTopicCoverUrl())
                                                , HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(topicSpecial.fileUrl)
                                                , topicSpecial.title)

                                        }
                                    }else{
                                        ToastUtils.show(context,"")
                                    }


                                }
                            }
                        }
                    })
                    // Row click: records the clicked row for the event handlers, sends analytics
                    // events, and opens the topic detail.
                    setOnItemClickListener(object : OnItemClickListenerNoDouble() {
                        override fun itemClickListenerNoDoubleClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                            topicListAdapter?.apply {

                                val multiItemEntity = data[position]
                                //统计所有置顶帖点击量
                                if(multiItemEntity.itemType==TopicListAdapter.TOPOC_ITEM_TYPE_SHE_QU_HOME_TOP3){
                                    MobclickAgent.onEvent(context,"${FrameHelper.getGroupId(ApplicationHelper.mAppContext)}zhidingtie")
                                }
                                //保留 被点击的信息
                                val topicPublic = data[position] as TopicPublic
                                // This position and id are what the like, view, join, reply and
                                // uncollect handlers check against.
                                mClickPosition = position
                                mClickPositionTopicId = topicPublic.id
                                //电台类型的 TopicSpecial 记录下 播放量
                                if (topicPublic.typeName == context.getString(R.string.lt_topic_type_diantai)) {
                                    val topicSpecial = topicPublic as TopicSpecial
                                    TopicDetailActivity.setLastDianTaiLessonNum(topicSpecial.listenNum)
                                }
                                //统计社区首页添加的 统计
                                if (mUseWhere == IForumListRVView.USE_WHERE_HOME_PAGE_TOT3 && topicPublic.typeName == context.getString(R.string.lt_topic_type_huodong)) {
                                    MobclickAgent.onEvent(context, "${FrameHelper.getGroupId(ApplicationHelper.mAppContext)}huodong")
                                    MobclickAgent.onEvent(context, "${FrameHelper.getGroupId(ApplicationHelper.mAppContext)}shouyehuodong")
                                } else if (mUseWhere == IForumListRVView.USE_WHERE_HOME_PAGE_TOT3 && topicPublic.typeName == context.getString(R.string.lt_topic_type_diantai)) {
                                    MobclickAgent.onEvent(context, "${FrameHelper.getGroupId(ApplicationHelper.mAppContext)}shouyediantai")
                                } else if (mUseWhere == IForumListRVView.USE_WHERE_HOME_PAGE_TOT3 && topicPublic.typeName == context.getString(R.string.lt_topic_type_zixun)) {
                                    MobclickAgent.onEvent(context, "${FrameHelper.getGroupId(ApplicationHelper.mAppContext)}shouyefucai")
                                }
                                // Opens the detail page with id, type name, cover URL and activity
                                // status.
                                TopicDetailActivity.start(context, topicPublic.id,
                                                topicPublic.typeName,
                                                topicPublic.getTopicCoverUrl(), topicPublic.activityStatus)


                            }
                        }
                    })
                }
                // Sets the adapter only once, when it is first created.
                setAdapter(topicListAdapter)
            } else {
                //设置好适配器之后,下拉刷新，或者使用的社区首页的 筛选功能，都进行replaceData
                if (successOrFailure) {
                    // A successful first-page load on an existing adapter replaces all rows.
                    topicListAdapter?.replaceData(datas)
                } else if (!successOrFailure) {
                    //更换分组后下拉刷新
                    if (mLastTimeRefreshGroupId != FrameHelper.getGroupId(ApplicationHelper.mAppContext).toInt()) {
                        Log.d("ForumListRV", "")
                        topicListAdapter?.replaceData(datas)

                    }

                }
            }
        } else {
            // Pages after the first are appended to the existing rows.
            topicListAdapter?.addData(datas)
        }
        // Recorded after every change so the next failed refresh can tell whether the group
        // changed.
        mLastTimeRefreshGroupId = FrameHelper.getGroupId(ApplicationHelper.mAppContext).toInt()
    }

    /**
     * Example: mPageIndex 1 gives true. After one pullDownLoadMore it is 2 and gives false, until
     * pullRefresh resets it.
     */
    override fun isFirstOrRefreshLoad() = mPageIndex == DEFAULT_PAGE_INDEX

    /**
     * Adds a divider and then starts the first load. Every call adds one more decoration.
     */
    override fun startLoad(onComplete: ((list: List<MultiItemEntity>?) -> Unit)?) {
        Log.d("ForumListRV", "首次开始加载")
        when (mUseWhere) {
            // The top-3 list gets a 0.5dp line with 15dp side margins, and every other use gets a
            // 5dp divider.
            IForumListRVView.USE_WHERE_SHE_QU_MAIN_PAGE_TOP3 -> {
                addItemDecoration(RecyclerViewDividerDecoration(DensityUtils.dpToPx(context, 0.5f),
                        context.resources.getColor(R.color.bang_color3),
                        false,
                        leftMargin = DensityUtils.dpToPx(context, 15f),
                        rightMargin = DensityUtils.dpToPx(context, 15f)))
            }
            else -> {
                addItemDecoration(RecyclerViewDividerDecoration(DensityUtils.dpToPx(context, 5f), context.resources.getColor(R.color.bang_color3), true))
            }
        }

        mForumListRvPrecenter?.startLoad(onComplete)

    }

    /**
     * Reloading is the same as a pull-to-refresh.
     */
    override fun reLoad(onComplete: ((list: List<MultiItemEntity>?) -> Unit)?) {
        Log.d("ForumListRV", "")
        pullRefresh(onComplete)
    }


    /**
     * Resets the page index and all three cursors before calling the presenter, so the request is
     * a first page and onDataChange treats the result as a refresh.
     */
    override fun pullRefresh(onComplete: ((list: List<MultiItemEntity>?) -> Unit)?) {
        Log.d("ForumListRV", "")
        //下拉刷新的时候，初始化页面索引和最后一个帖子id
        mPageIndex = DEFAULT_PAGE_INDEX
        mLastMinTopicId = DEFAULT_LAST_MIN_TOPIC_ID
        mLastInsertMinMMId = DEFAULT_INSERT_TOPIC_MIN_MM_ID
        mLastMinCollectId = DEFAULT_LAST_MIN_COLLECT_ID
        mForumListRvPrecenter?.pullRefresh(onComplete)
    }


    /**
     * Loads the next page from the rows already shown, or falls back to pullRefresh when there are
     * none.
     */
    override fun pullDownLoadMore(onComplete: ((list: List<MultiItemEntity>?) -> Unit)?) {
        Log.d("ForumListRV", "")
        // The fallback wraps onComplete, so the caller's callback still runs.
        if (topicListAdapter != null && topicListAdapter!!.data != null && topicListAdapter!!.data.size != 0) {
            //得到上次已显示的所有数据
            topicListAdapter?.let { adapter ->
                val allDatas: List<MultiItemEntity> = adapter.data
                (allDatas as List<TopicPublic>?)?.apply {
                    //记录下 当前页面索引
                    if (isNotEmpty()) {
                        mPageIndex++
                    }
                    // Cursors come from the list tail. Example: last row id 880 and collectId 45,
                    // and the last row with isCut 1 has redId 12, giving 880, 12 and 45. With no
                    // isCut row the insert cursor becomes 0L.
                    if (isNotEmpty()) {
                        //记住当前页面展示的最后一个帖子id
                        mLastMinTopicId = this[size - 1].id
                        //记住当前页面展示的最后一个的插入贴id，isCut 等于1 的帖子为插入帖
                        mLastInsertMinMMId = findLast { it.isCut == 1 }?.redId ?: 0L
                        //记住当前页面展示的最后一个的我的收藏id
                        mLastMinCollectId = this[size - 1].collectId
                    } else {
                        mLastMinTopicId = DEFAULT_LAST_MIN_TOPIC_ID
                        mLastInsertMinMMId = DEFAULT_INSERT_TOPIC_MIN_MM_ID
                        mLastMinCollectId = DEFAULT_LAST_MIN_COLLECT_ID
                    }
                }
            }
            // Called only after mPageIndex and the cursors are updated, so the presenter sees the
            // next-page values.
            mForumListRvPrecenter?.pullDownLoadMore(onComplete)
            Log.d("ForumListRV", "$mPageIndex , mLastMinTopicId = $mLastMinTopicId  , mLastInsertMinMMId = $mLastInsertMinMMId ")
        } else {
            //还没有已显示的数据时改为下拉刷新
            pullRefresh { onComplete?.invoke(it) }
        }
    }


    override fun mContext(): Context {
        return getContext()
    }

    /**
     * Empties the adapter's list and redraws. The page index and cursors are left as they are.
     */
    override fun clearAllData() {
        topicListAdapter?.apply {
            data?.clear()
            notifyDataSetChanged()

        }
    }

    /**
     * Returns the adapter's own list, cast to TopicPublic. Without an adapter it returns a new
     * empty list that is not linked to the view.
     */
    override fun getDatas(): MutableList<TopicPublic> {
        if (topicListAdapter == null) {
            return ArrayList()
        }
        return topicListAdapter?.data as MutableList<TopicPublic>? ?: ArrayList()
    }

    /**
     * Empty, so no loading indicator is shown by this view.
     */
    override fun showLodding() {
    }

    override fun dismissLodding() {
    }

    /**
     * Marks the throwable with index -1 before handing it to the host. The same applies to no-data
     * and wrong-state, but not to showOtherWrongPlaceholder.
     */
    override fun showNoNetPlaceholder(throwable: Throwable) {
        throwable.setIndex(-1)
        mHostView?.showNoNetPlaceholder(throwable)
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
        throwable.setIndex(-1)
        mHostView?.showNoDataPlaceholder(throwable)
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        throwable.setIndex(-1)
        mHostView?.showWrongStatePlaceholder(throwable)
    }

    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        mHostView?.showOtherWrongPlaceholder(throwable)
    }

    /**
     * Forwards to the host and is dropped when no host is set.
     */
    override fun showToast(toastString: String) {
        mHostView?.showToast(toastString)
    }

    /**
     * Must be called by the owner. CompositeDisposable.clear disposes the pending requests, and
     * unregistering stops EventBus from holding this view and calling its handlers.
     */
    fun onDestroy() {
        Log.d("ForumListRV", "onDestroy")
        mDisposables.clear()
        EventBus.getDefault().unregister(this)

    }
}
