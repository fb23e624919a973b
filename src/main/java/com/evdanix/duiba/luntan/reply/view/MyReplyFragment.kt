/*
 * Shows the signed-in user's forum replies in a pull-to-refresh, load-more list and lets the user
 * delete one reply or all of them. business() checks the network and asks ReplyPresenterImpl for
 * the first page. The presenter answers through getMyReplyList(status, datas), which routes the
 * page by status to the first-load, refresh or load-more handler; these build or update
 * ReplyMeAdapter. mLastMinTopicId is the paging cursor: it is reset to 0 for first load and
 * refresh, and set from the last loaded item before each load-more. Request disposables are
 * gathered in mDisposables and cleared when the view is destroyed.
 */
package com.evdanix.duiba.luntan.reply.view

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evdanix.duiba.base_core.divider.RecyclerViewDividerDecoration
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.setHttpApiFailureCause
import com.evdanix.duiba.base_core.view.ParentViewDontInterceptRecyclerView
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.utils.showConfirmDialog
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.reply.MyReplyActivity
import com.evdanix.duiba.luntan.reply.adapter.ReplyMeAdapter
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.evdanix.duiabang.sku.presenter.ReplyPresenterImpl
import com.evdanix.frame.AccountManager
import com.evdanix.frame.AppEnvironment
import com.evdanix.library.duia_utils.DensityUtils
import com.evdanix.library.duia_utils.NetworkUtils2
import com.evdanix.library.duia_utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class MyReplyFragment : BaseFragment(), ReplyMeAdapter.RemoveClickListener, MyReplyView {


    /**
     * Created lazily on first use; the fragment is passed as the presenter's view, so all results
     * come back through the MyReplyView methods below.
     */
    val replyPresenterImpl: ReplyPresenterImpl by lazy {
        ReplyPresenterImpl(mContext, this)
    }

    /**
     * clear() in onDestroyView disposes every subscription added here but leaves the container
     * reusable for a recreated view.
     */
    var mDisposables: CompositeDisposable = CompositeDisposable()

    override fun addRetrofitDisposable(disposable: Disposable) {
        // 此处加入 compositeDisposable 管理
        this.mDisposables.add(disposable)
    }

    override fun mContext(): Context {
        return mContext
    }

    /**
     * 展示loading状态
     */
    override fun showLodding() {
        // The loading state is drawn by the host activity, so in any host other than
        // MyReplyActivity this call does nothing.
        if (activity is MyReplyActivity) {
            (activity as MyReplyActivity).showEmpty(BaseSubstituteEnum.loading)
        }
    }

    /**
     * 取消loading状态
     */
    override fun dismissLodding() {
        if (activity is MyReplyActivity) {
            (activity as MyReplyActivity).dismissEmpty()
        }
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {

        // Retry re-enters business(), which checks the network again before requesting anything.
        showEmpty(BaseSubstituteEnum.noNet) {
            business();
        }

    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.dataEmpty)

    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail) {
            // Retry hides the placeholder and calls autoRefresh with no delay, which fires the
            // refresh listener and so reloads from cursor 0.
            dismissEmpty()
            requireView().findViewById<SmartRefreshLayout>(R.id.fragment_mine_reply_refresh_layout)?.autoRefresh(0)
        }
    }

    override fun click(view: View) {
        TODO("not implemented")
    }

    override fun setLayoutRes(): Int {
        return R.layout.lt_fragment_my_reply
    }

    override fun business() {
        // When offline, no request is sent; only the no-network placeholder is shown, and its
        // retry loops back here.
        if (!NetworkUtils2.isNetworkConnected(context)) {
            showEmpty(BaseSubstituteEnum.noNet) {
                business()
            }
            return
        }
        // Start from the top of the list so the first page is not offset by a cursor left from
        // earlier paging.
        mLastMinTopicId = DEFAULT_LAST_MIN_TOPIC_ID
        getMyReplyList(FIRSTLOAD)

    }

    override fun handleView() {
        refreshAndLoadMore()
    }

    /**
     * 按状态加载我的回复列表
     */
    private fun getMyReplyList(status: Int) {
        // Asks for a page of up to REPLY_LIST_LOAD_NUM (20) items from the cursor; the status
        // passed here uses the same codes that the getMyReplyList callback switches on.
        replyPresenterImpl.getMyReplyList(
                status,
                AccountManager.getUserId(),
                mLastMinTopicId,
                REPLY_LIST_LOAD_NUM,
                AppEnvironment.getAppType()
        )
    }

    private var replyMeAdapter: ReplyMeAdapter? = null
    /**
     * Removes the item whose id matches mid and shows a toast. If no adapter exists or the list is
     * now empty, the empty placeholder replaces it.
     */
    override fun deleteReply(mid: Int) {
        replyMeAdapter?.removeSuccess(mid)

        ToastUtils.showToast(context, "删除成功！")
        if (replyMeAdapter == null || replyMeAdapter!!.data == null || replyMeAdapter!!.data!!.size == 0) {
            showEmpty(BaseSubstituteEnum.dataEmpty)
        }
    }

    /**
     * 点击回调
     */
    override fun OnRemoveClickListener(mid: Long, position: Int) {
        // The user id and the reply id are both converted to Int for the presenter call.
        replyPresenterImpl.deleteReply(AccountManager.getUserId().toInt(), mid.toInt(), this@MyReplyFragment)
    }

    /**
     * Set when the user confirms clearing all replies, and reset by both the success and the
     * failure callback; while it is set, further taps only show a toast.
     */
    var mClearAllRepluIng = false
    fun clickClearAllReply() {
        // With no adapter or an empty list there is nothing to clear, so no dialog is shown.
        if (replyMeAdapter?.data == null || replyMeAdapter!!.data!!.size == 0) {
            return
        }
        if (mClearAllRepluIng) {
            ToastUtils.showToast(context, "正在清除，请稍后")
            return
        }
        activity?.let {
            // Of the two lambdas, only the first does anything: it marks the clear as in progress
            // and sends the delete-all request; the second is empty.
            showConfirmDialog(
                    it,
                    "再想想吧",
                    "是",
                    getString(R.string.lt_mine_reply_dialog),
                    false,
                    {
                        mClearAllRepluIng = true;
                        replyPresenterImpl.deleteAllReply(
                                AccountManager.getUserId().toInt(),
                                this@MyReplyFragment
                        )
                    },
                    {}
            )
        }


    }

    override fun deleteAllReplySuccess() {
        mClearAllRepluIng = false;
        ToastUtils.showToast(context, "删除成功！")
        // Empties the adapter locally instead of reloading, then shows the empty placeholder.
        replyMeAdapter?.removeAllData()
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun deleteAllReplyFailure() {
        mClearAllRepluIng = false
    }



    override fun getMyReplyList(status: Int, datas: MutableList<TopicGeneralRelyMe>?) {
        // A status other than FIRSTLOAD, REFRESH or LOADMORE is ignored.
        when (status) {
            FIRSTLOAD -> firstLoadData(datas)
            REFRESH -> refreshData(datas)
            LOADMORE -> loadMoreData(datas)

        }
    }

    /**
     * 首次加载数据
     */
    private fun firstLoadData(datas: MutableList<TopicGeneralRelyMe>?) {

        // An empty first page is treated as a no-information failure: a Throwable tagged
        // FAILURE_CAUSE_NO_INFO is shown as the no-data placeholder, and the adapter is left
        // untouched.
        if (datas == null || datas.size == 0) {
            var throwable = Throwable()
            throwable.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_INFO)
            showNoDataPlaceholder(throwable)
            return
        }
        // The adapter is built once, on the first non-empty page; later first loads, such as a
        // retried business(), only replace its contents.
        if (replyMeAdapter == null) {
            initFragment_mine_reply_rv(datas)
        } else {
            HAS_DATA = true
            replyMeAdapter?.replaceData(datas)
        }
    }

    /**
     * Wires the RecyclerView with the adapter, a vertical LinearLayoutManager, the default
     * animator and a 0.5dp divider. This runs only while replyMeAdapter is null, so the decoration
     * is added once for each adapter created.
     */
    private fun initFragment_mine_reply_rv(datas: MutableList<TopicGeneralRelyMe>) {
        HAS_DATA = true
        replyMeAdapter = ReplyMeAdapter(mContext, datas)
        replyMeAdapter?.setRemoveListener(this@MyReplyFragment)
        requireView().findViewById<ParentViewDontInterceptRecyclerView>(R.id.fragment_mine_reply_rv).adapter = replyMeAdapter
        requireView().findViewById<ParentViewDontInterceptRecyclerView>(R.id.fragment_mine_reply_rv).layoutManager =
                LinearLayoutManager(
                        ApplicationHelper.mAppContext, LinearLayoutManager.VERTICAL,
                        false
                )
        requireView().findViewById<ParentViewDontInterceptRecyclerView>(R.id.fragment_mine_reply_rv).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<ParentViewDontInterceptRecyclerView>(R.id.fragment_mine_reply_rv).addItemDecoration(

                RecyclerViewDividerDecoration(
                        DensityUtils.dip2px(context, 0.5f),
                        ContextCompat.getColor(ApplicationHelper.mAppContext!!, R.color.bang_color3)
                )
        )
        replyMeAdapter?.setOnItemClickListener(
                BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    replyMeAdapter?.let {
                        // position indexes the adapter's current data directly, so it reflects any
                        // removals or appended pages.
                        val generalRelyMe = it.data[position] as TopicGeneralRelyMe
                        val intent = Intent(context, TopicDetailActivity::class.java)
                        intent.putExtra(TopicDetailActivity.getTopicIdKey(), generalRelyMe.topicId.toLong())
                        intent.putExtra(TopicDetailActivity.getTopicTypeNameKey(), "")
                        // Started for a result so that returning from the detail screen triggers
                        // refresh() in onActivityResult.
                        startActivityForResult(intent, 0)
                    }
                }
        )
    }

    /**
     * 下拉刷新数据
     */
    private fun refreshData(datas: MutableList<TopicGeneralRelyMe>?) {
        if (datas == null || datas.isEmpty()) {
            // An empty refresh clears HAS_DATA and the list, so a later empty load-more knows to
            // show the empty placeholder.
            HAS_DATA = false
            replyMeAdapter?.removeAllData()
            var throwable = Throwable()
            throwable.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_INFO)
            showNoDataPlaceholder(throwable)
        } else {
                if (replyMeAdapter == null) {
                    initFragment_mine_reply_rv(datas)
                } else {
                    HAS_DATA = true
                    replyMeAdapter?.replaceData(datas)
                }

        }
        // Runs in both branches so the refresh header always stops its animation.
        requireView().findViewById<SmartRefreshLayout>(R.id.fragment_mine_reply_refresh_layout)?.finishRefresh(0)
    }

    /**
     * 加载更多数据
     */
    private fun loadMoreData(datas: MutableList<TopicGeneralRelyMe>?) {

        if (datas == null || datas.isEmpty()) {
            // The empty placeholder appears only if nothing has been loaded; the no-more-data
            // toast is shown either way.
            if (!HAS_DATA) {
                showEmpty(BaseSubstituteEnum.dataEmpty)
            }

            ToastUtils.showToast(context, getString(R.string.duia_base_no_more_data))
        } else {
            // The placeholder is hidden before appending, in case an earlier empty result left it
            // visible.
            dismissEmpty()
            replyMeAdapter?.addData(datas)
        }
        // Ends the load-more footer whatever the page held.
        requireView().findViewById<SmartRefreshLayout>(R.id.fragment_mine_reply_refresh_layout)?.finishLoadMore(0)
    }

    /**
     * 刷新and加载
     */
    private fun refreshAndLoadMore() {
        requireView().findViewById<SmartRefreshLayout>(R.id.fragment_mine_reply_refresh_layout)?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                refresh()
            }

        })
        requireView().findViewById<SmartRefreshLayout>(R.id.fragment_mine_reply_refresh_layout)?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // Yields the adapter's list, or null when no adapter exists yet; in that case the
                // cursor keeps its current value.
                val data = replyMeAdapter?.let {
                    val data = it?.getData()
                    if (data != null) {
                        it
                    } else null
                }?.data
                if (data != null) {
                    if (data.isEmpty()) {
                        mLastMinTopicId = DEFAULT_LAST_MIN_TOPIC_ID
                    } else {
                        // The cursor is the id of the last loaded item, not its topicId; for
                        // example, if 20 items are loaded and the last has id 5310, the next page
                        // is requested with 5310.
                        mLastMinTopicId = data[data.size - 1].id
                    }

                }

                getMyReplyList(LOADMORE)
            }
        })
    }

    /**
     * 下拉刷新
     */
    private fun refresh() {
        // A refresh always restarts from cursor 0 and replaces the list, instead of appending to
        // it.
        mLastMinTopicId = DEFAULT_LAST_MIN_TOPIC_ID
        getMyReplyList(REFRESH)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any return from an activity started here reloads the list, whatever the request or
        // result code.
        refresh()
    }

    override fun onDestroyView() {
        // Disposing before super means pending requests no longer deliver results to a view that
        // is being torn down.
        mDisposables.clear()
        super.onDestroyView()
    }


    /**
     * Paging cursor sent with every request; DEFAULT_LAST_MIN_TOPIC_ID (0) means start from the
     * beginning.
     */
    var mLastMinTopicId: Long = DEFAULT_LAST_MIN_TOPIC_ID

    companion object {

        val FRAGMENT_TAG: String = MyReplyFragment::class.java.name
        /**
         * Held in the companion object, so its value is shared by every instance of this fragment.
         */
        private var HAS_DATA = false

        private var REPLY_LIST_LOAD_NUM = 20

        /**
         * Load-status codes: the fragment sends them with each request and they come back in
         * getMyReplyList to select a handler.
         */
        private val FIRSTLOAD = 0

        private var REFRESH = 1

        var LOADMORE = 2

        val DEFAULT_LAST_MIN_TOPIC_ID: Long = 0

    }

}
