/*
 * A Fragment that shows a paged list of question titles, ten per page, loaded through a view model
 * shared with the hosting activity. Each request goes through requestData, which stores pageNum in
 * the ListLiveDataManager singleton before asking the view model. Results come back on
 * requestNewestLivaData, which replaces or appends rows and switches between the list, the empty
 * and error views and the footer states. Tapping a row posts the loaded list to the singleton's
 * live data and opens the answer screen; a list posted back there with the list receiver is taken
 * over by backDataLivaData. initViewModel must run before requestData, and initView must run
 * before any result arrives, because both use lateinit fields.
 */
package com.evdanix.qbank.ui.wrongset.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.wrongset.QbankWrongNewsetAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongNewsetRecyclerViewAdapter
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.api.QbankSkipApi
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.bean.livedata.ListLiveDataManager
import com.evdanix.qbank.listener.EndlessRecyclerOnScrollListener
import com.evdanix.qbank.listener.PositionClickListener
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter
import com.evdanix.qbank.ui.wrongset.viewmodel.QbankWrongTopicSetViewModel
import com.evdanix.qbank.utils.RecyclerViewStateUtils

/**
 * 错题集最新  列表
 */
class QbankNewsetWrongListFragment : QbankBaseFragment() {
    /**
     * Besides the page size, this is the threshold for loading more: the next page is requested
     * only when data holds at least this many rows.
     */
    val pageSize: Int = 10  //列表页大小
    /**
     * Page 1 is special: it replaces the list, and failures or empty results on it show
     * full-screen views instead of footer states.
     */
    var pageNum: Int = 1    //列表页
    lateinit var rvAdapter: QbankWrongNewsetRecyclerViewAdapter
    lateinit var newsetRv: androidx.recyclerview.widget.RecyclerView
    lateinit var notData: View
    lateinit var netError: View
    lateinit var adapter: QbankWrongNewsetAdapter
    lateinit var data: ArrayList<TitleEntity>
    var type: Int = 0
    lateinit var backView: View

    /**
     * Defaults to the subject id and may be replaced from the intent extras. It is sent with every
     * request and passed as a string to the answer screen.
     */
    var mId: Long = AppInfo.subjectId
    /**
     * Forwarded unchanged to both the list request and the answer screen.
     */
    var info = HashMap<String, Any>()
    private lateinit var qbankWrongViewModel: QbankWrongTopicSetViewModel
    lateinit var entity: WrongTopicNewsetEntity
    lateinit var retry: TextView
    override fun getLayoutId(): Int = R.layout.nqbank_fragment_wrong_newset

    override fun initViewModel(): QbankBaseViewModel {
        // The view model is scoped to the activity, so it is shared with it, while every observer
        // here follows this fragment's lifecycle. The activity must already be attached.
        qbankWrongViewModel = ViewModelProviders.of(activity!!).get(QbankWrongTopicSetViewModel::class.java)
        qbankWrongViewModel.qbankWrongNewsetLivaData.observe(this, requestNewestLivaData)
        qbankWrongViewModel.qbankWrongTopicSetAllCloseLiveData.observe(this, closeAllLiveData)
        qbankWrongViewModel.qbankWrongTopicSetOneCloseLiveData.observe(this, closeOneLiveData)
        qbankWrongViewModel.qbankWrongTopicSetTwoCloseLiveData.observe(this, closeTwoLiveData)
        qbankWrongViewModel.qbankWrongTopicSetThreeCloseLiveData.observe(this, closeThreeLiveData)
        return qbankWrongViewModel
    }

    /**
     * Acts only when mReceiver is RECEIVER_LIST, so the value this fragment posts on a row click,
     * with the receiver set to RECEIVER_ANSWER, is ignored. It takes over the posted list and the
     * page number, then scrolls to index titles.size; for example, 23 titles give a target of 23.
     */
    private var backDataLivaData = Observer<WrongTopicNewsetEntity?> {
        if (ListLiveDataManager.RECEIVER_LIST == (ListLiveDataManager.getInstance().mReceiver)) {
            data.clear()
            // A null value posted while the receiver is RECEIVER_LIST throws here.
            data.addAll(it!!.titles)
            entity = it
            pageNum = ListLiveDataManager.getInstance().mPageNum
            rvAdapter.notifyDataSetChanged()
            smoothMoveToPosition(newsetRv, it.titles.size)
        }
    }

