/*
 * Shows the current user's collected forum posts in a list with pull-to-refresh and load-more.
 * business() sets up the list view and starts the first load, and the list is given this fragment
 * so it can show loading, empty, error and no-network states through the placeholder methods.
 * handleView() wires the refresh layout so that a pull clears any placeholder and calls
 * pullRefresh or pullDownLoadMore on the list, then ends the refresh or load-more animation in the
 * callback.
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
import kotlinx.android.synthetic.main.lt_fragment_collect_post.*

class CollectPostFragment: BaseFragment(),PlaceholderView {

    override fun mContext(): Context {
        return mContext
    }

    override fun showLodding() {
        showEmpty(BaseSubstituteEnum.loading)
    }

    override fun dismissLodding() {
        dismissEmpty()
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
        val rv = fragment_collect_other_rv
        // If the adapter already holds items, return early so the loaded posts stay visible
        // instead of being covered by the placeholder; a null adapter falls through and the
        // placeholder is shown.
        rv.adapter?.let { if (it.itemCount > 0) return }
        // The retry action clears the placeholder and calls autoRefresh(0), which fires the
        // onRefresh listener set in handleView and reloads through pullRefresh.
        showEmpty(BaseSubstituteEnum.noNet) {
            dismissEmpty()
            fragment_mine_collect_other_refresh_layout?.autoRefresh(0)
        }
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        val rv = fragment_collect_other_rv
        rv.adapter?.let { if (it.itemCount > 0) return }
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissEmpty()
            fragment_mine_collect_other_refresh_layout?.autoRefresh(0)
        }
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
        val rv = fragment_collect_other_rv
        rv.adapter?.let { if (it.itemCount > 0) return }
        // No retry action is passed here, so the empty state can only be left by pulling to
        // refresh.
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        // The throwable is ignored and only a toast appears, so the list keeps whatever it already
        // shows.
        showToast(getString(R.string.mobile_wrong_server_exception))
    }

    override fun showToast(toastString: String) {
        ToastUtils.showToast(context, toastString)
    }

    override fun setLayoutRes(): Int = R.layout.lt_fragment_collect_post

    override fun click(view: View) {
    }

    override fun business() {
        fragment_collect_other_rv?.apply {
            initForumListRVByCollect(this@CollectPostFragment, IForumListRVView.USE_WHERE_COLLECT_GENERAL, UserHelper.POST_PERSON_UID)
            // The completion lambda is empty, so nothing happens after the first load ends.
            startLoad {
            }
        }
    }

    override fun handleView() {
        fragment_mine_collect_other_refresh_layout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // The placeholder is cleared first so it does not stay over the reloaded results.
                dismissEmpty()
                fragment_collect_other_rv?.pullRefresh {
                    fragment_mine_collect_other_refresh_layout?.finishRefresh()
                }
            }

        })
        fragment_mine_collect_other_refresh_layout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                dismissEmpty()
                fragment_collect_other_rv?.pullDownLoadMore {
                    fragment_mine_collect_other_refresh_layout?.finishLoadMore()
                }
            }
        })
    }

    override fun onDestroyView() {
        // The list is told to clean up only when the host activity is finishing; activity!! throws
        // if the fragment is already detached.
        if (activity!!.isFinishing) {
            fragment_collect_other_rv?.onDestroy()
        }
        super.onDestroyView()
    }

}
