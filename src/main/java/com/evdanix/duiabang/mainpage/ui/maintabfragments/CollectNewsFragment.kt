/*
 * Shows a user's collected news in a refreshable RecyclerView and implements PlaceholderView,
 * passing itself to the list's setup. business() configures the list and starts the first load.
 * handleView() wires pull-to-refresh and load-more to the list and stops each spinner in the
 * completion callback. The empty and failure placeholders appear only while the adapter has no
 * items; their retry actions hide the placeholder and trigger autoRefresh.
 */
package com.evdanix.duiabang.mainpage.ui.maintabfragments

import android.content.Context
import android.view.View
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.PlaceholderView
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.view.IForumListRVView
import com.evdanix.library.duia_utils.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.lt_fragment_collect_news.*

/**
 * 类描述： 我的-收藏咨询 页面
 */
class CollectNewsFragment : BaseFragment(), PlaceholderView {
    override fun showLodding() {
        showEmpty(BaseSubstituteEnum.loading)
    }

    // An adapter that already holds items returns early, so cached content stays visible. With no
    // adapter or zero items, the no-network placeholder is shown, and its retry hides it and calls
    // autoRefresh(0).
    override fun showNoNetPlaceholder(throwable: Throwable) {
        val adapter = fragment_collect_news_rv.adapter
        if (adapter != null) {
            if (adapter.itemCount > 0) {
                return
            }
        }
        showEmpty(BaseSubstituteEnum.noNet) {
            dismissEmpty()
            if (fragment_mine_collect_news_refresh_layout != null) {
                fragment_mine_collect_news_refresh_layout.autoRefresh(0)
            }

        }
    }

    // Uses the same non-empty guard as the no-network case, but the dataEmpty placeholder offers
    // no retry action.
    override fun showNoDataPlaceholder(throwable: Throwable) {
        val adapter = fragment_collect_news_rv.adapter
        if (adapter != null) {
            if (adapter.itemCount > 0) {
                return
            }
        }
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    // Always shows a toast and never a placeholder, whatever the list contains.
    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        val message = getString(R.string.mobile_wrong_server_exception)
        showToast(message)
    }

    // Uses the same guard and retry as the no-network case, with the loadingFail placeholder.
    override fun showWrongStatePlaceholder(throwable: Throwable) {
        val adapter = fragment_collect_news_rv.adapter
        if (adapter != null) {
            if (adapter.itemCount > 0) {
                return
            }
        }
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissEmpty()
            if (fragment_mine_collect_news_refresh_layout != null) {
                fragment_mine_collect_news_refresh_layout.autoRefresh(0)
            }
        }
    }


    override fun dismissLodding() {
        dismissEmpty()
    }

    override fun showToast(toastString: String) {
        ToastUtils.show(context, toastString)
    }

    override fun mContext(): Context {
        return mContext
    }

    override fun setLayoutRes(): Int {
        return R.layout.lt_fragment_collect_news
    }

    override fun click(view: View) {

    }

    override fun business() {
        fragment_collect_news_rv?.run {
            // Setup must run before startLoad. It gives the list this fragment, the collect-news
            // mode constant and UserHelper.POST_PERSON_UID.
            initForumListRVByCollect(this@CollectNewsFragment, IForumListRVView.USE_WHERE_COLLECT_SPECIAL_ZI_XUN, UserHelper.POST_PERSON_UID)
            startLoad()
        }

    }

    override fun handleView() {
        if (fragment_mine_collect_news_refresh_layout != null) {
            fragment_mine_collect_news_refresh_layout.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    // Clears any placeholder before reloading. finishRefresh runs in pullRefresh's
                    // callback so the header stops once loading ends; the null check covers a view
                    // that is already gone.
                    dismissEmpty()
                    fragment_collect_news_rv?.run {
                        pullRefresh({
                            if (fragment_mine_collect_news_refresh_layout != null) {
                                fragment_mine_collect_news_refresh_layout.finishRefresh()
                            }
                        })
                    }
                }
            })
        }
        if (fragment_mine_collect_news_refresh_layout != null) {
            fragment_mine_collect_news_refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    // Mirrors refresh, but ends the footer spinner via finishLoadMore after
                    // pullDownLoadMore completes.
                    dismissEmpty()
                    fragment_collect_news_rv?.run {
                        pullDownLoadMore({
                            if (fragment_mine_collect_news_refresh_layout != null) {
                                fragment_mine_collect_news_refresh_layout.finishLoadMore()
                            }
                        })
                    }
                }
            })
        }
    }

    override fun onDestroyView() {
        // The list's onDestroy runs only when the activity is finishing, not when just the view is
        // rebuilt. activity!! throws if the fragment is detached.
        if(activity!!.isFinishing){
            fragment_collect_news_rv?.run {
                onDestroy()
            }
        }
        super.onDestroyView()
    }
}
