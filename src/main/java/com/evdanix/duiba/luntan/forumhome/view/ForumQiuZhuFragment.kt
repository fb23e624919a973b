/*
 * Shows a horizontal strip of label filters above a post list, with pull-to-refresh and load-more
 * handled by a SmartRefreshLayout. The presenter built with this fragment does the loading and
 * calls back through the ForumQiuZhuView methods here to fill the label strip, switch the
 * no-more-data state and show placeholders. handleView configures both RecyclerViews, and business
 * starts the first load and wires the refresh and load-more listeners. Retry buttons, SKU changes
 * and login or logout events all reload the same way: they call autoRefresh(0), which triggers the
 * refresh listener set in business.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.content.Context
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evdanix.duiba.base_core.click.OnItemClickListenerNoDouble
import com.evdanix.duiba.base_core.divider.SpacesItemDecoration
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.forumhome.precenter.ForumQiuZhuFragmentPrecenter
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.label.view.FiltrateLabelAdapter
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topiclist.view.IForumListRVView
import com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity
import com.evdanix.library.duia_utils.DensityUtils
import com.evdanix.library.duia_utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.Subscribe

/**
 * [ForumQiuZhuFragment]社区求助Fragment
 */
class ForumQiuZhuFragment : BaseFragment(), ForumQiuZhuView {
    //筛选社区弹出的筛选条件，给社区求助页面的标签RV
    var filtrateLabelRecyclerViewAdapter: FiltrateLabelAdapter? = null
    //社区求助页面数据业务处理
    private val forumQiuZhuFragmentTopicListPrecenter: ForumQiuZhuFragmentPrecenter =
        ForumQiuZhuFragmentPrecenter(this)


