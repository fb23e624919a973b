/*
 * Shows a paged list of wrong-answer questions in random order, loaded through a view model shared
 * with the host activity. requestData stores the page number in ListLiveDataManager and asks the
 * view model for a page. requestRandomLivaData then replaces or appends the titles and sets the
 * footer, empty view or error view. Scrolling to the end loads the next page, and a failed later
 * page steps pageNum back so the footer click can retry it. Tapping a row publishes the loaded
 * list through ListLiveDataManager before opening the answer screen, and a list sent back for the
 * list receiver replaces the rows and page number here.
 */
package com.evdanix.qbank.ui.wrongset.fragment

import android.content.Context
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

class QbankRandomWrongListFragment : QbankBaseFragment() {


    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_wrong_newset
    }

    /**
     * 错题本
     */
    private lateinit var qbankWrongViewModel: QbankWrongTopicSetViewModel

    override fun initViewModel(): QbankBaseViewModel {

        // The view model is scoped to the host activity, so this fragment shares the instance and
        // its LiveData with the activity; activity must be attached here or the !! throws.
        qbankWrongViewModel = ViewModelProviders.of(activity!!).get(QbankWrongTopicSetViewModel::class.java)
        /**
         * 随机列表数据
         */
        qbankWrongViewModel.qbankWrongRandomLivaData.observe(this, requestRandomLivaData)
        /**
         * 一键删除全部
         */
        qbankWrongViewModel.qbankWrongTopicSetAllCloseLiveData.observe(this, closeAllLiveData)
        // The one, two and three close results are handled the same way: on success the list is
        // cleared and reloaded from page one.
        qbankWrongViewModel.qbankWrongTopicSetOneCloseLiveData.observe(this, closeOneLiveData)
        qbankWrongViewModel.qbankWrongTopicSetTwoCloseLiveData.observe(this, closeTwoLiveData)
        qbankWrongViewModel.qbankWrongTopicSetThreeCloseLiveData.observe(this, closeThreeLiveData)
        return qbankWrongViewModel
    }
    override fun initView(view: View) {
        newsetRv = view.findViewById(R.id.qbank_wrong_newset_rv)
        newsetRv.layoutManager = LinearLayoutManager(activity)
        data = ArrayList()
       // data is handed to the adapter here and afterwards only changed in place, never
       // reassigned; every change is followed by a notify on rvAdapter, the adapter the
       // RecyclerView actually uses.
       adapter = QbankWrongNewsetAdapter(data, -100, clickListener)
        rvAdapter = QbankWrongNewsetRecyclerViewAdapter(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        newsetRv.adapter = rvAdapter
        notData = view.findViewById(R.id.qbank_not_data_wrong_set)
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)
        backView = view.findViewById(R.id.qbank_fragment_back_view)
        retry = view.findViewById(R.id.qbank_status_retry)
        // The first load uses pageNum as it stands, which is 1 unless something changed it
        // earlier.
        requestData()
    }

    lateinit var newsetRv: RecyclerView
    lateinit var adapter: QbankWrongNewsetAdapter
    lateinit var rvAdapter: QbankWrongNewsetRecyclerViewAdapter

    //请求数据列表
    lateinit var data: ArrayList<TitleEntity>

    /**
     * 数据为空
     */
    lateinit var notData: View

    /**
     * 网络错误
     */
    lateinit var netError: View
    /**
     * 背景
     */
    lateinit var backView: View

    /**
     * 重试
     */
    lateinit var retry: TextView
    override fun getEmptyDataLayout(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    /**
     * Reads type, mId and info from the activity's extras; missing keys keep the defaults (type 0,
     * mId from AppInfo.subjectId), and an exception is printed and leaves any field not yet
     * assigned at its default.
     */
    override fun initBeforeView(savedInstanceState: Bundle?) {
        try {
            val intent = activity!!.intent
            val bundle = intent.extras
            if (bundle != null) {
                type = bundle.getInt("type", 0)
                mId = bundle.getLong("mId", AppInfo.subjectId.toLong())
                if (bundle.getSerializable("info") != null) {
                    info = bundle.getSerializable("info") as HashMap<String, Any>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The shared holder is reset before observing, and backDataLivaData only reacts to values
        // marked for the list receiver.
        ListLiveDataManager.getInstance().resetData()
        ListLiveDataManager.getInstance().mListLiveData.observe(this, backDataLivaData)
    }

    override fun initListener() {
        //重试
        retry.setOnClickListener {
            if (NetworkUtils.isConnected()) {
                netError.visibility = View.GONE
                backView.visibility = View.GONE
                requestData()
            } else {
                netError.visibility = View.VISIBLE
                backView.visibility = View.VISIBLE
            }
        }
        //滑动监听
        newsetRv.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadNextPage(view: View) {
                super.onLoadNextPage(view)
                //得到当前界面的状态
                val state = RecyclerViewStateUtils.getFooterState(newsetRv)
                // Prevents a second request while a page is loading and stops paging once the end
                // footer is shown.
                if (state === QbankWrongLoadingFooter.State.Loading || state === QbankWrongLoadingFooter.State.TheEnd) return
                if (NetworkUtils.isConnected()) {
                    // The next page is requested only when the list already holds at least
                    // pageSize rows; for example, a first page of 7 titles never triggers a scroll
                    // load.
                    if (data.size >= pageSize) {
                        //设置RecyclerView状态
                        RecyclerViewStateUtils.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.State.Loading, null)
                        // pageNum is advanced before the request so requestData records and
                        // fetches the next page; if that page fails, requestRandomLivaData steps
                        // it back.
                        pageNum++
                        requestData()
                    }
                } else {
                    //设置RecyclerView状态
                    RecyclerViewStateUtils.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.State.NetWorkError, mFooterClick)
                }
            }
        })
    }

    /**
     * 底部点击事件
     */
    var mFooterClick: View.OnClickListener = View.OnClickListener {
        // Does nothing while offline, so the error footer stays and can be tapped again.
        if (NetworkUtils.isConnected()) {
            //设置RecyclerView状态
            RecyclerViewStateUtils.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.State.Loading, null)
            // Advances to the page that was not loaded, since pageNum stays on the last loaded
            // page when a request fails or is never sent.
            pageNum++
            requestData()
        }
    }
    /**
     * The last response received, from a page load or from a list sent back; its titleCount is
     * published along with the rows when a row is tapped.
     */
    lateinit var entity: WrongTopicNewsetEntity
    private val clickListener = object : PositionClickListener {
        override fun onClick(position: Int) {
            // The receiver is switched to the answer side before the value is set, so this
            // fragment's own backDataLivaData ignores the list it publishes.
            ListLiveDataManager.getInstance().mReceiver = ListLiveDataManager.RECEIVER_ANSWER
            ListLiveDataManager.getInstance().mListLiveData.value = WrongTopicNewsetEntity(entity.titleCount, data)
            if (data.isNotEmpty()) {
                // Opens the answer screen at the tapped row's title id, with mId as a string and
                // the same type and info this screen was started with.
                QbankSkipApi(activity as Context, -100, -1).setId(mId.toString() + "").setClassInfo(info).setType(type)
                        .setSyncData(true).setCurrentTitleId(data[position].titleId).goToAnswer()
            }
        }
    }
    /**
     * 回传的列表数据
     */
    private val backDataLivaData = object : Observer<WrongTopicNewsetEntity?> {
        override fun onChanged(wrongTopicNewsetEntity: WrongTopicNewsetEntity?) {
            // Replaces the rows with the returned titles and adopts the page number kept in the
            // manager, so the next scroll load continues after the pages already loaded.
            if (ListLiveDataManager.RECEIVER_LIST == ListLiveDataManager.getInstance().mReceiver) {
                data!!.clear()
                data!!.addAll(wrongTopicNewsetEntity!!.titles)
                entity = wrongTopicNewsetEntity
                pageNum = ListLiveDataManager.getInstance().mPageNum
                notifyDataSetChanged()
                // Scrolls toward the position equal to the title count, e.g. 20 for 20 titles.
                smoothMoveToPosition(newsetRv, wrongTopicNewsetEntity.titles.size)
            }
        }
    }

    /**
     * Page size is fixed at 10 and pages are numbered from 1.
     */
    val pageSize = 10
    var pageNum = 1
    var mId = AppInfo.subjectId.toLong()
    var type = 0
    var info: HashMap<String, Any> = HashMap()
    /**
     * 请求随机列表数据
     */
    fun requestData() {
        // The page number is kept in the shared manager before each request, so backDataLivaData
        // can read it back as mPageNum.
        ListLiveDataManager.getInstance().mPageNum = pageNum
        qbankWrongViewModel.getRandomData(mId,pageNum,pageSize,type,info)
    }
    override fun onResume() {
        super.onResume()
        // When the shared manager reports a change, the rows are dropped and loading restarts from
        // page one.
        if (ListLiveDataManager.getInstance().isChange) {
            data!!.clear()
            notifyDataSetChanged()
            pageNum = 1
            ListLiveDataManager.getInstance().mPageNum = pageNum
            requestData()
        }
    }
    /**
     * 通知改变数据
     */
    private fun notifyDataSetChanged() {
        rvAdapter!!.notifyDataSetChanged()
    }
    override fun initAfterView() {

    }

    /**
     * Picks one of three scroll paths by comparing the target with the visible range. For example,
     * with rows 5 to 12 visible and target 8, movePosition is 3 and the list scrolls by the fourth
     * child's top so that row lands at the top. A target before 5 or after 12 uses
     * smoothScrollToPosition.
     */
    private fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        val lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))
        if (position < firstItem) {
            //第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            //第二可能:跳转位置在第一个可见位置之后
            val movePosition = position - firstItem
            // Keeps getChildAt within the children that are currently laid out.
            if (movePosition >= 0 && movePosition < mRecyclerView.childCount) {
                val top = mRecyclerView.getChildAt(movePosition).top
                mRecyclerView.smoothScrollBy(0, top)
            }
        } else {
            //第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position)

        }
    }
    private val closeAllLiveData = object : Observer<String> {
        override fun onChanged(msg: String?) {
            // Compares the message with the success text; any other value, including null, shows
            // the failure toast.
            if (msg == "删除成功") {
                data.clear()
                // Any exception from the notify is printed and the empty state is still shown.
                try {
                    notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Unlike the other three results, deleting all shows the empty view without
                // requesting data again.
                newsetRv.visibility = View.GONE
                netError.visibility = View.GONE
                notData.visibility = View.VISIBLE
                backView.visibility = View.VISIBLE

            } else {
                showToast("删除失败")
            }
        }
    }
    private val closeOneLiveData = object : Observer<String> {
        override fun onChanged(msg: String?) {
            if (msg == "删除成功") {
                data.clear()
                notifyDataSetChanged()
                pageNum = 1
                requestData()
            } else {
                showToast("删除失败")
            }
        }
    }
    private val closeTwoLiveData = object : Observer<String> {
        override fun onChanged(msg: String?) {
            if (msg == "删除成功") {
                data.clear()
                notifyDataSetChanged()
                pageNum = 1
                requestData()
            } else {
                showToast("删除失败")
            }
        }
    }
    private val closeThreeLiveData = object : Observer<String> {
        override fun onChanged(msg: String?) {
            if (msg == "删除成功") {
                data.clear()
                notifyDataSetChanged()
                pageNum = 1
                requestData()
            } else {
                showToast("删除失败")
            }
        }
    }
    /**
     * 请求随机试题返回
     */
    private val requestRandomLivaData = object : Observer<WrongTopicNewsetEntity?> {
        override fun onChanged(wrongTopicNewsetEntity: WrongTopicNewsetEntity?) {
            // A null value is handled as a failed request.
            if (wrongTopicNewsetEntity == null) {
                // A failed later page shows a retry footer and steps pageNum back, so the footer
                // click's increment requests the same page again.
                if (pageNum > 1) {
                    netError.visibility = View.GONE
                    backView.visibility = View.GONE
                    RecyclerViewStateUtils.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.State.NetWorkError, mFooterClick)
                    pageNum--
                } else {
                    // A failed first page shows the full-screen error with its retry button and
                    // tells the activity there is no data.
                    netError.visibility = View.VISIBLE
                    backView.visibility = View.VISIBLE
                    (activity as QbankWrongTopicSetActivity).emptyData()

                }
            } else if (wrongTopicNewsetEntity.titles.size == 0) {
                // An empty later page shows the end footer, which blocks further scroll loads; an
                // empty first page shows the empty view.
                if (pageNum > 1) {
                    notData.visibility = View.GONE
                    backView.visibility = View.GONE
                    RecyclerViewStateUtils.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.State.TheEnd, null)
                } else {
                    notData.visibility = View.VISIBLE
                    backView.visibility = View.VISIBLE
                    (activity as QbankWrongTopicSetActivity).emptyData()
                }
            } else {
                // A first page shows the list, hides the empty view and clears the old rows before
                // the new ones are added.
                if (pageNum == 1) {
                    newsetRv.visibility = View.VISIBLE
                    notData.visibility = View.GONE
                    backView.visibility = View.GONE
                    (activity as QbankWrongTopicSetActivity).refreshView()
                    data!!.clear()
                }
                // Later pages are appended; a first page replaces the list, so a page replayed by
                // the view model before it is not kept twice.
                data!!.addAll(wrongTopicNewsetEntity.titles)
                entity = wrongTopicNewsetEntity
                rvAdapter!!.notifyDataSetChanged()
                // Resetting the footer to Normal lets the scroll listener request the next page
                // again.
                RecyclerViewStateUtils.setFooterState(newsetRv, QbankWrongLoadingFooter.State.Normal)
            }
        }
    }
}
