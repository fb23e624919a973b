/*
 * Shows a screen that opens one filtered or searched list of forum topics, chosen by an integer
 * use-where code in the launch intent. The companion's start helpers put the extras, handleView
 * reads them and calls one init method on the list view, and business then starts the first load
 * and wires pull-to-refresh and load-more to that view. The IBaseView callbacks swap in
 * placeholders for a failed or empty load. A login event refreshes the list again.
 */
package com.evdanix.duiba.luntan.topiclist.view

import android.app.Activity
import android.content.Context
import android.view.View

import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.ApkLevelHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.IBaseView
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.http.ForumHttpApi
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.library.duia_utils.ToastUtils
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.mars.xlog.Log
import kotlinx.android.synthetic.main.lt_activity_filtrate_search_topic_result.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.internals.AnkoInternals

class FiltrateSearchResultActivity : BaseActivity(), IBaseView {

    override fun mContext(): Context {
        return applicationContext
    }

    override fun showLodding() {
        showProgress()
    }

    override fun dismissLodding() {
        hideProgress()
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
        // Tapping the no-network placeholder retries through reLoad. The placeholder is hidden
        // only if the reload returns topics and the adapter then holds items; the double-bang on
        // adapter throws if the list view has no adapter yet.
        showEmpty(BaseSubstituteEnum.noNet) {
            showLodding()
            lt_activity_filtrate_search_topic_result_frv.reLoad { topicList->
                dismissLodding()
                // An empty or null result returns early, so the placeholder stays on screen.
                if (topicList == null || topicList.isEmpty()) return@reLoad
                if (lt_activity_filtrate_search_topic_result_frv.adapter!!.itemCount > 0) {
                    dismissEmpty()
                }
            }
        }
    }

