/*
 * Shows a user's collected radio-station posts in a ForumListRV inside a SmartRefreshLayout, and
 * implements PlaceholderView so loading, empty, no-network and error overlays can be shown over
 * the list. business() sets the list up in collect mode and starts the first load. handleView()
 * connects pull-to-refresh and load-more to the list. The retry overlays re-enter that refresh
 * path through autoRefresh(0).
 */
package com.evdanix.duiabang.mainpage.ui.maintabfragments

import android.content.Context
import android.view.View
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.PlaceholderView
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topiclist.view.IForumListRVView
import com.evdanix.library.duia_utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class CollectRadioFragment: BaseFragment(), PlaceholderView {

    override fun mContext(): Context {
        return mContext
    }

    override fun setLayoutRes(): Int = R.layout.lt_fragment_collect_radio

    override fun business() {
        requireView().findViewById<ForumListRV>(R.id.fragment_collect_radio_rv)?.apply {

            // Gives the list this fragment, the collect-radio usage constant and the UID held in
            // UserHelper.
            initForumListRVByCollect(this@CollectRadioFragment, IForumListRVView.USE_WHERE_COLLECT_SPECIAL_DIAN_TAI, UserHelper.POST_PERSON_UID)

            // 加载
            startLoad()
        }
    }

    override fun handleView() {
        // 收藏广播站-帖子刷新相关
        requireView().findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_radio_refresh_layout)?.run {
            // 下拉刷新
            setOnRefreshListener {
                // Clears any overlay first so the refreshed list is not hidden behind it.
                dismissEmpty()
                requireView().findViewById<ForumListRV>(R.id.fragment_collect_radio_rv)?.pullRefresh {
                    // Stops the header spinner only when the list's completion callback runs, not
                    // when the gesture starts.
                    this@run.finishRefresh()
                }
            }

            // 上拉加载
            setOnLoadMoreListener {
                dismissEmpty()
                requireView().findViewById<ForumListRV>(R.id.fragment_collect_radio_rv)?.pullDownLoadMore {
                    this@run.finishLoadMore()
                }
            }
        }
    }

    override fun click(view: View) {
    }

    /**
     * place holder
     */
    override fun showLodding() {
        showEmpty(BaseSubstituteEnum.loading)
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {

        requireView().findViewById<ForumListRV>(R.id.fragment_collect_radio_rv).apply {
            // Keeps already loaded items visible instead of covering them. A null adapter counts
            // as 0 items, so the placeholder shows only when the list is empty.
            if (this.adapter?.itemCount ?: 0 > 0) {
                return
            }
        }

        showEmpty(BaseSubstituteEnum.noNet) {
            this.dismissEmpty()
            // Retry clears the overlay and triggers the refresh listener above with no delay.
            requireView().findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_radio_refresh_layout)?.autoRefresh(0)
        }
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {

        requireView().findViewById<ForumListRV>(R.id.fragment_collect_radio_rv).apply {
            if (this.adapter?.itemCount ?: 0 > 0) {
                return
            }
        }

        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        requireView().findViewById<ForumListRV>(R.id.fragment_collect_radio_rv).apply {
            if (this.adapter?.itemCount ?: 0 > 0) {
                return
            }
        }

        showEmpty(BaseSubstituteEnum.loadingFail) {
            this.dismissEmpty()
            requireView().findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_radio_refresh_layout)?.autoRefresh(0)
        }
    }

    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        // Other errors only show a toast and leave the list and overlays unchanged.
        showToast(getString(R.string.mobile_wrong_server_exception))
    }

    override fun showToast(toastString: String) {
        ToastUtils.showToast(context, toastString)
    }

    override fun dismissLodding() {
        dismissEmpty()
    }


    override fun onDestroyView() {
        // 销毁列表资源
        if (activity!!.isFinishing) {
            requireView().findViewById<ForumListRV>(R.id.fragment_collect_radio_rv)?.onDestroy()
        }

        super.onDestroyView()
    }
}
