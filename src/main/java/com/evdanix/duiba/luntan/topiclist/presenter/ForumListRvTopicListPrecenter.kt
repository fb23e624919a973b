/*
 * Loads one page of forum topics for a list screen and turns each response into view updates.
 * startLoad asks the view which screen it serves (getUseWhere, plus the search type on the
 * community search screen). It then picks the matching TopicListModuleImp request, using the
 * paging key the view currently holds and a page size of 10 on every paged request. Each request's
 * OnHttpResponseListenner2 sends its callbacks into one shared success handler and one shared
 * failure handler, which update the view, choose between a full-screen placeholder on the first
 * page and a toast on later pages, and then invoke the caller's onComplete. The presenter keeps no
 * paging state of its own: reLoad, pullRefresh and pullDownLoadMore all run the same startLoad, so
 * the view must set its page index and ids before any of them is called.
 */
package com.evdanix.duiba.luntan.topiclist.presenter

import com.evdanix.duiba.base_core.kt.ext.httpApiFailureCause
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.base_core.global.config.ApkLevelHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getBaseModleNoInfo
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.http.ForumHttpApi
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.evdanix.duiba.luntan.topiclist.module.TopicListModuleImp
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topiclist.view.IForumListRVView
import com.evdanix.frame.AccountManager
import com.evdanix.frame.FrameHelper
import com.tencent.mars.xlog.Log
import io.reactivex.disposables.Disposable

/**
 * Every response callback below calls back into iForumListRVView, so a request that is not
 * disposed through the view's disposables still reports to this same view object when it returns.
 */
class ForumListRvTopicListPrecenter(val iForumListRVView: IForumListRVView) : TopicListPresenter {

    companion object {
        /**
         * javaClass is evaluated on the companion object here, so the tag attached to every log
         * line in this class is the companion's simple class name, Companion.
         */
        val TAG = javaClass.simpleName
    }

    /**
     * Public and nullable. Every request below is made through ?., so if this is set to null,
     * startLoad sends nothing, the view gets no update and onComplete is never invoked.
     */
    var topicListModule: TopicListModuleImp? = TopicListModuleImp()

    /**
     * Shared success path for all request types. The callers pass lists of TopicGeneral,
     * TopicSpecial or TopicGeneralTop3; they fit this List<MultiItemEntity> parameter because
     * Kotlin's List is covariant and those types are MultiItemEntity subtypes.
     */
    private fun onTopicListHttpApiSuccsess(datas: List<MultiItemEntity>?, onComplete: ((List<MultiItemEntity>?) -> Unit)?) {
        // A null body is turned into an empty list for the view, but unlike a non-null empty list
        // it shows neither the no-data placeholder nor the no-more-data toast.
        if (datas == null) {
            iForumListRVView.onDataChange(ArrayList(), true)
        }

        datas?.let {
            // The second argument is true on this path; the failure path passes false when it
            // delivers partial data, so the view can tell which path the rows came from.
            iForumListRVView.onDataChange(it, true)

            if (it.isEmpty()) {
                // The view's current page index decides how emptiness is reported. If it equals
                // ForumListRV.getDefaultPageIndex(), the list is on its first page and the whole
                // screen shows the placeholder. Any other index means rows are already shown, so
                // only a toast appears and the existing rows stay in place.
                if (iForumListRVView.getPageIndex() == ForumListRV.getDefaultPageIndex()) {
                    // The placeholder API takes a Throwable, so one is built here only to carry a
                    // message; nothing is thrown.
                    iForumListRVView.showNoDataPlaceholder(Throwable("datas is null"))
                } else {
                    // mContext() is force-unwrapped, so an empty response on a later page throws a
                    // NullPointerException if the view has no context at that moment. The same
                    // holds for every toast in the failure handler.
                    iForumListRVView.showToast(iForumListRVView.mContext()!!.getString(R.string.duia_base_no_more_data))
                }
            }
        }


        // Runs after the view has been updated and receives the original argument, so a caller
        // sees null, not the empty list given to the view, when the body was null.
        onComplete?.invoke(datas)
    }

