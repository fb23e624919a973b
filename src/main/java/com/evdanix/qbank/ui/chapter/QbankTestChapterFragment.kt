/*
 * Shows a subject's chapters in a RecyclerView, loading the top level from the view model with
 * type 1 and a chosen chapter's second level with type 2. initViewModel attaches two observers and
 * asks for the top level. The first observer builds the adapter or falls back to an empty or error
 * state. An item click stores its id and asks for the second level, which the second observer
 * passes into the current adapter. onResume repeats the second-level request for the stored id.
 */
package com.evdanix.qbank.ui.chapter

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.chapter.QbankChapterOneAdapter
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.chapter.TestChapterEntity
import com.evdanix.qbank.listener.ItemPositionClickListener
import com.evdanix.qbank.listener.QbankHomeNotDataListener
import com.evdanix.qbank.ui.chapter.viewmodel.QbankTestChapterViewModel

/**
 * 章节
 */
class QbankTestChapterFragment : QbankBaseFragment() {

    lateinit var oneAdapter: QbankChapterOneAdapter

    lateinit var qbankTestChapterViewModel:QbankTestChapterViewModel
    /**
     * Holds the id of the last clicked item; it stays 0 until a click, so onResume asks for the
     * second level with id 0 before then.
     */
    var twoId = 0L
    /**
     * Set from the "showTitle" argument. When true, an empty or failed load only hides chapterCl
     * and notifies homeNotDataListener, without switching the view model to its empty or error
     * view.
     */
    var isPage=true

    private lateinit var rv: RecyclerView
    /**
     * A null list is treated as a failed request and an empty list as no data; only a non-empty
     * list shows the content.
     */
    private val requestLiveData = object : Observer<ArrayList<TestChapterEntity>?> {
        override fun onChanged(list: ArrayList<TestChapterEntity>?) {
            if (list != null) {
                if (list.size == 0) {
                    homeNotDataListener?.noData()
                    if(!isPage){
                        qbankTestChapterViewModel.showEmptyView()
                    }
                    chapterCl.visibility= View.GONE
                } else {
                    qbankTestChapterViewModel.showContentView()
                    chapterCl.visibility= View.VISIBLE
                    // A new adapter is built on every non-empty result and replaces the old one,
                    // so later second-level data goes to this latest instance.
                    oneAdapter = QbankChapterOneAdapter(list, clickListener,modelVipState,fragmentManager)
                    rv.adapter = oneAdapter
                }
            } else {
                homeNotDataListener?.noData()
                if(!isPage){
                    qbankTestChapterViewModel.showNetErrorView()
                }
                chapterCl.visibility= View.GONE
            }
        }
    }
    lateinit var chapterCl:ConstraintLayout
    var clickListener = object : ItemPositionClickListener {
        override fun OneItemClick(twoId: Long, position: Int) {
            this@QbankTestChapterFragment.twoId = twoId
            // Type 2 with the clicked id asks for that item's second level, which arrives through
            // requestTwoLiveData rather than requestLiveData.
            qbankTestChapterViewModel.requestData(AppInfo.subjectId, twoId, 2)

        }


    }
    lateinit var qbank_gv_vip: ImageView
    var homeNotDataListener: QbankHomeNotDataListener? = null
    var modelVipState :Boolean = false
    lateinit var ll_chapter_layout: LinearLayout
    private val requestTwoLiveData = object : Observer<ArrayList<TestChapterEntity>?> {
        override fun onChanged(list: ArrayList<TestChapterEntity>?) {
            try {
                // Only the first entry's paperList is used. A null or empty list, or an adapter
                // not yet built, throws here and is caught, leaving the adapter unchanged.
                oneAdapter.setTwoData(list!![0].paperList)
                oneAdapter.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //每个页面都有自己的一个ViewModel
    override fun initViewModel(): QbankBaseViewModel {
        qbankTestChapterViewModel = ViewModelProviders.of(this).get(QbankTestChapterViewModel::class.java)
        //View层监听ViewModel中的数据变化
        qbankTestChapterViewModel.qbankRequestLivaData.observe(this, requestLiveData)
        qbankTestChapterViewModel.qbankRequestTwoLivaData.observe(this, requestTwoLiveData)
        // The first load asks for the top level of AppInfo.subjectId with id 0 and type 1.
        qbankTestChapterViewModel.requestData(AppInfo.subjectId, 0, 1)
        return qbankTestChapterViewModel
    }

    /**
     * This creates a separate fragment carrying the bundle; the receiving instance is not changed.
     */
    fun getInstance(bundle: Bundle): QbankTestChapterFragment {
        var qbankTestChapterFragment: QbankTestChapterFragment = QbankTestChapterFragment()
        qbankTestChapterFragment.arguments = bundle
        return qbankTestChapterFragment
    }

    override fun onRetry() {
        super.onRetry()
        // Retry repeats only the top-level request; the second level is reloaded by a click or
        // onResume.
        qbankTestChapterViewModel.requestData(AppInfo.subjectId, 0, 1)
    }


    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_list_chapter
    }

    override fun getEmptyDataLayout(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads the second level for twoId, so it refreshes after returning from
        // another screen.
        qbankTestChapterViewModel.requestData(AppInfo.subjectId, twoId, 2)
    }


    override fun initBeforeView(savedInstanceState: Bundle?) {
    }

    override fun initView(view: View) {
        ll_chapter_layout = view.findViewById(R.id.ll_chapter_layout)
        qbank_gv_vip = view.findViewById(R.id.qbank_gv_vip)

        try {
            if (arguments != null) {
                // A missing "flistener" is left null, and modelVipState is still read.
                homeNotDataListener = arguments!!.getParcelable<QbankHomeNotDataListener>("flistener") as? QbankHomeNotDataListener
                modelVipState = arguments!!.getBoolean("model_vip_state",false)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This is read outside the try block, so it defaults to true when arguments are null or
        // the key is absent.
        isPage = arguments?.getBoolean("showTitle", true)?:true

        if(isPage){
            ll_chapter_layout.visibility = View.VISIBLE
        }else{
            ll_chapter_layout.visibility = View.GONE
        }
        if (modelVipState) {
            qbank_gv_vip.visibility = View.VISIBLE
        }else{
            qbank_gv_vip.visibility = View.GONE
        }
            rv = view.findViewById(R.id.qbank_fragment_list_chapter_rv)
            chapterCl=view.findViewById(R.id.qbank_fragment_list_chapter_cl)

            rv.layoutManager = LinearLayoutManager(activity)
        statusManager.setTransY(150f)

    }

    override fun initListener() {
    }

    override fun initAfterView() {
    }
}
