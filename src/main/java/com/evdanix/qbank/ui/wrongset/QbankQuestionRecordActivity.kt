/*
 * Shows a paged list of answered-question records and keeps it in step with the view model. Each
 * request goes through the view model, and its result comes back through recordLiveData to
 * recordObserver. The observer either replaces or appends to data and then redraws the wrapped
 * list. The fields pageNum, isLoadMore and data are shared between the scroll listener,
 * pull-to-refresh, the footer retry, onResume and the observer. initViewModel has to run before
 * initBeforeView, because getRecordData reads the lateinit recordViewModel.
 */
package com.evdanix.qbank.ui.wrongset

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.QbankQuestionRecordAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongNewsetRecyclerViewAdapter
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.QuestionRecordEntity
import com.evdanix.qbank.listener.EndlessRecyclerOnScrollListener
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter
import com.evdanix.qbank.ui.wrongset.viewmodel.QbankQuestionRecordViewModel
import com.evdanix.qbank.utils.RecyclerViewStateUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.nqbank_activity_questionrecord.*

/**
 * des   :答题记录
 */
class QbankQuestionRecordActivity : QbankBaseActivity() {

    // Assigned in initViewModel, and any use before that throws on the lateinit access.
    lateinit var recordViewModel: QbankQuestionRecordViewModel
    lateinit var recordAdapter: QbankQuestionRecordAdapter
    // The RecyclerView is bound to this wrapper around recordAdapter, so the observer calls
    // notifyDataSetChanged on it after each new page.
    lateinit var recordPullAdapter: QbankWrongNewsetRecyclerViewAdapter
    // Holds every record loaded so far across pages. It is cleared on pull-to-refresh and when a
    // first-page result arrives.
    lateinit var data: ArrayList<QuestionRecordEntity>
    var pageSize = 10
    // A 1-based page index. It is raised before a load-more request and lowered again when that
    // page fails or comes back empty.
    var pageNum = 1
    // Tells the observer whether a result should be appended (true) or should replace the list
    // (false).
    var isLoadMore = false


    override fun getLayoutId(): Int = R.layout.nqbank_activity_questionrecord

    override fun initViewModel() : QbankBaseViewModel{
        recordViewModel = ViewModelProviders.of(this).get(QbankQuestionRecordViewModel::class.java)
        recordViewModel.recordLiveData.observe(this, recordObserver)
        return recordViewModel
    }

    override fun onRetry() {
        super.onRetry()
        if(NetworkUtils.isConnected()){
            getRecordData(true)
        }
    }