    /**
     * Shared failure path. The listener can deliver data alongside the throwable; a non-empty list
     * takes priority, so it is shown with flag false and no error placeholder or toast is raised
     * for that failure.
     */
    private fun onTopicListHttpApiFailure(datas: List<MultiItemEntity>?, throwable: Throwable, onComplete: ((List<MultiItemEntity>?) -> Unit)?) {
        if (datas != null && datas.isNotEmpty()) {
            iForumListRVView.onDataChange(datas, false)
        } else {
            // The failure is sorted into one of the HttpApiWrongState causes by the
            // httpApiFailureCause extension on the throwable. The branches below differ only in
            // which placeholder or toast text they use.
            val wrongState = throwable.httpApiFailureCause
            // Only four causes are matched and there is no else branch. Any other value leaves the
            // view unchanged, while onComplete below still runs.
            when (wrongState) {
                // A no-information failure is handled exactly like an empty successful page:
                // placeholder on the first page, no-more-data toast later.
                HttpApiWrongState.FAILURE_CAUSE_NO_INFO -> {
                    if (iForumListRVView.getPageIndex() == ForumListRV.getDefaultPageIndex()) {
                        iForumListRVView.showNoDataPlaceholder(throwable)
                    } else {
                        iForumListRVView.showToast(iForumListRVView.mContext()!!.getString(R.string.duia_base_no_more_data))
                    }
                }
                HttpApiWrongState.FAILURE_CAUSE_NO_NET -> {
                    if (iForumListRVView.getPageIndex() == ForumListRV.getDefaultPageIndex()) {
                        // Of the four causes, only no-network on the first page calls clearAllData
                        // before its placeholder; the other first-page causes show their
                        // placeholder without clearing the view's rows.
                        iForumListRVView.clearAllData()
                        iForumListRVView.showNoNetPlaceholder(throwable)
                    } else {
                        iForumListRVView.showToast(iForumListRVView.mContext()!!.getString(R.string.net_error_tip))
                    }
                }
                HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE -> {
                    if (iForumListRVView.getPageIndex() == ForumListRV.getDefaultPageIndex()) {
                        iForumListRVView.showWrongStatePlaceholder(throwable)
                    } else {
                        // Uses the stateInfo carried by the failure, as read through
                        // getBaseModleNoInfo. If that is null, it falls back to the generic
                        // server-error string.
                        iForumListRVView.showToast(getBaseModleNoInfo(throwable).stateInfo ?: iForumListRVView.mContext()!!.getString(R.string.mobile_wrong_server_exception))
                    }
                }
                HttpApiWrongState.FAILURE_CAUSE_OHTHER -> {
                    if (iForumListRVView.getPageIndex() == ForumListRV.getDefaultPageIndex()) {
                        iForumListRVView.showOtherWrongPlaceholder(throwable)
                    } else {
                        // Later pages get the same generic server-error string as the wrong-state
                        // fallback, with no message taken from the throwable.
                        iForumListRVView.showToast(iForumListRVView.mContext()!!.getString(R.string.mobile_wrong_server_exception))
                    }
                }
            }
        }

        // Invoked on every failure path, including the one that showed partial data, with whatever
        // data arrived, possibly null.
        onComplete?.invoke(datas)
    }

