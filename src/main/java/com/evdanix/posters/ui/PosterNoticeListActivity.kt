/*
 * Shows a paged list of important notices in a RecyclerView inside a SmartRefreshLayout. Each page
 * is fetched through PosterHelper on the io scheduler, and the results are handled on the main
 * thread. startPage is the only paging state: pull-to-refresh resets it to 1 and load-more adds 1
 * before initData runs. Every non-empty page goes to the adapter's submitList. All requests are
 * collected in one CompositeDisposable, which is disposed in onDestroy.
 */
package com.evdanix.posters.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.frame.AccountManager
import com.evdanix.frame.AppEnvironment
import com.evdanix.frame.FrameHelper
import com.evdanix.posters.R
import com.evdanix.posters.adapters.PosterNoticeListAdapter
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.net.PosterHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 重要通知列表
 */
class PosterNoticeListActivity : AppCompatActivity() {

    private lateinit var mAdapter: PosterNoticeListAdapter
    /**
     * Changed before each request and rolled back after an empty page, so it always names the last
     * page that was asked for.
     */
    private var startPage: Int = 1
    private var pageSize: Int = 20
    private val disposables = CompositeDisposable()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.poster_activity_notice_list)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.poster_web_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.poster_web_title).text = "重要通知"
        mAdapter = PosterNoticeListAdapter()
        findViewById<RecyclerView>(R.id.poster_rv_notice_list).apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        }
        findViewById<SmartRefreshLayout>(R.id.poster_notices_refresh).setOnRefreshListener {
            startPage = 1
            initData()
        }
        findViewById<SmartRefreshLayout>(R.id.poster_notices_refresh).setOnLoadMoreListener {
            startPage += 1
            initData()
        }
    }

    /**
     * The request passes displayArea, pageSize, the screen width as an Int, startPage and the
     * constant 1. The last value is 2 when AccountManager reports a login and 1 otherwise.
     */
    private fun initData(displayArea: String = "0") {
        val disposable = PosterHelper.makeRequest()
            .getPosterNotice(
                AppEnvironment.getAppId(),
                displayArea,
                pageSize,
                FrameHelper.getScreenWidth(this).toInt(),
                startPage,
                1,
                if (AccountManager.isLogin()) 2 else 1
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Both callbacks run finishRefresh() and finishLoadMore(), so both success and failure go through them.
                findViewById<SmartRefreshLayout>(R.id.poster_notices_refresh).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.poster_notices_refresh).finishLoadMore()
                // The cast is unchecked; the list is taken as the response's resInfo without
                // inspection.
                val list = it.resInfo as List<PosterBean>
                if (list.isNotEmpty()) {
                    // Every bean in a page is marked with position -2 before being shown.
                    list.forEach { bean ->
                        bean.position = -2
                    }
                    mAdapter.submitList(list)
                } else {
                    // An empty page undoes the load-more increment, so the next pull asks for the
                    // same page again; for example, an empty page 3 sets startPage back to 2. On
                    // page 1 nothing changes.
                    if (startPage > 1) startPage -= 1
                }
            }, {
                findViewById<SmartRefreshLayout>(R.id.poster_notices_refresh).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.poster_notices_refresh).finishLoadMore()
                it.printStackTrace()
            })
        // Each request, whether a refresh or a load-more, is added to the same container, so
        // onDestroy cancels any that are still running.
        disposables.add(disposable)
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
