/*
 * Shows second-level chapter tests in a two-column grid. initBeforeView reads chapterId from the
 * intent, and initListener observes two LiveData on QbankTestChapterViewModel. initAfterView
 * attaches the adapter and requests data, and onResume requests again. qbankRequestTwoLivaData
 * fills the adapter, while a null value on qbankRequestLivaData attaches an empty view.
 */
package com.evdanix.qbank.ui.chapter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.chapter.QbankChapterTestLv2Adapter
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.ui.chapter.viewmodel.QbankTestChapterViewModel

import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class QbankLv2ChapterActivity : QbankBaseActivity() {
    private var chapterId:Long=0
    private var adapter:QbankChapterTestLv2Adapter?=null
    private var qbankRcChapterTestLev2:RecyclerView?=null
    private var  barBack: ImageView? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_qbank_lv2_chapter
    }
    lateinit var mViewModel: QbankTestChapterViewModel
    override fun initViewModel(): QbankBaseViewModel? {
        mViewModel = ViewModelProviders.of(this).get(QbankTestChapterViewModel::class.java)
        return mViewModel
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
        // Defaults to -1 when the extra is missing; the value is passed unchanged to requestData.
        chapterId = intent.getLongExtra("chapterId",-1L)
        adapter= QbankChapterTestLv2Adapter()
    }

    override fun initView(view: View?) {
        barBack = findViewById(R.id.bar_back)
        qbankRcChapterTestLev2 = findViewById(R.id.qbank_rc_chapter_test_lev2)
    }

    override fun initListener() {
        // throttleFirst keeps only the first click in each two-second window, so a double tap
        // triggers a single back navigation.
        RxView.clicks(barBack!!).throttleFirst(2L, TimeUnit.SECONDS).subscribe {
            onBackPressed()
        }
        mViewModel.run {
            qbankRequestTwoLivaData.observe(this@QbankLv2ChapterActivity, Observer {
                // Uses only the first element's paperList; the value must be non-null and hold at
                // least one element, or this line throws.
                adapter?.setNewData(it!![0]?.paperList)
            })
            qbankRequestLivaData.observe(this@QbankLv2ChapterActivity, Observer {
                // Only a null value attaches the empty view, placed in the RecyclerView's parent;
                // non-null values are ignored here.
                if (it==null){
                    adapter?.setEmptyView(R.layout.nqbank_list_empty_view,qbankRcChapterTestLev2?.parent as ViewGroup)
                }
            })
        }
    }
    override fun getEmptyDataLayout(): Int {
        return  R.layout.nqbank_fragment_not_title
    }

    override fun initAfterView() {
        // A span count of 2 lays the items out in two columns.
        qbankRcChapterTestLev2?.layoutManager=GridLayoutManager(this,2)
        qbankRcChapterTestLev2?.adapter=adapter
        mViewModel.requestData(AppInfo.subjectId,chapterId,2)
    }
    override fun onResume() {
        super.onResume()
        // Requests again each time the activity returns to the foreground, so the list is
        // refreshed from the view model.
        mViewModel.requestData(AppInfo.subjectId,chapterId,2)
    }
}
