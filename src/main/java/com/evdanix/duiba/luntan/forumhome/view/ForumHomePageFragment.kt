/*
 * Runs the forum home screen: a pull-to-refresh layout around the main topic list, whose header
 * holds a search box, a horizontal label strip, a top-three topic list and a poster banner.
 * handleView inflates the header and sets up the lists, and business wires the refresh, load-more
 * and search listeners. Loading is handed to ForumHomePageFragmentPrecenter, whose callbacks
 * finish the refresh animation and attach the header. The presenter reports back through the
 * ForumHomePageView overrides, which cover label data, ads, placeholders and no-more-data.
 * onRefreshNum separates the first full load from later pull refreshes, and EventBus login, logout
 * and sku events each restart the refresh.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evdanix.duiba.base_core.click.OnItemClickListenerNoDouble
import com.evdanix.duiba.base_core.divider.SpacesItemDecoration
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.SkuChangeEvent
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.forumhome.precenter.ForumHomePageFragmentPrecenter
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.label.view.FiltrateLabelAdapter
import com.evdanix.duiba.luntan.topiclist.adapter.TopicListAdapter
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topiclist.view.IForumListRVView
import com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity
import com.evdanix.library.duia_utils.DensityUtils
import com.evdanix.library.duia_utils.NetworkUtils2
import com.evdanix.library.duia_utils.ToastUtils
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.ui.PosterBannerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.Subscribe

class ForumHomePageFragment : BaseFragment(), ForumHomePageView {

    override fun setLayoutRes(): Int {
        return R.layout.lt_fragment_forum_home_page
    }

    override fun handleView() {

        // The list is passed as parent with attachToRoot false, so the header gets the list's
        // layout params but is not yet in any hierarchy; addHeader later puts it into the adapter.
        headerView = LayoutInflater.from(activity)
                .inflate(R.layout.lt_topic_header, requireView().findViewById<ForumListRV>(R.id.sq_item_fragment_forum_main_page_list_rv), false)

        // These lookups go through headerView rather than requireView because the header is not
        // part of the fragment's view tree until addHeader runs.
        sq_item_fragment_forum_main_page_label_list_rv = headerView.findViewById<RecyclerView>(R.id.sq_item_fragment_forum_main_page_label_list_rv)
        sq_item_fragment_forum_main_page_top3_list_rv = headerView.findViewById<ForumListRV>(R.id.sq_item_fragment_forum_main_page_top3_list_rv)
        sq_item_fragment_forum_main_page_search_view = headerView.findViewById<FrameLayout>(R.id.sq_item_fragment_forum_main_page_search_view)
        luntan_ad_sdv = headerView.findViewById<ConstraintLayout>(R.id.luntan_ad_sdv)
        posterBannerView = headerView.findViewById<PosterBannerView>(R.id.banner)
        luntan_ad_sdv_line = headerView.findViewById<View>(R.id.luntan_ad_sdv_line)


        /**
         * 设置筛选标签的列表
         */
        sq_item_fragment_forum_main_page_label_list_rv.layoutManager = LinearLayoutManager(ApplicationHelper.mAppContext, LinearLayoutManager.HORIZONTAL, false)
        // The label strip scrolls horizontally and is built with the application context rather
        // than the activity.
        sq_item_fragment_forum_main_page_label_list_rv.itemAnimator = DefaultItemAnimator()

        // The 5dp spacing is converted to pixels for the current density, so on a density-2 screen
        // it becomes 10px.
        sq_item_fragment_forum_main_page_label_list_rv.addItemDecoration(SpacesItemDecoration(DensityUtils.dip2px(context, 5f), 0))
        /**
         * 标签后面的3个帖子
         */
        sq_item_fragment_forum_main_page_top3_list_rv.isNestedScrollingEnabled = false

        /**
         *正常的帖子的列表
         */
        val sq_item_fragment_forum_main_page_list_rv = requireView().findViewById<ForumListRV>(R.id.sq_item_fragment_forum_main_page_list_rv)
        // The main list has nested scrolling turned off, as the top-three list does above.
        sq_item_fragment_forum_main_page_list_rv.isNestedScrollingEnabled = false
        val forumListRV = requireView().findViewById<ForumListRV>(R.id.sq_item_fragment_forum_main_page_list_rv)
        // The same view is fetched a second time, and this fragment is passed in as its owner.
        forumListRV.initForumListRV(this)

    }

    override fun business() {
        Log.d(TAG, " business")
        requireView().findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout)?.autoRefresh()

        requireView().findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout)
                .setOnRefreshListener { refreshLayout ->
                    if (NetworkUtils2.hasNetWork(context)) {
                        Log.d(TAG, " onRefresh onRefreshNum = $onRefreshNum")
                        // Any placeholder from an earlier failure is cleared before the new load
                        // starts.
                        dismissEmpty()
                        // The first refresh does the full load and attaches the header once it
                        // succeeds. Every later refresh goes through pullRefresh instead, which
                        // attaches the header if a failed first load left it out.
                        if (onRefreshNum == 0) {
                            // On the first refresh the ads are requested before the topic load. On
                            // later refreshes they are requested only inside the pullRefresh
                            // success callback.
                            forumHomePageFragmentTopicListPrecenter.getAd()
                            forumHomePageFragmentTopicListPrecenter.startLoad {
                                Log.d(TAG, " startLoad 成功")
                                addHeader()
                                requireView().findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout).finishRefresh()
                            }
                        } else {
                            forumHomePageFragmentTopicListPrecenter.pullRefresh {
                                forumHomePageFragmentTopicListPrecenter.getAd()
                                // A successful pull refresh resets the footer, so load-more works
                                // again after an earlier noMoreDataStatu.
                                hasMoreDataStatu()
                                addHeader()
                                requireView().findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout).finishRefresh()
                            }
                        }
                        // The counter rises when a load starts, not when it succeeds. A failed
                        // first load therefore still moves the next refresh onto the pullRefresh
                        // path, and that path attaches the header.
                        onRefreshNum++
                    } else {
                        ToastUtils.showToast(context, getString(R.string.duia_base_no_net_use))
                        // Without a network, the pending refresh is finished after the toast.
                        requireView().findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout).finishRefresh()
                    }

                }
        requireView().findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout)
                .setOnLoadMoreListener { refreshLayout ->
                    Log.d(TAG, " onLoadMore")
                    dismissEmpty()
                    // Load-more does no network check, and finishLoadMore runs only from the
                    // presenter's callback.
                    forumHomePageFragmentTopicListPrecenter.pullDownLoadMore {
                        requireView().findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout).finishLoadMore()
                    }
                }

        // Taps on the search box are routed to click(view) below, which matches on this view.
        ViewClickUtils.clicks(sq_item_fragment_forum_main_page_search_view, this)
    }

    override fun onDestroyView() {
        // Both lists are released, and the counter is reset so a recreated view does the full
        // first load again.
        sq_item_fragment_forum_main_page_top3_list_rv.onDestroy()
        requireView().findViewById<ForumListRV>(R.id.sq_item_fragment_forum_main_page_list_rv)?.onDestroy()
        onRefreshNum = 0
        super.onDestroyView()
    }

    override fun click(view: View) {
        when (view) {
            sq_item_fragment_forum_main_page_search_view -> {
                // The analytics event id is the SkuHelper.GROUP_ID value with a fixed suffix.
                MobclickAgent.onEvent(context, "${SkuHelper.GROUP_ID}tiezisousuo")
                activity?.let {
                    SearchTopicActivity.startActivity(it, IForumListRVView.USE_WHERE_SHE_QU_MAIN_PAGE_SEARCH)
                }
            }
        }
    }


    companion object {
        private const val TAG = "ForumHomePageFragment"

        /**
         * A plain factory with no arguments or bundle.
         */
        fun create(): ForumHomePageFragment {
            return ForumHomePageFragment()
        }
    }

    /**
     * header view
     */
    lateinit var headerView: View
    lateinit var sq_item_fragment_forum_main_page_search_view: FrameLayout
    lateinit var sq_item_fragment_forum_main_page_label_list_rv: RecyclerView
    lateinit var sq_item_fragment_forum_main_page_top3_list_rv: ForumListRV
    lateinit var luntan_ad_sdv: ConstraintLayout
    lateinit var posterBannerView: PosterBannerView
    lateinit var luntan_ad_sdv_line: View
    /**
     * header view end
     */

    private var filtrateLabelRecyclerViewAdapter: FiltrateLabelAdapter? = null

    /**
     * Accessors for the label adapter, which notifyLabelRecyclerViewDataChage creates on the first
     * non-empty data.
     */
    fun getFiltrateLabelRecyclerViewAdapter(): FiltrateLabelAdapter? {
        return filtrateLabelRecyclerViewAdapter
    }

    fun setFiltrateLabelRecyclerViewAdapter(filtrateLabelRecyclerViewAdapter: FiltrateLabelAdapter?) {
        this.filtrateLabelRecyclerViewAdapter = filtrateLabelRecyclerViewAdapter
    }

    /**
     * Created when the fragment is constructed, with this fragment as its view, before any view
     * exists.
     */
    val forumHomePageFragmentTopicListPrecenter = ForumHomePageFragmentPrecenter(this)

    /**
     * Number of refreshes started on the current view; zero means the next refresh takes the
     * startLoad path.
     */
    var onRefreshNum = 0


    override fun notifyLabelRecyclerViewDataChage(data: List<LabelLunTanHomeSearch>?) {
        // Null or empty label data hides the strip but keeps any existing adapter and its data.
        if (data.isNullOrEmpty()) {
            sq_item_fragment_forum_main_page_label_list_rv.visibility = View.GONE
        } else {
            sq_item_fragment_forum_main_page_label_list_rv.visibility = View.VISIBLE
            // The adapter and its click listener are built once. Later data goes through
            // replaceData, so the listener is not set again.
            if (filtrateLabelRecyclerViewAdapter == null) {
                filtrateLabelRecyclerViewAdapter = FiltrateLabelAdapter(data)
                sq_item_fragment_forum_main_page_label_list_rv.adapter = filtrateLabelRecyclerViewAdapter
                filtrateLabelRecyclerViewAdapter?.onItemClickListener = object : OnItemClickListenerNoDouble() {
                    override fun itemClickListenerNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                        MobclickAgent.onEvent(activity, "${SkuHelper.GROUP_ID}ltbiaoqian")
                        // The clicked item is cast back to LabelLunTanHomeSearch. A null value or
                        // showLabel is passed on as an empty string.
                        val filtrateLabelRecyclerViewBean = adapter.data[position] as LabelLunTanHomeSearch
                        activity?.let {
                            FiltrateSearchResultActivity.startWithSearch(it, IForumListRVView.USE_WHERE_SHE_QU_MAIN_PAGE_SEARCH, filtrateLabelRecyclerViewBean.type, filtrateLabelRecyclerViewBean.value
                                    ?: "", filtrateLabelRecyclerViewBean.showLabel ?: "")
                        }
                    }
                }
            } else {
                filtrateLabelRecyclerViewAdapter?.replaceData(data)
            }
        }

    }

    fun getAd(data: List<PosterBean>?) {
        // With no posters, both the banner container and its divider line are hidden.
        if (data.isNullOrEmpty()) {
            luntan_ad_sdv.visibility = View.GONE
            luntan_ad_sdv_line.visibility = View.GONE
        } else {
            luntan_ad_sdv.visibility = View.VISIBLE
            luntan_ad_sdv_line.visibility = View.VISIBLE
            // The list is copied into a mutable list because that is the type adapterBannerData
            // accepts.
            posterBannerView.adapterBannerData(data.toMutableList())
        }
    }


    override fun getForumListTop3RV(): ForumListRV {
        return sq_item_fragment_forum_main_page_top3_list_rv
    }

    override fun getForumListRV(): ForumListRV {
        // The list is looked up on every call rather than cached, so this needs a live view.
        return requireView().findViewById<ForumListRV>(R.id.sq_item_fragment_forum_main_page_list_rv)
    }


    override fun getSmartRefreshLayout(): SmartRefreshLayout {
        return requireView().findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout)
    }

    override fun hasMoreDataStatu() {
        // Clears the no-more-data state on the refresh layout so the load-more footer can trigger
        // again.
        requireView().findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout).setNoMoreData(false)
    }

    override fun noMoreDataStatu() {
        // Marks the refresh layout as having no more data, which stops further load-more for this
        // list until hasMoreDataStatu is called.
        requireView().findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout).setNoMoreData(true)
    }

    fun addHeader() {
        val sq_item_fragment_forum_main_page_list_rv = requireView().findViewById<ForumListRV>(R.id.sq_item_fragment_forum_main_page_list_rv)
        // The main list's adapter is cast to TopicListAdapter, and it may be null before the
        // presenter sets it.
        val adapter = sq_item_fragment_forum_main_page_list_rv.adapter as TopicListAdapter?
        if (adapter != null) {
            // The headerLayoutCount check keeps repeated calls after each refresh from stacking
            // duplicate headers. A null adapter means nothing is added, and a later refresh tries
            // again.
            if (adapter.headerLayoutCount == 0) {
                adapter.addHeaderView(headerView)
            }
        }
    }

    /**
     * No loading indicator is shown; both loading hooks are empty.
     */
    override fun showLodding(){
    }

    override fun showToast(toastContent: String) {
        ToastUtils.showToast(context, toastContent)
    }

    override fun dismissLodding(){
    }

    /**
     * Returns the mContext value that this fragment inherits.
     */
    override fun mContext() = mContext


    /*
    * ======================================eventbus or other=======================================
    * */


    override fun onSkuChange() {
        // The safe call on view makes an sku change a no-op when no view exists. The event
        // handlers below use requireView, which throws in that case.
        view?.findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout)?.autoRefresh()
    }

    /**
     * Login reloads the whole page through the refresh listener.
     */
    @Subscribe
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent) {
        requireView().findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout)?.autoRefresh()
    }

    /**
     * The logout event also goes to a method named onLoginSuccess and also triggers a reload.
     */
    @Subscribe
    fun onLoginSuccess(outLoginSuccessEvent: OutLoginSuccessEvent) {
        requireView().findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout)?.autoRefresh()
    }

    @Subscribe
    internal fun onSkuChange(skuChangeEvent: SkuChangeEvent) {
        onSkuChange()
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
        // The no-network placeholder offers a retry that clears it and restarts the refresh.
        showEmpty(BaseSubstituteEnum.noNet) {
            dismissEmpty()
            requireView().findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout)?.autoRefresh()
        }
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        val adapter = sq_item_fragment_forum_main_page_top3_list_rv.adapter
        // A placeholder appears only when the top-three list has no adapter or no items. If it
        // already shows topics, the error leaves the current content as it is.
        if (adapter!=null&&adapter.itemCount>0){
        }else{
            showEmpty(BaseSubstituteEnum.loadingFail) {
                dismissEmpty()
                requireView().findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout)?.autoRefresh()
            }
        }

    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
        val adapter = sq_item_fragment_forum_main_page_top3_list_rv.adapter
        if (adapter!=null&&adapter.itemCount>0){
        }else{
            // The empty-data placeholder is shown without a retry action, unlike the failure
            // placeholders.
            showEmpty(BaseSubstituteEnum.dataEmpty)
        }

    }

    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        // Same rule as the wrong-state case: content already in the top-three list suppresses the
        // loading-failure placeholder and its retry.
        val adapter = sq_item_fragment_forum_main_page_top3_list_rv.adapter
        if (adapter!=null&&adapter.itemCount>0){
        }else{
            showEmpty(BaseSubstituteEnum.loadingFail) {
                dismissEmpty()
                requireView().findViewById<SmartRefreshLayout>(R.id.sq_item_fragment_forum_home_page_refresh_layout)?.autoRefresh()
            }
        }

    }

}