    /**
     * Chooses one request by the view's use-where value. Paged requests take one of three keys
     * from the view: getPageIndex for the page-numbered lists and the searches, getLastMinTopicId
     * for cursor-style topic lists, or getLastMinCollectId for collection lists. The two top-list
     * branches take no paging key. Every branch subscribes through the view's disposables and
     * finishes in the shared success or failure handler, which in turn invokes onComplete.
     */
    override fun startLoad(onComplete: ((List<MultiItemEntity>?) -> Unit)?) {
        when (iForumListRVView.getUseWhere()) {
            // Takes only the user and group ids, with no page index or cursor, so each call asks
            // for the same list regardless of how far the view has scrolled.
            IForumListRVView.USE_WHERE_HOME_PAGE_TOT3 -> {
                this.topicListModule?.getSpecialTopicListByTopic(
                        AccountManager.getUserId(),
                        FrameHelper.getGroupId(ApplicationHelper.mAppContext),
                        object : OnHttpResponseListenner2<List<TopicSpecial>> {
                            // Hands the request's Disposable to the collection the view exposes,
                            // so the view decides when in-flight requests are disposed. Every
                            // branch below does the same in its onSubscribe.
                            override fun onSubscribe(disposable: Disposable) {
                                iForumListRVView.getDisposables().add(disposable)
                            }

                            override fun onSuccsess(data: List<TopicSpecial>?) {
                                onTopicListHttpApiSuccsess(data, onComplete)
                            }

                            override fun onFailure(data: List<TopicSpecial>?, throwable: Throwable) {
                                onTopicListHttpApiFailure(data, throwable, onComplete)
                            }
                        }
                )
            }
            // Pages by page number, and also sends an id anchor taken from the rows already in the
            // view.
            IForumListRVView.USE_WHERE_HOME_PAGE_MORE -> {
                // latest topic of dtType 1 already shown, used as the paging anchor
                val lastTopicPublic = iForumListRVView.getDatas().findLast { it.dtType == 1 }
                // A first or refresh load sends 0, and so does a view that holds no row with
                // dtType 1. Example: the view holds rows with ids 41 (dtType 1), 57 (dtType 1) and
                // 80 (dtType 2); findLast returns the id 57 row, so 57 is sent on a load-more;
                // after a refresh the same rows still yield 0.
                val lastMaxId = if (iForumListRVView.isFirstOrRefreshLoad() || lastTopicPublic == null) {
                    0L
                } else {
                    lastTopicPublic.id
                }
                // The anchor is passed after the listener, as the last argument of this call.
                this.topicListModule?.getGeneralTopicListByTopic(
                        AccountManager.getUserId(),
                        FrameHelper.getGroupId(ApplicationHelper.mAppContext),
                        iForumListRVView.getPageIndex(),
                        10,
                        object : OnHttpResponseListenner2<List<TopicGeneral>> {
                            override fun onSubscribe(disposable: Disposable) {
                                iForumListRVView.getDisposables().add(disposable)
                            }

                            override fun onSuccsess(data: List<TopicGeneral>?) {
                                onTopicListHttpApiSuccsess(data, onComplete)
                            }

                            override fun onFailure(data: List<TopicGeneral>?, throwable: Throwable) {
                                // Logs the page index read at failure time, which is the view's
                                // value then, not necessarily the one sent with the request.
                                Log.e(TAG, "getTopicListMainPageGeneral onFailure pageIndex = ${iForumListRVView.getPageIndex()} ")
                                onTopicListHttpApiFailure(data, throwable, onComplete)
                            }
                        },
                        lastMaxId
                )
            }
            // Computes the same dtType 1 anchor as the branch above, but pages by cursor
            // (getLastMinTopicId and getLastInsertMinId) rather than by page index. The literal 0
            // between the page size and the insert id is a fixed argument.
            IForumListRVView.USE_WHERE_SHE_QU_MAIN_PAGE -> {
                val lastTopicPublic = iForumListRVView.getDatas().findLast { it.dtType == 1 }
                val lastMaxId = if (iForumListRVView.isFirstOrRefreshLoad() || lastTopicPublic == null) {
                    0L
                } else {
                    lastTopicPublic.id
                }
                // The anchor again goes last, after the listener; the other cursor branches below
                // pass no such anchor.
                this.topicListModule?.getGeneralTopicListByUserAndTopic(
                        AccountManager.getUserId(),
                        FrameHelper.getGroupId(ApplicationHelper.mAppContext),
                        iForumListRVView.getLastMinTopicId(),
                        10,
                        0,
                        iForumListRVView.getLastInsertMinId(),
                        object : OnHttpResponseListenner2<List<TopicGeneral>> {
                            override fun onSubscribe(disposable: Disposable) {
                                iForumListRVView.getDisposables().add(disposable)
                            }

                            override fun onSuccsess(data: List<TopicGeneral>?) {
                                onTopicListHttpApiSuccsess(data, onComplete)
                            }

                            override fun onFailure(data: List<TopicGeneral>?, throwable: Throwable) {
                                Log.e(TAG, "getTopicListLunTanHomeMain onFailure lastMinTopicId = ${iForumListRVView.getLastMinTopicId()} ")
                                onTopicListHttpApiFailure(data, throwable, onComplete)
                            }
                        },
                        lastMaxId
                )
            }
            // The community search screen branches again on the view's search type. Five of the
            // six types pass ForumHttpApi's TYPE_ALL constant with the user id;
            // TYPE_KEY_WORD_NEW_BANG passes neither. All six page by getPageIndex.
            IForumListRVView.USE_WHERE_SHE_QU_MAIN_PAGE_SEARCH -> {
                when (iForumListRVView.getLunTanHomePageSearchType()) {
                    // The label id is converted to Long before it is sent; the example, category
                    // and special-type ids below are converted the same way.
                    LabelLunTanHomeSearch.TYPE_LABEL -> {
                        this.topicListModule?.searchGeneralTopicList(
                                AccountManager.getUserId(),
                                ForumHttpApi.GET_TOPIC_LIST_LUN_TAN_HOME_MAIN_SEARCH_TYPE_ALL,
                                FrameHelper.getGroupId(ApplicationHelper.mAppContext),
                                iForumListRVView.getLabelId().toLong(),
                                iForumListRVView.getPageIndex(),
                                10,
                                object : OnHttpResponseListenner2<List<TopicGeneral>> {
                                    override fun onSubscribe(disposable: Disposable) {
                                        iForumListRVView.getDisposables().add(disposable)
                                    }

                                    override fun onSuccsess(data: List<TopicGeneral>?) {
                                        onTopicListHttpApiSuccsess(data, onComplete)
                                    }

                                    override fun onFailure(data: List<TopicGeneral>?, throwable: Throwable) {
                                        Log.e(TAG, "getTopicListLunTanHomeMainFiltrateLabel 首页 onFailure pageIndex = ${iForumListRVView.getPageIndex()} " +
                                                ", type = ${iForumListRVView.getLunTanHomePageSearchType()}")
                                        onTopicListHttpApiFailure(data, throwable, onComplete)
                                    }
                                }
                        )
                    }
                    // Same argument shape as the label search, with the view's example id in the
                    // id slot, sent to getHotGeneralTopicListByUserPage.
                    LabelLunTanHomeSearch.TYPE_EXAMPLE -> {
                        this.topicListModule?.getHotGeneralTopicListByUserPage(
                                AccountManager.getUserId(),
                                ForumHttpApi.GET_TOPIC_LIST_LUN_TAN_HOME_MAIN_SEARCH_TYPE_ALL,
                                FrameHelper.getGroupId(ApplicationHelper.mAppContext),
                                iForumListRVView.getExampleId().toLong(),
                                iForumListRVView.getPageIndex(),
                                10,
                                object : OnHttpResponseListenner2<List<TopicGeneral>> {
                                    override fun onSubscribe(disposable: Disposable) {
                                        iForumListRVView.getDisposables().add(disposable)
                                    }

                                    override fun onSuccsess(data: List<TopicGeneral>?) {
                                        onTopicListHttpApiSuccsess(data, onComplete)
                                    }

                                    override fun onFailure(data: List<TopicGeneral>?, throwable: Throwable) {
                                        Log.e(TAG, "getTopicListLunTanHomeMainFiltrateExample 首页 onFailure pageIndex = ${iForumListRVView.getPageIndex()} " +
                                                ", type = ${iForumListRVView.getLunTanHomePageSearchType()}")
                                        onTopicListHttpApiFailure(data, throwable, onComplete)
                                    }
                                }
                        )
                    }
                    // Category search sends the view's category id to
                    // getCollectedGeneralTopicList, again paged by page index.
                    LabelLunTanHomeSearch.TYPE_CATEGORY -> {
                        this.topicListModule?.getCollectedGeneralTopicList(
                                AccountManager.getUserId(),
                                ForumHttpApi.GET_TOPIC_LIST_LUN_TAN_HOME_MAIN_SEARCH_TYPE_ALL,
                                FrameHelper.getGroupId(ApplicationHelper.mAppContext),
                                iForumListRVView.getCategoryId().toLong(),
                                iForumListRVView.getPageIndex(),
                                10,
                                object : OnHttpResponseListenner2<List<TopicGeneral>> {
                                    override fun onSubscribe(disposable: Disposable) {
                                        iForumListRVView.getDisposables().add(disposable)
                                    }

                                    override fun onSuccsess(data: List<TopicGeneral>?) {
                                        onTopicListHttpApiSuccsess(data, onComplete)
                                    }

                                    override fun onFailure(data: List<TopicGeneral>?, throwable: Throwable) {
                                        Log.e(TAG, "getTopicListLunTanHomeMainFiltrateCategory 首页 onFailure pageIndex = ${iForumListRVView.getPageIndex()} " +
                                                ", type = ${iForumListRVView.getLunTanHomePageSearchType()}")
                                        onTopicListHttpApiFailure(data, throwable, onComplete)
                                    }
                                }
                        )
                    }
                    // The special type read from the view fills the id slot of
                    // getFollowedGeneralTopicList.
                    LabelLunTanHomeSearch.TYPE_SPECIAL -> {
                        this.topicListModule?.getFollowedGeneralTopicList(
                                AccountManager.getUserId(),
                                ForumHttpApi.GET_TOPIC_LIST_LUN_TAN_HOME_MAIN_SEARCH_TYPE_ALL,
                                FrameHelper.getGroupId(ApplicationHelper.mAppContext),
                                iForumListRVView.getSpecialType().toLong(),
                                iForumListRVView.getPageIndex(),
                                10,
                                object : OnHttpResponseListenner2<List<TopicGeneral>> {
                                    override fun onSubscribe(disposable: Disposable) {
                                        iForumListRVView.getDisposables().add(disposable)
                                    }

                                    override fun onSuccsess(data: List<TopicGeneral>?) {
                                        onTopicListHttpApiSuccsess(data, onComplete)
                                    }

                                    override fun onFailure(data: List<TopicGeneral>?, throwable: Throwable) {
                                        Log.e(TAG, "getTopicListLunTanHomeMainFiltrateSpecialTopic 首页 onFailure pageIndex = ${iForumListRVView.getPageIndex()} " +
                                                ", type = ${iForumListRVView.getLunTanHomePageSearchType()}")
                                        onTopicListHttpApiFailure(data, throwable, onComplete)
                                    }
                                }
                        )
                    }
                    // Sends the view's topic keyword as a string. The help-screen search further
                    // down calls this same module method with the QIU_ZHU constant instead of
                    // TYPE_ALL.
                    LabelLunTanHomeSearch.TYPE_KEY_WORD -> {
                        this.topicListModule?.searchGeneralTopicListByKeyword(
                                AccountManager.getUserId(),
                                ForumHttpApi.GET_TOPIC_LIST_LUN_TAN_HOME_MAIN_SEARCH_TYPE_ALL,
                                FrameHelper.getGroupId(ApplicationHelper.mAppContext),
                                iForumListRVView.getTopicKeyword(),
                                iForumListRVView.getPageIndex(),
                                10,
                                object : OnHttpResponseListenner2<List<TopicGeneral>> {
                                    override fun onSubscribe(disposable: Disposable) {
                                        iForumListRVView.getDisposables().add(disposable)
                                    }

                                    override fun onSuccsess(data: List<TopicGeneral>?) {
                                        onTopicListHttpApiSuccsess(data, onComplete)
                                    }

                                    override fun onFailure(data: List<TopicGeneral>?, throwable: Throwable) {
                                        Log.e(TAG, "getTopicListLunTanHomeMainSearchKeyWord 首页 onFailure pageIndex = ${iForumListRVView.getPageIndex()} " +
                                                ", type = ${iForumListRVView.getLunTanHomePageSearchType()}")
                                        onTopicListHttpApiFailure(data, throwable, onComplete)
                                    }
                                }
                        )
                    }
                    // The only search type that sends no user id and no search-type constant: just
                    // the group id, the keyword and the paging values.
                    LabelLunTanHomeSearch.TYPE_KEY_WORD_NEW_BANG -> {
                        this.topicListModule?.searchNewBangGeneralTopicList(
                                FrameHelper.getGroupId(ApplicationHelper.mAppContext),
                                iForumListRVView.getTopicKeyword(),
                                iForumListRVView.getPageIndex(),
                                10,
                                object : OnHttpResponseListenner2<List<TopicGeneral>> {
                                    override fun onSubscribe(disposable: Disposable) {
                                        iForumListRVView.getDisposables().add(disposable)
                                    }

                                    override fun onSuccsess(data: List<TopicGeneral>?) {
                                        onTopicListHttpApiSuccsess(data, onComplete)
                                    }

                                    override fun onFailure(data: List<TopicGeneral>?, throwable: Throwable) {
                                        Log.e(TAG, "getTopicListLunTanHomeMainSearchKeyWord 首页 onFailure pageIndex = ${iForumListRVView.getPageIndex()} " +
                                                ", type = ${iForumListRVView.getLunTanHomePageSearchType()}")
                                        onTopicListHttpApiFailure(data, throwable, onComplete)
                                    }
                                }
                        )
                    }
                    else -> {
                        // An unrecognised search type throws in any non-release APK level and is
                        // only logged in release. In both cases no request is made and onComplete
                        // is not invoked.
                        if (ApkLevelHelper.APK_LEVEL != ApkLevelHelper.APK_LEVEL_RELEASE) {
                            throw IllegalArgumentException("lunTanHomePageSearchType = ${iForumListRVView.getLunTanHomePageSearchType()} , 不在当前兼容范围内，若要兼容，@王明")
                        } else {
                            Log.e(TAG, "lunTanHomePageSearchType = ${iForumListRVView.getLunTanHomePageSearchType()} , 不在当前兼容范围内，若要兼容，@王明")
                        }
                    }
                }
            }
            // Pages by cursor: the last min topic id the view holds is sent instead of a page
            // index.
            IForumListRVView.USE_WHERE_SHE_QU_QIU_ZHU -> {
                this.topicListModule?.getHotGeneralTopicListByPage(
                        AccountManager.getUserId(),
                        FrameHelper.getGroupId(ApplicationHelper.mAppContext),
                        iForumListRVView.getLastMinTopicId(),
                        10,
                        object : OnHttpResponseListenner2<List<TopicGeneral>> {
                            override fun onSubscribe(disposable: Disposable) {
                                iForumListRVView.getDisposables().add(disposable)
                            }

                            override fun onSuccsess(data: List<TopicGeneral>?) {
                                onTopicListHttpApiSuccsess(data, onComplete)
                            }

                            override fun onFailure(data: List<TopicGeneral>?, throwable: Throwable) {
                                Log.e(TAG, "getTopicListQiuZhu onFailure lastMinTopicId = ${iForumListRVView.getLastMinTopicId()} ")
                                onTopicListHttpApiFailure(data, throwable, onComplete)
                            }
                        }
                )
            }
            // Same cursor paging as the branch above, with an extra type read from
            // getQiuZhuFixedNoFixType passed after the page size.
            IForumListRVView.USE_WHERE_SHE_QU_QIU_ZHU_FIXED_NOFIX -> {
                this.topicListModule?.getGeneralTopicListByUserPage(
                        AccountManager.getUserId(),
                        FrameHelper.getGroupId(ApplicationHelper.mAppContext),
                        iForumListRVView.getLastMinTopicId(),
                        10,
                        iForumListRVView.getQiuZhuFixedNoFixType(),
                        object : OnHttpResponseListenner2<List<TopicGeneral>> {
                            override fun onSubscribe(disposable: Disposable) {
                                iForumListRVView.getDisposables().add(disposable)
                            }

                            override fun onSuccsess(data: List<TopicGeneral>?) {
                                onTopicListHttpApiSuccsess(data, onComplete)
                            }

                            override fun onFailure(data: List<TopicGeneral>?, throwable: Throwable) {
                                Log.e(TAG, "getTopicListQiuZhuFixedNoFix onFailure lastMinTopicId = ${iForumListRVView.getLastMinTopicId()} ")
                                onTopicListHttpApiFailure(data, throwable, onComplete)
                            }
                        }
                )
            }
            // Keyword search for this screen; paging is by page index, unlike the cursor-paged
            // QIU_ZHU list branches above.
            IForumListRVView.USE_WHERE_SHE_QU_QIU_ZHU_SEARCH -> {
                this.topicListModule?.searchGeneralTopicListByKeyword(
                        AccountManager.getUserId(),
                        ForumHttpApi.GET_TOPIC_LIST_LUN_TAN_HOME_MAIN_SEARCH_TYPE_QIU_ZHU,
                        FrameHelper.getGroupId(ApplicationHelper.mAppContext),
                        iForumListRVView.getTopicKeyword(),
                        iForumListRVView.getPageIndex(),
                        10,
                        object : OnHttpResponseListenner2<List<TopicGeneral>> {
                            override fun onSubscribe(disposable: Disposable) {
                                iForumListRVView.getDisposables().add(disposable)
                            }

                            override fun onSuccsess(data: List<TopicGeneral>?) {
                                onTopicListHttpApiSuccsess(data, onComplete)
                            }

                            override fun onFailure(data: List<TopicGeneral>?, throwable: Throwable) {
                                Log.e(TAG, "getTopicListLunTanHomeMainSearchKeyWord 求助 onFailure pageIndex = ${iForumListRVView.getPageIndex()}")
                                onTopicListHttpApiFailure(data, throwable, onComplete)
                            }
                        }
                )
            }
            // The special-topic type is derived from this branch's own use-where constant through
            // TopicSpecial.getTypeByUseWhere. The ZI_XUN and HUO_DONG branches below differ only
            // in which constant they pass.
            IForumListRVView.USE_WHERE_SHE_QU_DIAN_TAI -> {
                this.topicListModule?.getSpecialTopicListByUser(
                        AccountManager.getUserId(),
                        FrameHelper.getGroupId(ApplicationHelper.mAppContext),
                        TopicSpecial.getTypeByUseWhere(IForumListRVView.USE_WHERE_SHE_QU_DIAN_TAI),
                        iForumListRVView.getLastMinTopicId(),
                        10,
                        object : OnHttpResponseListenner2<List<TopicSpecial>> {
                            override fun onSubscribe(disposable: Disposable) {
                                iForumListRVView.getDisposables().add(disposable)
                            }

                            override fun onSuccsess(data: List<TopicSpecial>?) {
                                onTopicListHttpApiSuccsess(data, onComplete)
                            }

                            override fun onFailure(data: List<TopicSpecial>?, throwable: Throwable) {
                                Log.e(TAG, "getTopicListSpecial onFailure lastMinTopicId = ${iForumListRVView.getLastMinTopicId()} , useWhere = ${IForumListRVView.USE_WHERE_SHE_QU_DIAN_TAI}")
                                onTopicListHttpApiFailure(data, throwable, onComplete)
                            }
                        }
                )
            }
            // Same request as the DIAN_TAI branch above, with the type derived from
            // USE_WHERE_HOME_PAGE_ZI_XUN.
            IForumListRVView.USE_WHERE_HOME_PAGE_ZI_XUN -> {
                this.topicListModule?.getSpecialTopicListByUser(
                        AccountManager.getUserId(),
                        FrameHelper.getGroupId(ApplicationHelper.mAppContext),
                        TopicSpecial.getTypeByUseWhere(IForumListRVView.USE_WHERE_HOME_PAGE_ZI_XUN),
                        iForumListRVView.getLastMinTopicId(),
                        10,
                        object : OnHttpResponseListenner2<List<TopicSpecial>> {
                            override fun onSubscribe(disposable: Disposable) {
                                iForumListRVView.getDisposables().add(disposable)
                            }

                            override fun onSuccsess(data: List<TopicSpecial>?) {
                                onTopicListHttpApiSuccsess(data, onComplete)
                            }

                            override fun onFailure(data: List<TopicSpecial>?, throwable: Throwable) {
                                Log.e(TAG, "getTopicListSpecial onFailure lastMinTopicId = ${iForumListRVView.getLastMinTopicId()} , useWhere = ${IForumListRVView.USE_WHERE_HOME_PAGE_ZI_XUN}")
                                onTopicListHttpApiFailure(data, throwable, onComplete)
                            }
                        }
                )
            }
            // Same request again, with the type derived from USE_WHERE_HOME_PAGE_HUO_DONG; all
            // three page by getLastMinTopicId.
            IForumListRVView.USE_WHERE_HOME_PAGE_HUO_DONG -> {
                this.topicListModule?.getSpecialTopicListByUser(
                        AccountManager.getUserId(),
                        FrameHelper.getGroupId(ApplicationHelper.mAppContext),
                        TopicSpecial.getTypeByUseWhere(IForumListRVView.USE_WHERE_HOME_PAGE_HUO_DONG),
                        iForumListRVView.getLastMinTopicId(),
                        10,
                        object : OnHttpResponseListenner2<List<TopicSpecial>> {
                            override fun onSubscribe(disposable: Disposable) {
                                iForumListRVView.getDisposables().add(disposable)
                            }

                            override fun onSuccsess(data: List<TopicSpecial>?) {
                                onTopicListHttpApiSuccsess(data, onComplete)
                            }

                            override fun onFailure(data: List<TopicSpecial>?, throwable: Throwable) {
                                Log.e(TAG, "getTopicListSpecial onFailure lastMinTopicId = ${iForumListRVView.getLastMinTopicId()} , useWhere = ${IForumListRVView.USE_WHERE_HOME_PAGE_HUO_DONG}")
                                onTopicListHttpApiFailure(data, throwable, onComplete)
                            }
                        }
                )
            }
            // Searches special topics using getDianTaiSearchTopicKeyWord rather than
            // getTopicKeyword, and pages by page index rather than by topic cursor.
            IForumListRVView.USE_WHERE_SHE_QU_DIAN_TAI_SEARCH -> {
                this.topicListModule?.searchSpecialTopicList(
                        AccountManager.getUserId(),
                        FrameHelper.getGroupId(ApplicationHelper.mAppContext),
                        TopicSpecial.getTypeByUseWhere(IForumListRVView.USE_WHERE_SHE_QU_DIAN_TAI_SEARCH),
                        iForumListRVView.getDianTaiSearchTopicKeyWord(),
                        iForumListRVView.getPageIndex(),
                        10,
                        object : OnHttpResponseListenner2<List<TopicSpecial>> {
                            override fun onSubscribe(disposable: Disposable) {
                                iForumListRVView.getDisposables().add(disposable)
                            }

                            override fun onSuccsess(data: List<TopicSpecial>?) {
                                onTopicListHttpApiSuccsess(data, onComplete)
                            }

                            override fun onFailure(data: List<TopicSpecial>?, throwable: Throwable) {
                                Log.e(TAG, "getTopicListSpecial onFailure lastMinTopicId = ${iForumListRVView.getLastMinTopicId()} , useWhere = ${IForumListRVView.USE_WHERE_HOME_PAGE_HUO_DONG}")
                                onTopicListHttpApiFailure(data, throwable, onComplete)
                            }
                        }
                )
            }
            // Lists another user's collection. The first argument is the user chosen in the view,
            // the second is the signed-in user, and paging uses getLastMinCollectId instead of a
            // topic id. No group id is sent.
            IForumListRVView.USE_WHERE_COLLECT_GENERAL -> {
                this.topicListModule?.getCollectedGeneralTopicListByUser(
                        iForumListRVView.getWillSelectedUserId(),
                        AccountManager.getUserId(),
                        iForumListRVView.getLastMinCollectId(),
                        10,
                        object : OnHttpResponseListenner2<List<TopicGeneral>> {
                            override fun onSubscribe(disposable: Disposable) {
                                iForumListRVView.getDisposables().add(disposable)
                            }

                            override fun onSuccsess(data: List<TopicGeneral>?) {
                                onTopicListHttpApiSuccsess(data, onComplete)
                            }

                            override fun onFailure(data: List<TopicGeneral>?, throwable: Throwable) {
                                Log.e(TAG, "getTopicListThisUserCellectGeneral onFailure lastMinTopicId = ${iForumListRVView.getLastMinTopicId()} , willSelectedUserId = ${iForumListRVView.getWillSelectedUserId()}")
                                onTopicListHttpApiFailure(data, throwable, onComplete)
                            }
                        }
                )
            }
            // The three collection branches starting here share one request shape: chosen user,
            // signed-in user, a type derived from the branch's use-where constant, and the
            // collect-id cursor.
            IForumListRVView.USE_WHERE_COLLECT_SPECIAL_DIAN_TAI -> {
                this.topicListModule?.getHotSpecialTopicList(
                        iForumListRVView.getWillSelectedUserId(),
                        AccountManager.getUserId(),
                        TopicSpecial.getTypeByUseWhere(IForumListRVView.USE_WHERE_COLLECT_SPECIAL_DIAN_TAI),
                        iForumListRVView.getLastMinCollectId(),
                        10,
                        object : OnHttpResponseListenner2<List<TopicSpecial>> {
                            override fun onSubscribe(disposable: Disposable) {
                                iForumListRVView.getDisposables().add(disposable)
                            }

                            override fun onSuccsess(data: List<TopicSpecial>?) {
                                onTopicListHttpApiSuccsess(data, onComplete)
                            }

                            override fun onFailure(data: List<TopicSpecial>?, throwable: Throwable) {
                                Log.e(TAG, "getTopicListThisUserCellectSpecial onFailure lastMinTopicId = ${iForumListRVView.getLastMinTopicId()} , useWhere = ${IForumListRVView.USE_WHERE_COLLECT_SPECIAL_DIAN_TAI}")
                                onTopicListHttpApiFailure(data, throwable, onComplete)
                            }
                        }
                )
            }
            // Same call as the DIAN_TAI collection branch, with the type derived from
            // USE_WHERE_COLLECT_SPECIAL_ZI_XUN.
            IForumListRVView.USE_WHERE_COLLECT_SPECIAL_ZI_XUN -> {
                this.topicListModule?.getHotSpecialTopicList(
                        iForumListRVView.getWillSelectedUserId(),
                        AccountManager.getUserId(),
                        TopicSpecial.getTypeByUseWhere(IForumListRVView.USE_WHERE_COLLECT_SPECIAL_ZI_XUN),
                        iForumListRVView.getLastMinCollectId(),
                        10,
                        object : OnHttpResponseListenner2<List<TopicSpecial>> {
                            override fun onSubscribe(disposable: Disposable) {
                                iForumListRVView.getDisposables().add(disposable)
                            }

                            override fun onSuccsess(data: List<TopicSpecial>?) {
                                onTopicListHttpApiSuccsess(data, onComplete)
                            }

                            override fun onFailure(data: List<TopicSpecial>?, throwable: Throwable) {
                                Log.e(TAG, "getTopicListThisUserCellectSpecial onFailure lastMinTopicId = ${iForumListRVView.getLastMinTopicId()} , useWhere = ${IForumListRVView.USE_WHERE_COLLECT_SPECIAL_ZI_XUN}")
                                onTopicListHttpApiFailure(data, throwable, onComplete)
                            }
                        }
                )
            }
            // Same call again, with the type derived from USE_WHERE_COLLECT_SPECIAL_HUO_DONG.
            IForumListRVView.USE_WHERE_COLLECT_SPECIAL_HUO_DONG -> {
                this.topicListModule?.getHotSpecialTopicList(
                        iForumListRVView.getWillSelectedUserId(),
                        AccountManager.getUserId(),
                        TopicSpecial.getTypeByUseWhere(IForumListRVView.USE_WHERE_COLLECT_SPECIAL_HUO_DONG),
                        iForumListRVView.getLastMinCollectId(),
                        10,
                        object : OnHttpResponseListenner2<List<TopicSpecial>> {
                            override fun onSubscribe(disposable: Disposable) {
                                iForumListRVView.getDisposables().add(disposable)
                            }

                            override fun onSuccsess(data: List<TopicSpecial>?) {
                                onTopicListHttpApiSuccsess(data, onComplete)
                            }

                            override fun onFailure(data: List<TopicSpecial>?, throwable: Throwable) {
                                Log.e(TAG, "getTopicListThisUserCellectSpecial onFailure lastMinTopicId = ${iForumListRVView.getLastMinTopicId()} , useWhere = ${IForumListRVView.USE_WHERE_COLLECT_SPECIAL_HUO_DONG}")
                                onTopicListHttpApiFailure(data, throwable, onComplete)
                            }
                        }
                )
            }
            // Sends only the signed-in user id and the topic cursor, with no group id and no type.
            IForumListRVView.USE_WHERE_USER_JOIN_HUO_DONG -> {
                this.topicListModule?.getSpecialTopicList(
                        AccountManager.getUserId(),
                        iForumListRVView.getLastMinTopicId(),
                        10,
                        object : OnHttpResponseListenner2<List<TopicSpecial>> {
                            override fun onSubscribe(disposable: Disposable) {
                                iForumListRVView.getDisposables().add(disposable)
                            }

                            override fun onSuccsess(data: List<TopicSpecial>?) {
                                onTopicListHttpApiSuccsess(data, onComplete)
                            }

                            override fun onFailure(data: List<TopicSpecial>?, throwable: Throwable) {
                                Log.e(TAG, "getTopicListThisUserCellectSpecial onFailure lastMinTopicId = ${iForumListRVView.getLastMinTopicId()} , userId = ${AccountManager.getUserId()}")
                                onTopicListHttpApiFailure(data, throwable, onComplete)
                            }
                        }
                )
            }
            // Cursor-paged general topics for the signed-in user within the current group.
            IForumListRVView.USE_WHERE_SHE_QU_SHAI_ZHENG -> {
                this.topicListModule?.getGeneralTopicListByUser(
                        AccountManager.getUserId(),
                        FrameHelper.getGroupId(ApplicationHelper.mAppContext),
                        iForumListRVView.getLastMinTopicId(),
                        10,
                        object : OnHttpResponseListenner2<List<TopicGeneral>> {
                            override fun onSubscribe(disposable: Disposable) {
                                iForumListRVView.getDisposables().add(disposable)
                            }

                            override fun onSuccsess(data: List<TopicGeneral>?) {
                                onTopicListHttpApiSuccsess(data, onComplete)
                            }

                            override fun onFailure(data: List<TopicGeneral>?, throwable: Throwable) {
                                Log.e(TAG, "getTopicListShaiZheng onFailure lastMinTopicId = ${iForumListRVView.getLastMinTopicId()} ")
                                onTopicListHttpApiFailure(data, throwable, onComplete)
                            }
                        }
                )
            }
            // The only branch that returns TopicGeneralTop3 entities. Like the home TOT3 branch,
            // it takes no paging key, so repeated calls request the same list.
            IForumListRVView.USE_WHERE_SHE_QU_MAIN_PAGE_TOP3 -> {
                this.topicListModule?.getTop3TopicList(
                        AccountManager.getUserId(),
                        FrameHelper.getGroupId(ApplicationHelper.mAppContext),
                        object : OnHttpResponseListenner2<List<TopicGeneralTop3>> {
                            override fun onSubscribe(disposable: Disposable) {
                                iForumListRVView.getDisposables().add(disposable)
                            }

                            override fun onSuccsess(data: List<TopicGeneralTop3>?) {
                                onTopicListHttpApiSuccsess(data, onComplete)
                            }

                            override fun onFailure(data: List<TopicGeneralTop3>?, throwable: Throwable) {
                                onTopicListHttpApiFailure(data, throwable, onComplete)
                            }
                        }
                )
            }
            else -> {
                // An unrecognised use-where value throws IllegalArgumentException outside release
                // APK levels and is only logged in release. Either way nothing is requested and
                // onComplete is never called.
                if (ApkLevelHelper.APK_LEVEL != ApkLevelHelper.APK_LEVEL_RELEASE) {
                    throw IllegalArgumentException("userWhere = ${iForumListRVView.getUseWhere()} , 不在当前兼容范围内，若要兼容，@王明")
                } else {
                    Log.e(TAG, "userWhere = ${iForumListRVView.getUseWhere()} , 不在当前兼容范围内，若要兼容，@王明")
                }
            }
        }
    }

    /**
     * Goes through pullRefresh, so it ends up in the same startLoad; any difference from a fresh
     * load has to come from the view's own state.
     */
    override fun reLoad(onComplete: ((List<MultiItemEntity>?) -> Unit)?) {
        pullRefresh(onComplete)
    }

    /**
     * Does no reset of its own. It is the view's isFirstOrRefreshLoad and page index that make
     * startLoad send 0 as the anchor or request the first page.
     */
    override fun pullRefresh(onComplete: ((List<MultiItemEntity>?) -> Unit)?) {
        startLoad(onComplete)
    }

    /**
     * Identical to pullRefresh. Loading further relies on the view having already advanced its
     * page index or min ids before this call.
     */
    override fun pullDownLoadMore(onComplete: ((List<MultiItemEntity>?) -> Unit)?) {
        startLoad(onComplete)
    }
}
