/*
 * Shows a paged list of one user's topics and lets the owner delete them, handing all network work
 * to PostPresenterImpl, which answers through the PostListView callbacks. business() picks the uid
 * and entry flag, configures the refresh layout and requests the first page. Pulling up sets
 * mLastMinTopicId from the adapter's last item and requests the next page. Each response comes
 * back to getMyPostList(status, list), which chooses the first-load, refresh or append handler by
 * status code. Placeholder methods change the screen only while the list is empty, and presenter
 * disposables are cleared when the view is destroyed.
 */
package com.evdanix.duiba.luntan.topiclist.ui.post.fragment

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdanix.duiba.base_core.divider.RecyclerViewDividerDecoration
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic
import com.evdanix.duiba.luntan.topiclist.ui.post.adapter.MyPostAdapter
import com.evdanix.duiba.luntan.topiclist.ui.post.view.PostListView
import com.evdanix.duiba.luntan.topiclist.ui.post.presenter.PostPresenterImpl
import com.evdanix.frame.AccountManager
import com.evdanix.frame.AppEnvironment
import com.evdanix.library.duia_utils.DensityUtils
import com.evdanix.library.duia_utils.NetworkUtils2
import com.evdanix.library.duia_utils.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.lt_fragment_post.*

/**
 * 我的帖子 fragment
 */
class PostFragment : BaseFragment(), MyPostAdapter.RemoveClickListener, PostListView {

    // The presenter receives these status codes and echoes them back to getMyPostList(status,
    // list), where they select the handler.
    companion object {
        /**
         * Because this flag lives in the companion object, every PostFragment instance shares it;
         * loadMoreData reads it to decide whether an empty page also shows the empty placeholder.
         */
        private var HAS_DATA = false

         // 每一次请求item数量
        private var REPLY_LIST_LOAD_NUM = 20

        /**
         * This cursor is sent on the first request, and on load-more whenever the adapter holds no
         * items.
         */
        private const val DEFAULT_LAST_MIN_TOPIC_ID = 0L
        private var IS_PWERSION_CENTER_ENTERED = "persionCenterEntered"

        private val TAG = javaClass.simpleName

        private const val FIRSTLOAD = 0
        private var REFRESH = 1
        private var LOADMORE = 2

        fun getPersionCenterEnteredKey(): String {
            return IS_PWERSION_CENTER_ENTERED
        }

        fun getDefaultLastMinTopicId(): Long {
            return DEFAULT_LAST_MIN_TOPIC_ID
        }

        fun getFirstLoad(): Int {
            return FIRSTLOAD
        }

        fun getLoadMore(): Int {
            return LOADMORE
        }

        fun getRefreshStatus(): Int {
            return REFRESH
        }
    }

    // Holds the user whose posts are listed, taken from the "uid" argument or else the current
    // account.
    private var uid = 0L
    //是否从个人中心进入
    var mPersionCenterEntered = true
    private var myPostAdapter: MyPostAdapter? = null
    var mDisposables = CompositeDisposable()

    // 第一次拿到的 lastMinTopicId 为 DEFAULT_LAST_MIN_TOPIC_ID，翻页时为帖子列表最后一个item 的 id
    var mLastMinTopicId = DEFAULT_LAST_MIN_TOPIC_ID

    // The presenter is built on first use, which is the first getMyPostList or
    // OnRemoveClickListener call.
    val postPresenterImpl by lazy { PostPresenterImpl(mContext, this) }

    override fun setLayoutRes(): Int {
        return R.layout.lt_fragment_post
    }

    // If the arguments or a key are missing, uid falls back to the current account and the entry
    // flag to true. The no-net retry also calls this, which issues FIRSTLOAD again with whatever
    // mLastMinTopicId holds at that moment.
    override fun business() {
        val arguments = arguments
        if (arguments != null) {
            uid = arguments.getLong("uid", AccountManager.getUserId())
            mPersionCenterEntered =
                arguments.getBoolean(PostFragment.getPersionCenterEnteredKey(), true)
        } else {
            uid = AccountManager.getUserId()
            mPersionCenterEntered = true
        }
        // With auto load-more and short-content load-more disabled, paging only happens when the
        // user pulls up explicitly.
        fragment_mine_post_refresh_layout.setEnableAutoLoadMore(false)
        fragment_mine_post_refresh_layout.setEnableLoadMoreWhenContentNotFull(false)
        fragment_mine_post_refresh_layout.setEnableOverScrollBounce(false)
        getMyPostList(getFirstLoad())
    }