    override fun getEmptyDataLayout(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    // A null value is treated as a failed request, and an empty list as no further pages.
    var recordObserver: Observer<List<QuestionRecordEntity>?> = Observer {
        if(it == null){
            RecyclerViewStateUtils.showFooter(this,qbank_rv_recordlist,pageSize,QbankWrongLoadingFooter.State.NetWorkError,mFooterClick)
            // A failed load-more steps back to the last loaded page, so the next request asks for
            // the failed page again.
            if (isLoadMore && data.size > 0) {
                pageNum -= 1
            }
            if (!isLoadMore && data.size == 0) {
                recordViewModel.showEmptyView()
            }
        }else{
            if (it!!.size == 0) {
                RecyclerViewStateUtils.showFooter(this,qbank_rv_recordlist,pageSize,QbankWrongLoadingFooter.State.TheEnd,null)
                if (!isLoadMore && data.size == 0) {
                    recordViewModel.showEmptyView()
                }
                // Steps back past the empty page. For example, an empty page 3 leaves pageNum at
                // 2, and the TheEnd footer then stops further load-more requests.
                pageNum -= 1
            }else{
                // A first-page result replaces the old records instead of being appended to them.
                if (!isLoadMore) {
                    data.clear()
                }
                data!!.addAll(it)
                // When loading more, the whole accumulated list is passed, so after page 2 of 10
                // the adapter gets 20 items. On the first page, `it` holds the same items as data.
                if(isLoadMore){
                    recordAdapter.setNewData(data!!)
                }else{
                    recordAdapter.setNewData(it!!)
                }
                recordPullAdapter.notifyDataSetChanged()
                RecyclerViewStateUtils.setFooterState(qbank_rv_recordlist,QbankWrongLoadingFooter.State.Normal)
            }
        }
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
        data = ArrayList()
        recordAdapter = QbankQuestionRecordAdapter()
        recordPullAdapter = QbankWrongNewsetRecyclerViewAdapter(recordAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        // The first load shows the loading indicator. The later reloads in onResume do not.
        getRecordData(true)
    }

    override fun initView(view: View) {
        var layoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
        qbank_rv_recordlist.layoutManager = layoutManager
        qbank_rv_recordlist.adapter = recordPullAdapter
    }

    override fun initAfterView() {
    }

    override fun initListener() {

        qbank_rv_recordlist.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadNextPage(view: View) {
                super.onLoadNextPage(view)
                var state: QbankWrongLoadingFooter.State? = RecyclerViewStateUtils.getFooterState(qbank_rv_recordlist)
                // Skips the request while one is in flight or after the last page, so the same
                // page is not requested twice.
                if (state == QbankWrongLoadingFooter.State.Loading || state == QbankWrongLoadingFooter.State.TheEnd) {
                    return
                }

                if (NetworkUtils.isConnected()) {
                    // Asks for more only when at least one full page is held. With 7 records,
                    // which is fewer than pageSize, no next page is requested.
                    if (data.size >= pageSize) {
                        RecyclerViewStateUtils.showFooter(this@QbankQuestionRecordActivity,qbank_rv_recordlist,pageSize,QbankWrongLoadingFooter.State.Loading,null)
                        pageNum += 1
                        isLoadMore = true
                        requestData()
                    }
                } else {
                    RecyclerViewStateUtils.showFooter(this@QbankQuestionRecordActivity,qbank_rv_recordlist,pageSize,QbankWrongLoadingFooter.State.NetWorkError,mFooterClick)
                }
            }
        })

        qbank_srl_record.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Resets paging so that the result replaces the list. finishRefresh runs in
                // requestData right after the request is issued, without waiting for the result.
                pageNum = 1
                isLoadMore = false
                data.clear()
                requestData()
            }
        })

        qbank_fl_record_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        recordAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                var entity = recordAdapter.getItem(position)
                recordViewModel.jumpItemClick(baseContext,entity!!)
            }
        })

    }

    // A retry asks again for the page that failed, the one after the last loaded page.
    var mFooterClick: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            if (NetworkUtils.isConnected()) {
                RecyclerViewStateUtils.showFooter(this@QbankQuestionRecordActivity, qbank_rv_recordlist, pageSize, QbankWrongLoadingFooter.State.Loading, null)
                // The increment pairs with the observer's step back. If page 2 failed, pageNum
                // went from 2 to 1, and the retry raises it to 2 again. With no data, nothing was
                // stepped back, so pageNum stays as it is.
                if (data.size > 0) {
                    pageNum += 1
                }
                isLoadMore = true
                requestData()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (NetworkUtils.isConnected()) {
            // Reloads only when records are already shown. The first entry relies on the request
            // made in initBeforeView.
            if (data.size > 0) {
                if (qbank_rv_recordlist.visibility == View.GONE) {
                    qbank_rv_recordlist.visibility = View.VISIBLE
                }
                // Reloads page 1 only, so the observer clears data and any pages loaded beyond the
                // first are dropped.
                getRecordData(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        data.clear()
        System.gc()
    }

    //获取答题记录数据
    private fun getRecordData(isShowloading: Boolean) {
        // Resetting these means the observer treats the result as a fresh first page.
        isLoadMore = false
        pageNum = 1
        recordViewModel.getQuestionRecords(pageNum,pageSize,isShowloading)
    }


    //请求列表数据
    fun requestData() {
        // Uses whatever pageNum and isLoadMore the caller set just before, and shows no loading
        // indicator.
        recordViewModel.getQuestionRecords(pageNum,pageSize,false)
        qbank_srl_record.finishRefresh()
    }


}
