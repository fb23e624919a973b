/*
 * Shows a paged list of collected question items and loads each page through a view model shared
 * with the host activity. initView creates the list and sends the first request; requestData needs
 * the view model that initViewModel sets. Each page arrives on requestNewestLivaData, which adds
 * it to the data list that the adapter reads. A singleton ListLiveDataManager carries the list and
 * page number to and from the answer screen. Results from four delete LiveData sources either
 * empty the view or reload from page one.
 */
package com.evdanix.qbank.ui.wrongset.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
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
import com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter
import com.evdanix.qbank.ui.wrongset.viewmodel.QbankWrongTopicSetViewModel
import com.evdanix.qbank.utils.RecyclerViewStateUtils

import java.util.HashMap

/**
 * 收藏试卷列表-fragment
 */
class QbankNewsetCollectListFragment :QbankBaseFragment(){

    /**
     * Read from the intent's "type" extra and stays 0 when absent; it is passed to both the
     * collect request and the answer screen.
     */
    var type = 0
    lateinit var adapter: QbankWrongNewsetAdapter
    private lateinit var qbankWrongViewModel: QbankWrongTopicSetViewModel
    /**
     * Serves as both the request size and the threshold in onLoadNextPage: a next page is
     * requested only once data holds at least this many rows.
     */
    val pageSize = 10//每页的数量
    /**
     * The 1-based page of the latest request, copied into ListLiveDataManager.mPageNum by
     * requestData.
     */
    var pageNum = 1//当前页
    /**
     * The adapter holds this same list, so every change here must be followed by
     * rvAdapter.notifyDataSetChanged.
     */
    lateinit var data:ArrayList<TitleEntity>//列表数据
    lateinit var newsetRv:RecyclerView//列表
    lateinit var rvAdapter:QbankWrongNewsetRecyclerViewAdapter
    lateinit var notData:View//无数据
    lateinit var netError: ConstraintLayout//网络异常
    lateinit var retry: TextView//重试
    /**
     * The last response that had titles; clickListener reads its titleCount, so it is set before
     * any row can be clicked.
     */
    lateinit var entity: WrongTopicNewsetEntity
    lateinit var backView: View
    var mId:Long = AppInfo.subjectId
    var info = HashMap<String,Any>()
    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_wrong_newset
    }

    override fun initViewModel(): QbankBaseViewModel {
        // Scoping to the activity gives this fragment the same view model instance as its
        // activity.
        qbankWrongViewModel = ViewModelProviders.of(activity!!).get(QbankWrongTopicSetViewModel::class.java)
        val vm = qbankWrongViewModel
        vm.qbankCollectNewsetLivaData.observe(this,requestNewestLivaData)
        vm.qbankCollectAllCloseLiveData.observe(this,closeAllLiveData)
        vm.qbankCollectOneCloseLiveData.observe(this,closeOneLiveData)
        vm.qbankCollectTwoCloseLiveData.observe(this,closeTwoLiveData)
        vm.qbankCollectThreeCloseLiveData.observe(this,closeThreeLiveData)
        return vm
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
        // If an extra has an unexpected type, the exception is printed and the defaults set above
        // stay in use.
        try {
            val extras = activity!!.intent.extras
            if (extras != null) {
                type = extras.getInt("type",0)
                mId = extras.getLong("mId", AppInfo.subjectId)
                if (null!=extras.getSerializable("info"))
                    info = extras.getSerializable("info") as HashMap<String,Any>
            }
        }catch (e:Exception) {
            e.printStackTrace()
        }
        ListLiveDataManager.getInstance().resetData()
        // backDataLivaData only reacts while the manager's receiver is RECEIVER_LIST.
        ListLiveDataManager.getInstance().mListLiveData.observe(this,backDataLivaData)
    }

    override fun onResume() {
        super.onResume()
        // Depends on initView having set data and rvAdapter. Old rows are cleared and shown as
        // gone before page 1 is requested again.
        if (ListLiveDataManager.getInstance().isChange) {
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            ListLiveDataManager.getInstance().mPageNum = pageNum
            requestData()
        }
    }

    override fun getEmptyDataLayout(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    override fun initView(view: View) {
        data = ArrayList<TitleEntity>()
        newsetRv = view.findViewById(R.id.qbank_wrong_newset_rv)
        newsetRv.layoutManager = LinearLayoutManager(activity)
        adapter = QbankWrongNewsetAdapter(data,-101,clickListener)
        // The wrapper is what RecyclerViewStateUtils adds the loading footer to.
        rvAdapter = QbankWrongNewsetRecyclerViewAdapter(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        newsetRv.adapter = rvAdapter
        notData = view.findViewById(R.id.qbank_not_data_wrong_set)
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)
        retry = view.findViewById(R.id.qbank_status_retry)
        backView = view.findViewById(R.id.qbank_fragment_back_view)
        // The response arrives later through requestNewestLivaData.
        requestData()
    }


    override fun initAfterView() {}

    override fun initListener() {
        retry.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Requests the current pageNum again. After a failed first page that is still page
                // 1.
                if (NetworkUtils.isConnected()) {
                  netError.visibility = View.GONE
                    backView.visibility = View.GONE
                    requestData()
                } else {
                    netError.visibility = View.VISIBLE
                    backView.visibility = View.VISIBLE
                }
            }
        })
        newsetRv.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadNextPage(view: View) {
                super.onLoadNextPage(view)
                val loadingFooter = RecyclerViewStateUtils.getFooterState(newsetRv)
                // Stops duplicate requests while a page is loading or after the end has been
                // reached.
                if (loadingFooter == QbankWrongLoadingFooter.State.Loading || loadingFooter == QbankWrongLoadingFooter.State.TheEnd) {
                    return
                }
                if (NetworkUtils.isConnected()) {
                    // data.size is the total loaded so far. A first page of 7 rows (fewer than 10)
                    // means there is nothing more to fetch. With 10 rows, pageNum becomes 2.
                    if (data.size >= pageSize) {
                        //加载中
                        RecyclerViewStateUtils.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.State.Loading, null)
                        // Incremented before the request. If the request fails,
                        // requestNewestLivaData lowers it again.
                        pageNum++
                        requestData()
                    }
                } else {
                    //加载错误
                    RecyclerViewStateUtils.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.State.NetWorkError, mFooterClick)
                }
            }
        })
    }
    /**
     * A null entity counts as a failed request, while a list with no titles counts as no data.
     */
    private val requestNewestLivaData = Observer<WrongTopicNewsetEntity?> { entity ->
        if (null == entity){
            // 如果数据为空则显示网络异常
            if (pageNum > 1){//如果不是第一页
                netError.visibility = View.GONE
                backView.visibility = View.GONE
                RecyclerViewStateUtils.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.State.NetWorkError, mFooterClick)
                // Example: loading page 3 fails, so pageNum goes back to 2, and tapping the footer
                // asks for page 3 again.
                pageNum--
            } else {//如果是第一页
                netError.visibility = View.VISIBLE
                backView.visibility = View.VISIBLE
                (activity as QbankCollectSetActivity).emptyData()
            }
        } else {
            // On a later page, an empty result means the list is complete. The TheEnd footer then
            // blocks further onLoadNextPage requests.
            if (entity.titles.size ==0){//如果数据为空
                if (pageNum>1) {
                    notData.visibility = View.GONE
                    backView.visibility = View.GONE
                    RecyclerViewStateUtils.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.State.TheEnd, null)
                } else {
                    notData.visibility = View.VISIBLE
                    backView.visibility = View.VISIBLE
                    (activity as QbankCollectSetActivity).emptyData()
                }
            } else {//有数据
                if (pageNum == 1) {
                    newsetRv.visibility = View.VISIBLE
                    notData.visibility = View.GONE
                    backView.visibility = View.GONE
                    (activity as QbankCollectSetActivity).refreshView()
                    // Clearing only on page 1 makes a reload replace the rows, while later pages
                    // are appended.
                    data.clear()
                }
                data.addAll(entity.titles)
                this.entity = entity
                rvAdapter?.notifyDataSetChanged()
                // Returning the footer to Normal lets onLoadNextPage fire again.
                RecyclerViewStateUtils.setFooterState(newsetRv, QbankWrongLoadingFooter.State.Normal)
            }
        }
    }

    /**
     * Replaces the list and pageNum with those posted to the shared manager, so paging continues
     * from the restored page. It expects a non-null entity.
     */
    private val backDataLivaData = Observer<WrongTopicNewsetEntity?> { entity  ->
        if (ListLiveDataManager.RECEIVER_LIST == ListLiveDataManager.getInstance().mReceiver) {
            data.clear()
            data.addAll(entity!!.titles)
            this.entity = entity
            pageNum = ListLiveDataManager.getInstance().mPageNum
            rvAdapter!!.notifyDataSetChanged()
            // Scrolls toward the end of the restored list, using the titles count as the target
            // position.
            smoothMoveToPosition(newsetRv, entity!!.titles.size)
        }
    }


    /**
     * Only the exact success message changes the view. Deleting everything hides the list and
     * shows the empty view without sending a new request.
     */
    private val closeAllLiveData = Observer<String> { s  ->
        if ("删除成功" == s) {
            data.clear()
            try {
                rvAdapter?.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            newsetRv.visibility = View.GONE
            netError.visibility = View.GONE
            notData.visibility = View.VISIBLE
            backView.visibility = View.VISIBLE
        } else {
            showToast("删除失败")
        }
    }

    /**
     * After a single delete, the list reloads from page 1 so positions and counts come from the
     * server again.
     */
    private val closeOneLiveData = Observer<String> { s ->
        if ("删除成功" == s) {
            data.clear()
            rvAdapter?.notifyDataSetChanged()
            pageNum = 1
            requestData()
        } else {
            showToast("删除失败")
        }
    }

    /**
     * Handled the same way as closeOneLiveData.
     */
    private val closeTwoLiveData = Observer<String> { s  ->
        if ("删除成功" == s) {
            data.clear()
            rvAdapter?.notifyDataSetChanged()
            pageNum = 1
            requestData()
        } else {
            showToast("删除失败")
        }
    }

    /**
     * Handled the same way as closeOneLiveData.
     */
    private val closeThreeLiveData = Observer<String> { s  ->
        if ("删除成功" == s) {
            data.clear()
            rvAdapter?.notifyDataSetChanged()
            pageNum = 1
            requestData()
        } else {
            showToast("删除失败")
        }
    }


    /**
     * 按条目点击
     */
    private val clickListener = object : PositionClickListener {
        override fun onClick(position: Int) {
            // The receiver is switched to RECEIVER_ANSWER before the full loaded list and total
            // titleCount are posted, so backDataLivaData ignores this post. The answer screen then
            // opens at the clicked title.
            ListLiveDataManager.getInstance().mReceiver = ListLiveDataManager.RECEIVER_ANSWER
            ListLiveDataManager.getInstance().mListLiveData.setValue(WrongTopicNewsetEntity(entity.titleCount, data))
            QbankSkipApi(activity as Context, -101, -1)
                    .setId(mId.toString())
                    .setClassInfo(info)
                .setType(type)
                .setSyncData(true)
                    .setCurrentTitleId(data[position].titleId)
                    .goToAnswer()
        }
    }

    //-------------------------------------------------------逻辑事件------------------------------------------------------------------------------


    var mFooterClick: View.OnClickListener = object : View.OnClickListener {
        // Advances to the page that was not loaded, since pageNum stays on the last loaded page
        // when a request fails or is never sent.
        override fun onClick(v: View?) {
            if (NetworkUtils.isConnected()) {
                //加载中
                RecyclerViewStateUtils.showFooter(activity, newsetRv, pageSize, QbankWrongLoadingFooter.State.Loading, null)
                pageNum++
                requestData()
            }
        }
    }

    /**
     * Storing pageNum first keeps the shared manager in step with the page being requested.
     */
    fun requestData() {
        ListLiveDataManager.getInstance().mPageNum = pageNum
        qbankWrongViewModel.getCollectData(mId,pageNum, pageSize,type,info)
    }

    private fun notifyDataSetChanged() {
        rvAdapter?.notifyDataSetChanged()
    }

    /**
     * Case example: with rows 5–12 visible, position 8 gives movePosition 3, and scrolling by that
     * child's top puts row 8 at the top of the list. Positions outside the visible range use
     * smoothScrollToPosition, which only brings the row into view.
     */
    private fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        // 第一个可见位置
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        // 最后一个可见位置
        val lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))
        if (position < firstItem) {
            // 如果跳转位置firstItem 之前(滑动后不可见，习惯认为是向前滑)，则直接跳转
            mRecyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            // 跳转位置在firstItem 之后，lastItem 之前(滑动后可见，即向后滑)
            val movePosition = position - firstItem
            // Guards getChildAt against an index that does not map to an attached child.
            if (movePosition in 0 until mRecyclerView.childCount) {
                val top = mRecyclerView.getChildAt(movePosition).top
                mRecyclerView.smoothScrollBy(0, top)
            }
        } else {
            //最后的移动
            mRecyclerView.smoothScrollToPosition(position)
        }
    }
}