    /**
     *  列表请求回来的数据
     */
    private var requestNewestLivaData = Observer<WrongTopicNewsetEntity?> {
        // A null value means the request failed, an empty titles list means there is nothing to
        // show, and anything else carries rows. In each case pageNum > 1 picks footer handling
        // over full-screen views.
        when {
            it == null -> {
                // A later page that fails keeps the rows already shown and offers a footer retry
                // wired to mFooterClick.
                if (pageNum > 1) {
                    netError.visibility = View.GONE
                    backView.visibility = View.GONE
                    RecyclerViewStateUtils.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.State.NetWorkError, mFooterClick)
                    pageNum--
                } else {
                    // A first page that fails shows the error view with its retry button and tells
                    // the activity through emptyData.
                    netError.visibility = View.VISIBLE
                    backView.visibility = View.VISIBLE
                    (activity as QbankWrongTopicSetActivity).emptyData()
                }
            }
            it.titles.size == 0 -> {
                if (pageNum > 1) {
                    notData.visibility = View.GONE
                    backView.visibility = View.GONE
                    // The TheEnd footer is the state onLoadNextPage checks to stop asking for
                    // further pages.
                    RecyclerViewStateUtils.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.State.TheEnd, null)
                } else {
                    notData.visibility = View.VISIBLE
                    backView.visibility = View.VISIBLE
                    (activity as QbankWrongTopicSetActivity).emptyData()
                }
            }
            else -> {
                if (pageNum == 1) {
                    // The list is made visible again because a delete-all or an error may have
                    // hidden it.
                    newsetRv.visibility = View.VISIBLE
                    notData.visibility = View.GONE
                    backView.visibility = View.GONE
                    (activity as QbankWrongTopicSetActivity).refreshView()
                    data.clear()
                }
                // Later pages are appended; a first page replaces the list, so a page replayed by
                // the view model before it is not kept twice.
                data.addAll(it.titles)
                entity = it
                rvAdapter.notifyDataSetChanged()
                // The Normal footer lets onLoadNextPage request again, since it returns early
                // while the footer is Loading.
                RecyclerViewStateUtils.setFooterState(newsetRv, QbankWrongLoadingFooter.State.Normal)
            }
        }
    }
    /**
     * 全部删除按钮的请求返回数据
     */
    private var closeAllLiveData = Observer<String> {
        // Success is recognised only by an exact match with this message; any other string shows
        // the failure toast.
        if (it == "删除成功") {
            data.clear()
            // If the adapter notification throws, the exception is printed and the views still
            // switch to the empty state.
            try {
                rvAdapter.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Delete-all sends no new request; it only swaps the list for the empty view.
            newsetRv.visibility = View.GONE
            netError.visibility = View.GONE
            notData.visibility = View.VISIBLE
            backView.visibility = View.VISIBLE
        } else {
            showToast("删除失败")
        }
    }

    /**
     * 删除请求接口返回，成功后重新加载第一页
     */
    private var closeOneLiveData = Observer<String> {
        // The rows are cleared and redrawn before the refetch, so the list stays empty until the
        // first-page branch of requestNewestLivaData fills it again.
        if (it == "删除成功") {
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            requestData()
        } else {
            showToast("删除失败")
        }
    }
    /**
     * 删除请求接口返回，成功后重新加载第一页
     */
    private var closeTwoLiveData = Observer<String> {
        // Behaves exactly like closeOneLiveData.
        if (it == "删除成功") {
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            requestData()
        } else {
            showToast("删除失败")
        }
    }
    /**
     * 删除请求接口返回，成功后重新加载第一页
     */
    private var closeThreeLiveData = Observer<String> {
        // Behaves exactly like closeOneLiveData.
        if (it == "删除成功") {
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            requestData()
        } else {
            showToast("删除失败")
        }
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
        try {
            // Any exception, such as a failed cast of info, is printed and the fields keep their
            // values.
            val bundle = activity!!.intent.extras
            if (bundle != null) {
                type = bundle.getInt("type", 0)
                mId = bundle.getLong("mId", AppInfo.subjectId)
                if (bundle.getSerializable("info") != null) {
                    // This is an unchecked cast; a value of another type throws
                    // ClassCastException, which the catch above handles.
                    info = bundle.getSerializable("info") as HashMap<String, Any>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The reset is done before the observer is attached, so any current value delivered on
        // observe reaches backDataLivaData only after the reset.
        ListLiveDataManager.getInstance().resetData()
        ListLiveDataManager.getInstance().mListLiveData.observe(this, backDataLivaData)
    }

    override fun getEmptyDataLayout(): Int = R.layout.nqbank_fragment_not_title

    override fun initView(view: View) {
        newsetRv = view.findViewById(R.id.qbank_wrong_newset_rv) as androidx.recyclerview.widget.RecyclerView
        newsetRv.layoutManager = LinearLayoutManager(activity)
        // data is created here, and the observers and the click listener all work on this same
        // list instance.
        data = ArrayList()
        adapter = QbankWrongNewsetAdapter(data, -100, clickListener)
        rvAdapter = QbankWrongNewsetRecyclerViewAdapter(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        newsetRv.adapter = rvAdapter
        notData = view.findViewById(R.id.qbank_not_data_wrong_set)
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)
        backView = view.findViewById(R.id.qbank_fragment_back_view)
        retry = view.findViewById(R.id.qbank_status_retry)
        // The first page is requested as soon as the views are bound.
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // When the shared flag is set, the list is rebuilt from page 1 each time the fragment
        // resumes.
        if (ListLiveDataManager.getInstance().isChange) {
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            ListLiveDataManager.getInstance().mPageNum = pageNum
            requestData()
        }
    }

    override fun initListener() {
        retry.setOnClickListener {
            // A request is sent only while online; otherwise the error view stays on screen.
            if (NetworkUtils.isConnected()) {
                netError.visibility = View.GONE
                backView.visibility = View.GONE
                requestData()
            } else {
                netError.visibility = View.VISIBLE
                backView.visibility = View.VISIBLE
            }
        }
        newsetRv.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadNextPage(view: View) {
                super.onLoadNextPage(view)
                val state = RecyclerViewStateUtils.getFooterState(newsetRv)

                // This guard blocks duplicate requests while one is in flight and stops paging
                // after TheEnd.
                if (state === QbankWrongLoadingFooter.State.Loading || state === QbankWrongLoadingFooter.State.TheEnd) {
                    return
                } else {
                    if (!NetworkUtils.isConnected()) {
                        //loading view
                        RecyclerViewStateUtils.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.State.NetWorkError, mFooterClick)
                        return
                    }

                    //loading more
                    if (data.size >= pageSize) {
                        // For example, a first page of 7 rows never triggers page 2.
                        RecyclerViewStateUtils.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.State.Loading, null)

                        // pageNum is advanced before the request. A failure steps it back, so the
                        // footer retry, which advances it again, asks for that same page.
                        pageNum++

                        requestData() // loading more
                    }
                }
            }
        })
    }

    /**
     * 条目点击事件
     */
    private var clickListener = object : PositionClickListener {
        override fun onClick(position: Int) {
            // The receiver is set before posting so that backDataLivaData in this fragment ignores
            // the value.
            ListLiveDataManager.getInstance().mReceiver = (ListLiveDataManager.RECEIVER_ANSWER)
            val key = entity.titleCount
            val titles = data
            // titles refers to the same list as data, not a copy, so later clears in this fragment
            // also change the posted value.
            val entity1 = WrongTopicNewsetEntity(key, titles)
            ListLiveDataManager.getInstance().mListLiveData.value = entity1
            if (data.isNotEmpty()) {
                // Opens the answer screen at the tapped row's titleId. Nothing opens when the list
                // is empty.
                QbankSkipApi(activity!!, -100, -1).setId(mId.toString()).setClassInfo(info).setType(type).setSyncData(true).setCurrentTitleId(data[position].titleId).goToAnswer()
            }
        }
    }

    fun requestData() {
        // The page number is mirrored into the singleton so backDataLivaData can restore it when a
        // list is posted back.
        ListLiveDataManager.getInstance().mPageNum = pageNum
        qbankWrongViewModel.getNewsetData(mId, pageNum, pageSize, type, info)
    }

    private fun notifyDataSetChanged() {
        rvAdapter.notifyDataSetChanged()
    }

    /*
     * 滑动到指定位置
     */
    private fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        // 第一个可见位置
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        // 最后一个可见位置
        val lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))

        // For example, with rows 4 to 9 visible: position 2 scrolls up to it, position 7 gives
        // movePosition 3 and scrolls by that child's top so it lines up at the top, and position
        // 12 scrolls down to it.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            val movePosition = position - firstItem
            // The index is checked against childCount before getChildAt is used.
            if (movePosition >= 0 && movePosition < mRecyclerView.childCount) {
                val top = mRecyclerView.getChildAt(movePosition).top
                mRecyclerView.smoothScrollBy(0, top)
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position)
        }
    }

    /**
     * No work is needed after the views are set up.
     */
    override fun initAfterView() {

    }

    /**
     * 点击底部重新加载更多
     */
    var mFooterClick = View.OnClickListener {
        // The retry advances to the page that was not loaded, since pageNum stays on the last
        // loaded page when a request fails or is never sent; it does nothing while offline.
        if (NetworkUtils.isConnected()) {
            RecyclerViewStateUtils.showFooter(activity, newsetRv,
                    pageSize, QbankWrongLoadingFooter.State.Loading, null)
            pageNum++
            requestData()
        }
    }
}