    ///////////////////////////////////////////////////////////////////////////
    // 系列占位图
    ///////////////////////////////////////////////////////////////////////////

    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        // The retry action clears the placeholder and calls autoRefresh(0) instead of calling the
        // presenter directly, so the reload goes through the refresh listener. Because view is
        // read with ?., a retry after the view is gone does nothing.
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissEmpty()
            view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_qiu_zhu_refresh_layout)
                ?.autoRefresh(0)
        }
    }

    /**
     * The no-network case retries through the same auto-refresh path as the load-failure
     * placeholders.
     */
    override fun showNoNetPlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.noNet) {
            dismissEmpty()
            view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_qiu_zhu_refresh_layout)
                ?.autoRefresh(0)
        }
    }

    /**
     * Unlike the other placeholders, no retry action is passed for empty data.
     */
    override fun showNoDataPlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    /**
     * A wrong-state error is shown as a load failure and retries the same way.
     */
    override fun showWrongStatePlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissEmpty()
            view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_qiu_zhu_refresh_layout)
                ?.autoRefresh(0)
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // 控件点击回调监听
    ///////////////////////////////////////////////////////////////////////////

    override fun click(view: View) {
        // The clicked view is compared with the search view, looked up again on each click. Any
        // other view falls through with no action.
        when (view) {
            //搜索功能View
            requireView().findViewById<View>(R.id.sq_item_fragment_forum_qiu_zhu_search_view) -> {
                // activity is null when the fragment is detached, and then no screen is opened.
                activity?.let {
                    SearchTopicActivity.startActivity(
                        it,
                        IForumListRVView.USE_WHERE_SHE_QU_QIU_ZHU_SEARCH
                    )
                }
            }
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // 页面初始化
    ///////////////////////////////////////////////////////////////////////////

    override fun setLayoutRes(): Int {
        return R.layout.lt_fragment_forum_qiu_zhu
    }

    /**
     * Configures the two lists only. Data arrives later through the presenter callbacks below.
     */
    override fun handleView() {
        //友盟统计：社区求助-标签
        MobclickAgent.onEvent(activity, "${SkuHelper.GROUP_ID}qzbiaoqian")

        //标签RV
        requireView().findViewById<RecyclerView>(R.id.item_fragment_forum_qiu_zhu_label_list_rv)
            .apply {
                // Nested scrolling is turned off, so this strip does not take part in nested
                // scrolling with the page's NestedScrollView, which onSkuChange resets.
                isNestedScrollingEnabled = false
                // Lays labels out in a single horizontal row. It uses the application context
                // rather than the fragment's.
                layoutManager = LinearLayoutManager(
                    ApplicationHelper.mAppContext,
                    LinearLayoutManager.HORIZONTAL, false
                )
                itemAnimator = DefaultItemAnimator()
                // The 5dp spacing is converted to pixels for the screen density. For example, at
                // density 2.0 it becomes 10px.
                addItemDecoration(
                    SpacesItemDecoration(
                        DensityUtils.dp2px(this@ForumQiuZhuFragment.context, 5f),
                        0
                    )
                )
            }

        //帖子RV
        requireView().findViewById<ForumListRV>(R.id.item_fragment_forum_qiu_zhu_list_rv).apply {
            // The post list also has nested scrolling off. initForumListRV receives this fragment
            // so the list can reach it.
            isNestedScrollingEnabled = false
            //初始化ForumListRV基础属性
            initForumListRV(this@ForumQiuZhuFragment)
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // 页面加载
    ///////////////////////////////////////////////////////////////////////////

    override fun business() {
        // Starts the first load, then installs the listeners that handle every later reload.
        Log.d("ForumQiuZhuFragment", " business")

        //加载业务数据
        forumQiuZhuFragmentTopicListPrecenter.startLoad()

        //刷新、加载
        requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_qiu_zhu_refresh_layout)
            .apply {
                // Each refresh clears any placeholder before asking the presenter to reload.
                setOnRefreshListener {
                    Log.d("ForumQiuZhuFragment", " onRefresh")
                    dismissEmpty()
                    forumQiuZhuFragmentTopicListPrecenter.pullRefresh {
                        // Resets no-more-data to false, so load-more works again after an earlier
                        // refresh reached the last page. finishRefresh(0) then closes the header
                        // with no delay.
                        hasMoreDataStatu()
                        requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_qiu_zhu_refresh_layout)
                            .finishRefresh(0)
                    }
                }
                // Load-more does not reset the no-more-data flag. Only the presenter can end
                // paging, through noMoreDataStatu.
                setOnLoadMoreListener {
                    Log.d("ForumQiuZhuFragment", " onLoadMore")
                    dismissEmpty()
                    // The completion callback only closes the footer.
                    forumQiuZhuFragmentTopicListPrecenter.pullDownLoadMore {
                        requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_qiu_zhu_refresh_layout)
                            .finishLoadMore()
                    }
                }
            }

        //控件点击回调监听
        ViewClickUtils.clicks(
            requireView().findViewById<View>(R.id.sq_item_fragment_forum_qiu_zhu_search_view),
            this@ForumQiuZhuFragment
        )
    }


    ///////////////////////////////////////////////////////////////////////////
    // 社区求助页面设计接口实现
    ///////////////////////////////////////////////////////////////////////////

    override fun showLodding() {
    }

    /**
     * Both loading hooks are empty. Progress shows only in the refresh layout's own header and
     * footer.
     */
    override fun dismissLodding() {
    }

    /**
     * notifyDataChage:Label RV（标签RV）数据变化
     */
    override fun notifyLabelRecyclerViewDataChage(labelList: MutableList<LabelLunTanHomeSearch>?) {
        // A null or empty list hides the strip and returns early. An adapter that already exists
        // keeps its old data while hidden.
        if (labelList == null || labelList.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.item_fragment_forum_qiu_zhu_label_list_rv)
                ?.visibility = View.GONE
            return
        } else {
            requireView().findViewById<RecyclerView>(R.id.item_fragment_forum_qiu_zhu_label_list_rv)
                ?.visibility = View.VISIBLE
        }

        // The adapter and its click listener are created only on the first non-empty list. Later
        // lists go through replaceData, so the listener is never attached twice.
        if (filtrateLabelRecyclerViewAdapter == null) {
            filtrateLabelRecyclerViewAdapter = FiltrateLabelAdapter(labelList)
            requireView().findViewById<RecyclerView>(R.id.item_fragment_forum_qiu_zhu_label_list_rv)
                ?.adapter = filtrateLabelRecyclerViewAdapter

            filtrateLabelRecyclerViewAdapter?.setOnItemClickListener(object :
                OnItemClickListenerNoDouble() {
                override fun itemClickListenerNoDoubleClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View?,
                    position: Int
                ) {
                    // The cast holds because the adapter only ever receives LabelLunTanHomeSearch
                    // lists, from its constructor or from replaceData.
                    @Suppress("UNCHECKED_CAST")
                    val labelLunTanHomeSearch: LabelLunTanHomeSearch =
                        adapter.data[position] as LabelLunTanHomeSearch

                    // The same activity null check as in click applies here.
                    activity?.let {
                        // Opens the filtered results for the tapped label's type. A null showLabel
                        // is passed as an empty string.
                        FiltrateSearchResultActivity.start(
                            it,
                            IForumListRVView.USE_WHERE_SHE_QU_QIU_ZHU_FIXED_NOFIX,
                            labelLunTanHomeSearch.type,
                            labelLunTanHomeSearch.showLabel ?: ""
                        )
                    }
                }
            })
        } else {
            // Replaces the adapter's data with the new list. The RecyclerView's adapter and
            // listener stay as they are.
            filtrateLabelRecyclerViewAdapter?.replaceData(labelList)
        }
    }

    /**
     * getForumListRV(): ForumListRV
     * Kotlin调用获取ForumListRV
     */
    override fun getForumListRV(): ForumListRV {
        // requireView throws IllegalStateException if no view has been created yet.
        return requireView().findViewById<ForumListRV>(R.id.item_fragment_forum_qiu_zhu_list_rv)
    }

    /**
     * getSmartRefreshLayout(): SmartRefreshLayout
     * Kotlin调用获取SmartRefreshLayout
     */
    override fun getSmartRefreshLayout(): SmartRefreshLayout {
        // This is the same layout whose refresh and load-more listeners are set in business.
        return requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_qiu_zhu_refresh_layout)
    }

    //展示toast消息到社区求助页面
    override fun showToast(toastContent: String) {
        // Uses the fragment's current context, which is null when the fragment is detached.
        ToastUtils.show(context, toastContent)
    }

    /**
     * mContext(): Context
     */
    override fun mContext(): Context? {
        // Returns the mContext property, not the fragment's context getter.
        return mContext
    }


    ///////////////////////////////////////////////////////////////////////////
    // Sku切换后刷新RV
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Sku切换后，RV重新加载数据
     */
    override fun onSkuChange() {
        //页面顶部布局滑动位置恢复到初始位置
        view?.findViewById<NestedScrollView>(R.id.sq_item_fragment_forum_qiu_zhu_nsv)
            ?.scrollTo(0, 0)

        // Scrolls to the top first, then reloads through the refresh listener so the list shows
        // data for the new SKU.
        view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_qiu_zhu_refresh_layout)
            ?.autoRefresh(0)
    }


    ///////////////////////////////////////////////////////////////////////////
    // 登录状态监听
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 刷新数据，登录、退出成功后调用
     */
    @Subscribe
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent) {
        // After a login, the list reloads through the refresh listener.
        view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_qiu_zhu_refresh_layout)
            ?.autoRefresh(0)
    }

    /**
     * This overload shares the name but takes the logout event. EventBus picks the subscriber by
     * parameter type, so a logout also triggers a reload.
     */
    @Subscribe
    fun onLoginSuccess(outLoginSuccessEvent: OutLoginSuccessEvent) {
        view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_qiu_zhu_refresh_layout)
            ?.autoRefresh(0)
    }


    ///////////////////////////////////////////////////////////////////////////
    // 内存处理
    ///////////////////////////////////////////////////////////////////////////

    override fun onDestroyView() {
        // Runs before super.onDestroyView so the list can still be found in the view and release
        // its resources.
        view?.findViewById<ForumListRV>(R.id.item_fragment_forum_qiu_zhu_list_rv)?.onDestroy()
        super.onDestroyView()
    }

    /**
     * noMoreDataStatu():数据全部加载完毕
     */
    override fun noMoreDataStatu() {
        // Marks the list as fully loaded, so load-more stops. hasMoreDataStatu undoes this after
        // each pull-to-refresh.
        requireView().findViewById<SmartRefreshLayout>(
            R.id.item_fragment_forum_qiu_zhu_refresh_layout
        ).setNoMoreData(true)
    }

    /**
     * hasMoreDataStatu():还有更多数据
     */
    override fun hasMoreDataStatu() {
        // Called in the refresh completion callback, so every successful refresh turns load-more
        // back on.
        requireView().findViewById<SmartRefreshLayout>(
            R.id.item_fragment_forum_qiu_zhu_refresh_layout
        ).setNoMoreData(false)
    }

}
