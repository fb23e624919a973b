/*
 * Shows a list inside a refresh layout and answers its placeholder callbacks with loading, empty,
 * no-network or failure views. business sets the list up in collect mode and starts loading;
 * handleView ties pull-to-refresh and load-more to the list, finishing each animation in the
 * list's callback. Both views are found anew on each access, so every use is null-safe.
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

class CollectExerciseFragment : BaseFragment() , PlaceholderView{

    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        showToast("${getString(R.string.mobile_wrong_server_exception)}")
    }

    override fun mContext(): Context = mContext

    override fun showLodding() {
        showEmpty(BaseSubstituteEnum.loading)
    }

    override fun dismissLodding() {
        dismissEmpty()
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
        rv?.let {
            // An error after items are already shown leaves the list in place; the placeholder
            // appears only when the adapter is missing or empty.
            if((it.adapter?.itemCount ?: 0)>0) {
                return@let
            }
            showEmpty(BaseSubstituteEnum.noNet){
                // Retry hides the placeholder and triggers a refresh with no delay, which runs the
                // refresh listener set in handleView.
                dismissEmpty()
                rf?.autoRefresh(0)
            }
        }
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
        rv?.let {
            if((it.adapter?.itemCount ?: 0)>0) {
                return@let
            }
            showEmpty(BaseSubstituteEnum.dataEmpty)
        }
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        rv?.let {
            if((it.adapter?.itemCount ?: 0)>0) {
                return@let
            }
            showEmpty(BaseSubstituteEnum.loadingFail){
                dismissEmpty()
                rf?.autoRefresh(0)
            }
        }

    }

    override fun showToast(toastString: String) {
        ToastUtils.showToast(context, toastString)
    }
    override fun setLayoutRes(): Int = R.layout.lt_fragment_collect_exercise
    override fun business() {
        // Set up before startLoad, passing this fragment so the list can report back through it.
        rv?.initForumListRVByCollect(this,IForumListRVView.USE_WHERE_COLLECT_SPECIAL_HUO_DONG, UserHelper.POST_PERSON_UID)
        rv?.startLoad()
    }

    // Looked up on every access so the current view is always used.
    private val rv:ForumListRV?
        get() = view?.findViewById<ForumListRV>(R.id.fragment_collect_exercise_rv)

    private val rf:SmartRefreshLayout?
        get() = view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_exercise_refresh_layoutf)

    override fun handleView() {
        rf?.setOnRefreshListener {
            // Clears any placeholder first so reloaded rows are not hidden behind it.
            dismissEmpty()
            rv?.pullRefresh {
                rf?.finishRefresh()
            }
        }
        rf?.setOnLoadMoreListener {
            dismissEmpty()
            rv?.pullDownLoadMore {
                rf?.finishLoadMore()
            }
        }
    }

    override fun click(view: View) {

    }

    override fun onDestroyView() {
        // The list is torn down only when the activity is finishing, not on a plain view teardown.
        if(activity!!.isFinishing){
            rv?.onDestroy()
        }
        super.onDestroyView()
    }

}
