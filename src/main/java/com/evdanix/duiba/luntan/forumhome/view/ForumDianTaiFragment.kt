/*
 * Shows the forum home's radio tab: a pull-to-refresh layout around a topic list, with a search
 * entry and placeholder screens for empty, offline and failed loads. handleView hands the list
 * this fragment, starts the first load, then sends refresh and load-more gestures to the list and
 * ends each gesture when the list's callback runs. Placeholder retries, SKU changes and login or
 * logout events all call autoRefresh(0), so each of those reloads runs through the same refresh
 * listener.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.view.IForumListRVView
import com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity
import com.evdanix.library.duia_utils.NetworkUtils2
import com.evdanix.library.duia_utils.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.lt_fragment_forum_dian_tai.*
import org.greenrobot.eventbus.Subscribe

/**
 * DESC 论坛首页电台页
 */
class ForumDianTaiFragment : BaseFragment(), ForumFragmentView {

    /**
     * Throws if currentActivity is still null when mContext is first read.
     */
    override fun mContext(): Context = mContext

    override fun showNoDataPlaceholder(throwable: Throwable) {
        // An empty result gets a placeholder with no retry action, unlike the three error
        // placeholders below.
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
        // Retry hides the placeholder and calls autoRefresh with no delay, which fires the
        // onRefresh listener set in handleView; the ?. skips this once the view is gone.
        showEmpty(BaseSubstituteEnum.noNet, onClickAnswer = {
            dismissEmpty()
            item_fragment_forum_dian_tai_refresh_layout?.autoRefresh(0)
        })
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail, onClickAnswer = {
            dismissEmpty()
            item_fragment_forum_dian_tai_refresh_layout?.autoRefresh(0)
        })
    }

    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail, onClickAnswer = {
            dismissEmpty()
            item_fragment_forum_dian_tai_refresh_layout?.autoRefresh(0)
        })
    }

    override fun showToast(toastString: String) {
        ToastUtils.show(context, toastString)
    }

    override fun setLayoutRes() = R.layout.lt_fragment_forum_dian_tai

    @SuppressLint("CheckResult")
    override fun handleView() {

        // Turns off the list's own nested scrolling, so it sends no nested scroll events to its
        // parents.
        item_fragment_forum_dian_tai_list_rv.isNestedScrollingEnabled = false

        // The list gets this fragment before startLoad issues the first request.
        item_fragment_forum_dian_tai_list_rv.initForumListRV(
            this
        )

        item_fragment_forum_dian_tai_list_rv.startLoad()

        item_fragment_forum_dian_tai_refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // The network check comes first, so no request is made while offline, and
                // finishRefresh(false) ends the gesture as failed.
                if (NetworkUtils2.isConnected(context)) {
                    dismissEmpty()
                    item_fragment_forum_dian_tai_list_rv.pullRefresh {
                        // A successful refresh clears the no-more-data flag, so load-more works
                        // again after an earlier page ran out.
                        item_fragment_forum_dian_tai_refresh_layout.setNoMoreData(false)
                        item_fragment_forum_dian_tai_refresh_layout.finishRefresh(0)
                    }
                } else {
                    ToastUtils.showToast(context, getString(R.string.duia_base_no_net_use))
                    item_fragment_forum_dian_tai_refresh_layout.finishRefresh(false)
                }

            }
        })

        item_fragment_forum_dian_tai_refresh_layout.setOnLoadMoreListener(object: OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                dismissEmpty()
                item_fragment_forum_dian_tai_list_rv.pullDownLoadMore {
                    // A null or empty page sets the no-more-data flag. That stops further
                    // load-more until a refresh clears it.
                    if (it.isNullOrEmpty()) {
                        item_fragment_forum_dian_tai_refresh_layout.setNoMoreData(true)
                    }
                    item_fragment_forum_dian_tai_refresh_layout.finishLoadMore()
                }
            }
        })

        // Taps on the search view are routed through ViewClickUtils to click below.
        ViewClickUtils.clicks(sq_item_fragment_forum_dian_tai_search_view, this)

    }

    override fun click(view: View) {
        if (view == sq_item_fragment_forum_dian_tai_search_view) {
            // The event id is the group id followed by a fixed suffix; for example, group 5 gives
            // "5diantaisousuo".
            MobclickAgent.onEvent(
                context,
                SkuHelper.GROUP_ID.toString() + "diantaisousuo"
            )
            //搜索
            activity?.let {
                SearchTopicActivity.startActivity(
                    it,
                    IForumListRVView.USE_WHERE_SHE_QU_DIAN_TAI_SEARCH
                )
            }
        }
    }

    override fun business() {}

    override fun showLodding() {}

    override fun dismissLodding() {}


    override fun onSkuChange() {
        // On a SKU change the page scrolls back to the top and reloads.
        sq_item_fragment_forum_dian_tai_nsv?.scrollTo(0,0)
        item_fragment_forum_dian_tai_refresh_layout?.autoRefresh(0)
    }

    /**
     * Login and logout both reload. The two handlers share a name and are told apart only by
     * parameter type, which is what EventBus uses for dispatch.
     */
    @Subscribe
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent) {
        item_fragment_forum_dian_tai_refresh_layout?.autoRefresh(0)
    }

    @Subscribe
    fun onLoginSuccess(outLoginSuccessEvent: OutLoginSuccessEvent) {
        item_fragment_forum_dian_tai_refresh_layout?.autoRefresh(0)
    }

    override fun onDestroyView() {
        // The list is torn down before super.onDestroyView, while its view is still in place.
        item_fragment_forum_dian_tai_list_rv?.onDestroy()
        super.onDestroyView()
    }

}