    /**
     * Other server errors only show a toast; the list and any placeholder are left as they are.
     */
    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        showToast(getString(R.string.mobile_wrong_server_exception))
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
        // Posting runs this after the view's queued work. Load-more and auto-load-more are
        // switched off so the refresh layout stops asking for further pages of an empty result.
        lt_activity_filtrate_search_topic_result_frv.post {
            showEmpty(BaseSubstituteEnum.dataEmpty)
            lt_activity_filtrate_search_topic_result_srl.setEnableLoadMore(false)
            lt_activity_filtrate_search_topic_result_srl.setEnableAutoLoadMore(false)
        }

    }

    /**
     * Same retry flow as the no-network case, but behind the loading-failed placeholder.
     */
    override fun showWrongStatePlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail) {
            showLodding()
            lt_activity_filtrate_search_topic_result_frv.reLoad { topicList ->
                dismissLodding()
                if (topicList == null || topicList.isEmpty()) return@reLoad
                if (lt_activity_filtrate_search_topic_result_frv.adapter!!.itemCount > 0) {
                    dismissEmpty()
                }
            }
        }
    }

    override fun click(view: View) {
        when (view) {
            // Only the toolbar back icon does anything; clicks from any other view are ignored.
            bang_tool_bar_back_itv -> finish()
            else -> {
            }
        }
    }

    override fun setLayoutRes(): Int {
        return R.layout.lt_activity_filtrate_search_topic_result
    }

    override fun handleView() {
        // Each missing extra falls back to the default given here. The search value and show value
        // come back null if they were never put.
        val mUseWhere = intent.getIntExtra(INTENT_USE_WHERE, IForumListRVView.USE_WHERE_HOME_PAGE_NONE)
        val mSearchLabelType = intent.getLongExtra(INTENT_LABEL_TYPE, LabelLunTanHomeSearch.TYPE_KEY_WORD)
        val mSearchValue = intent.getStringExtra(INTENT_SEARCH_VALUE)
        val mShowValue = intent.getStringExtra(INTENT_SHOW_VALUE)
        bang_tool_bar_title_tv.text = mShowValue
        // The use-where code picks exactly one init path for the list view; the search label type
        // and search value are used only by some branches.
        if (mUseWhere == IForumListRVView.USE_WHERE_SHE_QU_MAIN_PAGE_SEARCH) {
            lt_activity_filtrate_search_topic_result_frv.initForumListRVBySheQuHomePageFiltrate(this, mUseWhere, mSearchLabelType, mSearchValue)
        } else if (mUseWhere == IForumListRVView.USE_WHERE_SHE_QU_QIU_ZHU_SEARCH) {
            lt_activity_filtrate_search_topic_result_frv.initForumListRVBySheQuHomePageSearch(this, mUseWhere, mSearchValue)
        } else if (mUseWhere == IForumListRVView.USE_WHERE_SHE_QU_DIAN_TAI_SEARCH) {
            lt_activity_filtrate_search_topic_result_frv.initForumListRVByDianTaiSearch(this, mUseWhere, mSearchValue)
        } else if (mUseWhere == IForumListRVView.USE_WHERE_SHE_QU_QIU_ZHU_FIXED_NOFIX) {
            // Status starts at NO_FIX, so only TYPE_FIXED changes it. A label type of
            // TYPE_KEY_WORD, the default, still gives NO_FIX.
            var status = ForumHttpApi.HTTP_ACTION_TOPIC_LIST_QIUZHU_TYPE_NO_FIX
            if (mSearchLabelType == LabelLunTanHomeSearch.TYPE_NO_FIX) {
                status = ForumHttpApi.HTTP_ACTION_TOPIC_LIST_QIUZHU_TYPE_NO_FIX
            } else if (mSearchLabelType == LabelLunTanHomeSearch.TYPE_FIXED) {
                status = ForumHttpApi.HTTP_ACTION_TOPIC_LIST_QIUZHU_TYPE_FIXED
            }
            lt_activity_filtrate_search_topic_result_frv.initForumListRVByQiuZhuFiltrate(this, mUseWhere, status)
        } else {
            // Only release builds tolerate an unknown search type
            if (ApkLevelHelper.APK_LEVEL != ApkLevelHelper.APK_LEVEL_RELEASE) {
                throw IllegalArgumentException("暂不支持该搜索类型 mUseWhere = $mUseWhere")
            } else {
                Log.e("FiltrateSearchResultActivity", "暂不支持该搜索类型 mUseWhere = $mUseWhere")
                finish()
            }
        }

    }

    override fun business() {
        ViewClickUtils.clicks(bang_tool_bar_back_itv, this)
        showLodding()
        // The first load runs after handleView has set up the list. Its callback only hides the
        // progress indicator.
        lt_activity_filtrate_search_topic_result_frv.startLoad { topicList ->
            dismissLodding()
        }
        // The placeholder is hidden before refreshing. finishRefresh(0) ends the animation with no
        // delay whatever the result.
        lt_activity_filtrate_search_topic_result_srl.setOnRefreshListener(OnRefreshListener { refreshLayout ->
            dismissEmpty()
            lt_activity_filtrate_search_topic_result_frv.pullRefresh { topicList ->
                lt_activity_filtrate_search_topic_result_srl.finishRefresh(0)
            }
        })
        // finishLoadMore(0) ends the footer animation as soon as the page callback runs.
        lt_activity_filtrate_search_topic_result_srl.setOnLoadMoreListener(OnLoadMoreListener { refreshLayout ->
            lt_activity_filtrate_search_topic_result_frv.pullDownLoadMore { topicList ->
                lt_activity_filtrate_search_topic_result_srl.finishLoadMore(0)
            }
        })
    }

    override fun showToast(toastString: String) {
        ToastUtils.showToast(applicationContext, toastString)
    }

    /**
     * autoRefresh starts the refresh layout's refresh, which goes through the listener set in
     * business. The safe call skips it if the view cannot be found.
     */
    @Subscribe
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent) {
        lt_activity_filtrate_search_topic_result_srl?.autoRefresh(0)
    }

    /**
     * The list view is torn down only when the activity is really finishing, not on every stop.
     */
    override fun onStop() {
        super.onStop()
        if (isFinishing) {
            lt_activity_filtrate_search_topic_result_frv?.onDestroy()
        }
    }

    companion object {

        /**
         * The keys stay private; callers reach them through the getters below.
         */
        private val INTENT_USE_WHERE: String = "useWhere"
        private val INTENT_LABEL_TYPE: String = "labelType"
        private val INTENT_SEARCH_VALUE: String = "searchValue"
        private val INTENT_SHOW_VALUE: String = "showLabel"

        fun getUseWhereKey(): String {
            return INTENT_USE_WHERE
        }

        fun getLabelTypeKey(): String {
            return INTENT_LABEL_TYPE
        }

        fun getSearchValueKey(): String {
            return INTENT_SEARCH_VALUE
        }

        fun getShowValueKey(): String {
            return INTENT_SHOW_VALUE
        }

        /**
         * Opens the screen with an empty search value, for label-driven lists.
         */
        fun start(activity: Activity, mUseWhere: Int, mSearchLabelType: Long, showLabel: String) {
            startWithSearch(activity, mUseWhere, mSearchLabelType, "", showLabel)
        }

        fun startWithSearch(
                activity: Activity,
                mUseWhere: Int,
                mSearchLabelType: Long,
                searchValue: String,
                showLabel: String
        ) {
            // The label type is put as a Long because handleView reads it with getLongExtra. An
            // Int under that key would be ignored, and the TYPE_KEY_WORD default used instead.
            val params = mutableListOf<Pair<String, Any>>()
            params.add(getUseWhereKey() to mUseWhere)
            params.add(getLabelTypeKey() to mSearchLabelType)
            params.add(getShowValueKey() to showLabel)
            params.add(getSearchValueKey() to searchValue)
            val paramsArray = params.toTypedArray()
            AnkoInternals.internalStartActivity(activity, FiltrateSearchResultActivity::class.java, paramsArray)
        }
    }
}
