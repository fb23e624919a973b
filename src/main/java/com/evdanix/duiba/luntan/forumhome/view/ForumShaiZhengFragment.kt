/*
 * Hosts a topic list inside a SmartRefreshLayout, with a search entry that opens
 * SearchTopicActivity. handleView sets up the ForumListRV. business then starts the first load
 * through the presenter and wires refresh, load-more and search clicks. The presenter field is
 * built when the fragment is constructed, so it exists before business runs. Retry placeholders,
 * sku changes and login or logout events all call autoRefresh(0), which drives the same refresh
 * listener and its network check.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.content.Context
import android.view.View
import androidx.core.widget.NestedScrollView
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.forumhome.precenter.ForumShaiZhenguFragmentPrecenter
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topiclist.view.IForumListRVView
import com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity
import com.evdanix.library.duia_utils.NetworkUtils2
import com.evdanix.library.duia_utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.Subscribe

class ForumShaiZhengFragment : BaseFragment(), ForumShaiZhengView {
    /*--------------------------------------占位图---------------------------------------*/
    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        // Retry hides the placeholder and calls autoRefresh(0), which fires the refresh listener
        // set in business, so the retry reuses its network check and presenter reload.
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissEmpty()
            requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout)?.autoRefresh(0)
        }
    }

    /**
     * Same retry path as the load-failure placeholder; only the placeholder shown differs.
     */
    override fun showNoNetPlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.noNet) {
            dismissEmpty()
            requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout)?.autoRefresh(0)
        }
    }

    /**
     * No retry callback is passed here, unlike the other placeholders.
     */
    override fun showNoDataPlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissEmpty()
            requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout)?.autoRefresh(0)
        }
    }

    /**
     * Only the search view is matched here; a click on any other view does nothing.
     */
    override fun click(view: View) {
        if (view == requireView().findViewById<View>(R.id.sq_item_fragment_forum_shai_zheng_search_view)) {
            // Skipped when the fragment is detached, since activity is then null.
            activity?.run {
                SearchTopicActivity.startActivity(this, IForumListRVView.USE_WHERE_SHE_QU_SHAI_ZHENG_SEARCH)
            }
        }
    }

    /*--------------------------------------base---------------------------------------*/
    override fun setLayoutRes(): Int = R.layout.lt_fragment_forum_shai_zheng

    override fun handleView() {
        // Turns off the list's own nested scrolling before initForumListRV hands it this fragment.
        requireView().findViewById<ForumListRV>(R.id.item_fragment_forum_shai_zheng_list_rv).isNestedScrollingEnabled = false
        requireView().findViewById<ForumListRV>(R.id.item_fragment_forum_shai_zheng_list_rv).initForumListRV(this)
        // The event name is GROUP_ID followed by "shaizheng", so each group id gets its own
        // counter; for example, a group id of 12 gives "12shaizheng".
        MobclickAgent.onEvent(activity, "${SkuHelper.GROUP_ID}shaizheng")
    }

    override fun business() {
        Log.d("ForumShaiZhengFragment", " business")
        // The first load is started directly, before the listeners exist, so it does not pass
        // through the refresh listener or its network check.
        forumShaiZhengFragmentTopicListPrecenter.startLoad()
        requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout).setOnRefreshListener {
            // Without a connection the refresh ends as failed and nothing is reloaded, so the
            // current list and any placeholder stay as they are.
            if (NetworkUtils2.isNetworkConnected(context)) {
                Log.d("ForumShaiZhengFragment", " onRefresh")
                dismissEmpty()
                // Once the presenter reports back, no-more-data is cleared so load-more works
                // again on the fresh list, and then the refresh header closes.
                forumShaiZhengFragmentTopicListPrecenter.pullRefresh {
                    requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout).setNoMoreData(false)
                    requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout).finishRefresh(0)
                }
            } else {
                ToastUtils.showToast(context, getString(R.string.duia_base_no_net_use))
                requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout).finishRefresh(false)
            }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout).setOnLoadMoreListener {
            Log.d("ForumShaiZhengFragment", " onLoadMore")
            dismissEmpty()
            // Load-more is delegated to ForumListRV rather than the presenter and has no network
            // check.
            requireView().findViewById<ForumListRV>(R.id.item_fragment_forum_shai_zheng_list_rv).pullDownLoadMore { topicTypeListData ->
                requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout).finishLoadMore(0)
                // A null or empty page marks the end, which turns load-more off until the next
                // refresh clears the flag.
                if (topicTypeListData == null || topicTypeListData.isEmpty()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout).setNoMoreData(true)
                }
            }
        }
        // Passes the search view and this fragment to ViewClickUtils; click above is where the
        // search view is matched.
        ViewClickUtils.clicks(requireView().findViewById<View>(R.id.sq_item_fragment_forum_shai_zheng_search_view), this)
    }

    /*--------------------------------------View---------------------------------------*/
    fun getForumListRV(): ForumListRV = requireView().findViewById(R.id.item_fragment_forum_shai_zheng_list_rv)

    fun getSmartRefreshLayout(): SmartRefreshLayout = requireView().findViewById(R.id.item_fragment_forum_shai_zheng_refresh_layout)

    override fun showLodding() {
    }

    override fun dismissLodding() {
    }

    override fun showToast(toastContent: String) {
        ToastUtils.show(context, toastContent)
    }

    /**
     * Returns the mContext field inherited from BaseFragment.
     */
    override fun mContext(): Context = mContext

    /*--------------------------------------Precenter---------------------------------------*/
    private val forumShaiZhengFragmentTopicListPrecenter = ForumShaiZhenguFragmentPrecenter(this)

    /*--------------------------------------其他---------------------------------------*/

    override fun onSkuChange() {
        // Uses view? so an sku change before the view exists, or after it is gone, does nothing;
        // otherwise it scrolls back to the top and reloads.
        view?.findViewById<NestedScrollView>(R.id.sq_item_fragment_forum_shai_zheng_nsv)?.scrollTo(0, 0)
        view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout)?.autoRefresh(0)
    }

    /**
     * 接收登录成功
     */
    @Subscribe
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent) {
        // A login reloads the list through the refresh listener.
        requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout)?.autoRefresh(0)
    }

    /**
     * 接收用户退出登录
     */
    @Subscribe
    fun onLoginSuccess(outLoginSuccessEvent: OutLoginSuccessEvent) {
        // A logout reloads the list in the same way as a login.
        requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout)?.autoRefresh(0)
    }

    override fun onDestroyView() {
        // The list is released before super.onDestroyView, while its view can still be looked up.
        requireView().findViewById<ForumListRV>(R.id.item_fragment_forum_shai_zheng_list_rv)?.onDestroy()
        super.onDestroyView()
    }
}