    override fun click(view: View) {
    }

    // 获取帖子列表
    private fun getMyPostList(status: Int) {
        // When offline, any load-more animation is ended and no request is sent; the no-net
        // placeholder itself is skipped if posts are already shown.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            fragment_mine_post_refresh_layout?.finishLoadMore()
            showNoNetPlaceholder(Throwable("no net"))
            return
        }
        postPresenterImpl.getMyPostList(
            status,
            uid,
            mLastMinTopicId,
            REPLY_LIST_LOAD_NUM,
                AppEnvironment.getAppType()
        )
    }

    // 加载更多
    private fun refreshAndLoadMore() {
        // For example, if the adapter holds 20 topics and the last has id 9876, the next request
        // carries 9876 as its cursor. If the adapter is still null, the cursor keeps its previous
        // value.
        fragment_mine_post_refresh_layout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                var topicList: MutableList<TopicGeneral>? = myPostAdapter?.data
                if (topicList != null) {
                    mLastMinTopicId = if (topicList.isEmpty()) {
                        PostFragment.getDefaultLastMinTopicId()
                    } else {
                        topicList[topicList.size-1].id
                    }
                }

                getMyPostList(getLoadMore())
            }
        })
    }

    override fun handleView() {
        refreshAndLoadMore()
    }

    // clear() disposes of every subscription added through addRetrofitDisposable before the view
    // is torn down.
    override fun onDestroyView() {
        mDisposables.clear()
        super.onDestroyView()
    }

    override fun mContext(): Context {
        return mContext
    }

    override fun showLodding() {
        showEmpty(BaseSubstituteEnum.loading)
    }

    override fun dismissLodding() {
        dismissEmpty()
    }

    // 网络异常
    override fun showNoNetPlaceholder(throwable: Throwable) {
        // If any posts are loaded, errors leave them on screen; only an empty list is replaced by
        // a placeholder whose retry reruns business().
        if (myPostAdapter != null && (myPostAdapter?.itemCount?:0) > 0) {
            return
        }
        showEmpty(BaseSubstituteEnum.noNet) { view ->
            dismissEmpty()
            business()
        }
    }

    // 内容为空
    override fun showNoDataPlaceholder(throwable: Throwable) {
        if (myPostAdapter != null && (myPostAdapter?.itemCount?:0) > 0) {
            return
        }
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    // 加载失败
    override fun showWrongStatePlaceholder(throwable: Throwable) {
        if (myPostAdapter != null && (myPostAdapter?.itemCount?:0) > 0) {
            return
        }
        // This retry does not rerun business(); instead it starts the layout's refresh with no
        // delay.
        showEmpty(BaseSubstituteEnum.loadingFail) { view ->
            dismissEmpty()
            fragment_mine_post_refresh_layout?.autoRefresh(0)
        }
    }

    override fun showToast(toastString: String) {
        if (context != null) {
            ToastUtils.showToast(context, toastString)
        }
    }

    // Any other error is shown as a load failure.
    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        showWrongStatePlaceholder(throwable)
    }

    // The host activity must be an RxAppCompatActivity or the cast throws; success comes back
    // through deleteMyPost(tid).
    override fun OnRemoveClickListener(tid: Long, position: Int) {
        postPresenterImpl.deleteMyPost(
            uid,
            tid,
            activity as RxAppCompatActivity
        )
    }


    // 第一次加载我的帖子列表数据
    private fun firstLoadData(topicList: List<TopicGeneral>) {
        // An empty first page leaves myPostAdapter null, so later refresh, load-more and delete
        // results only change placeholders or the load-more state.
        if (topicList.size == 0) {  // 列表为空界面
            showEmpty(BaseSubstituteEnum.dataEmpty)
            return
        }

        HAS_DATA = true

        // The `!!` throws if the fragment is no longer attached to an activity.
        myPostAdapter = MyPostAdapter(activity!!, topicList)

        fragment_mine_post_rv?.adapter = myPostAdapter
        fragment_mine_post_rv.layoutManager =
                LinearLayoutManager(
                        ApplicationHelper.mAppContext,
                        LinearLayoutManager.VERTICAL,
                        false
                )
        fragment_mine_post_rv.itemAnimator = DefaultItemAnimator()
        // Computes the divider thickness, 0.5dp, in pixels.
        val pxto_0_5dp = DensityUtils.dip2px(ApplicationHelper.mAppContext, 0.5f)
        fragment_mine_post_rv?.addItemDecoration(
                RecyclerViewDividerDecoration(
                        pxto_0_5dp,
                        ContextCompat.getColor(ApplicationHelper.mAppContext, R.color.bang_color3)
                )
        )

        // Deletion is offered only when the user came from the personal center and is viewing
        // their own posts, comparing both ids after conversion to Int.
        if (mPersionCenterEntered && uid.toInt() == AccountManager.getUserId()
                .toInt()
        ) {
            myPostAdapter?.setRemoveListener(this)
        }

        myPostAdapter?.setOnItemClickListener { adapter, view, position ->
            myPostAdapter?.let {
                // Every list item must be a TopicPublic or this cast throws.
                val topic = it.data[position] as TopicPublic
                TopicDetailActivity.start(
                        context, topic.id, topic.typeName,
                        topic.getTopicCoverUrl()
                )
            }
        }
    }

    // 下拉刷新我的帖子列表数据
    private fun refreshData(topicList: List<TopicGeneral>) {
        // An empty refresh clears both the adapter and HAS_DATA, so a following empty load-more
        // also shows the empty placeholder.
        if (topicList.isEmpty()) {// 列表为空界面
            showEmpty(BaseSubstituteEnum.dataEmpty)
            HAS_DATA = false

            myPostAdapter?.removeAllData()
        } else {
            HAS_DATA = true

            myPostAdapter?.replaceData(topicList)
        }
    }

    // 加载更多我的帖子列表
    private fun loadMoreData(topicList: List<TopicGeneral>) {
        // An empty page means there are no more posts. A toast always appears, and the placeholder
        // appears only if no earlier page had data.
        if (topicList.isEmpty()) {// 列表为空界面
            if (!HAS_DATA) {
                showEmpty(BaseSubstituteEnum.dataEmpty)
            }

            ToastUtils.showToast(activity, getString(R.string.duia_base_no_more_data))
        } else {
            dismissEmpty()

            myPostAdapter?.addData(topicList)
        }
        // The load-more animation ends in both branches.
        fragment_mine_post_refresh_layout?.finishLoadMore()
    }

    // 删除我的帖子成功
    override fun deleteMyPost(tid: Long) {
        // Once the removed post was the last one, or if no adapter exists, the count check lets
        // the empty placeholder through.
        myPostAdapter?.removeSuccess(tid)
        val itemCount = myPostAdapter?.itemCount
        if (itemCount == null || itemCount == 0) {
            showNoDataPlaceholder(Throwable("adapter itemCount is 0"))
        }

        ToastUtils.showToast(context, "")
    }

    // 获取帖子列表
    override fun getMyPostList(status: Int, topicList: List<TopicGeneral>?) {
        // When the presenter passes a null list, only load-more needs its animation ended; first
        // load and refresh do nothing.
        if (topicList != null) {
            if (status == getFirstLoad()) {
                firstLoadData(topicList)
            } else if (status == REFRESH) {
                refreshData(topicList)
            } else if (status == getLoadMore()) {
                loadMoreData(topicList)
            }
        } else {
            if (status == getFirstLoad() || status == REFRESH) {

            } else if (status == getLoadMore()) {
                fragment_mine_post_refresh_layout?.finishLoadMore()
            }
        }
    }


    // Both refresh controls use zero delay.
    override fun showPullDownRefresh() {
        fragment_mine_post_refresh_layout?.autoRefresh(0)
    }

    override fun finishPullDownRefresh() {
        fragment_mine_post_refresh_layout?.finishRefresh(0)
    }

    override fun addRetrofitDisposable(disposable: Disposable) {
        mDisposables.add(disposable)
    }
}
