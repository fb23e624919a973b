/*
 * Shows a paged list of papers for the current subject, filtered by a city chosen from a popup and
 * kept in the "qbank-setting" preferences under keys built from the subject id. Lifecycle hooks
 * set up state, UI events change the paging fields, and each change asks the view model for a
 * page. Three LiveData observers receive the results: one fills or patches the list, one fills the
 * city popup, and one switches the list area between shown and hidden. The fields pageNum,
 * isLoadmore and lastPosition are set before each request, and papersObserver reads them to decide
 * whether a response appends, replaces or patches one row.
 */
package com.evdanix.qbank.ui.list

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.evdanix.onlineconfig.api.OnlineConfig
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.list.QbankHistoryAndBetAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongNewsetRecyclerViewAdapter
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.list.PapersEntity
import com.evdanix.qbank.bean.list.TerrainEntity
import com.evdanix.qbank.listener.EndlessRecyclerOnScrollListener
import com.evdanix.qbank.ui.list.popup.QbankTerrainPop
import com.evdanix.qbank.ui.list.viewmodel.QbankHistoryAnBetViewModel
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter
import com.evdanix.qbank.utils.RecyclerViewStateUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.nqbank_activity_historyandbet.*

class QbankBetActivity :  QbankBaseActivity(){

        // Read from AppInfo.subjectId in initBeforeView; it forms the preference key prefix and is
        // passed to the popup and most list requests.
        var subId :Long = 0
        var cityName  :String ?=  null
        // Stays -1 when no city was ever saved, and that value is sent to the list request as is.
        var cityCode :Int  = 0
        // Tracks the arrow toggle for clickPull: the terrain click flips it and the popup's sure
        // click flips it back.
        var boo :Boolean  =false
        // 1-based page number of the last page requested; papersObserver lowers it when a page
        // comes back empty.
        var pageNum :Int = 1
        var pageSize :Int = 10
        // Set to true only before a next-page request, so papersObserver appends the result to
        // data instead of replacing the list.
        var isLoadmore  :Boolean  =false
        // When it is -1, responses are treated as whole pages; any value of 0 or more makes a
        // non-load-more response patch only that row.
        var lastPosition  :Int =-1
        // All papers loaded so far, in adapter order; the next-page check and the row patch both
        // index into it.
        lateinit var data  :ArrayList<PapersEntity.Papers>
        lateinit var  historyAndBetAdapter  : QbankHistoryAndBetAdapter
        // Wraps historyAndBetAdapter and is the adapter set on the RecyclerView, so papersObserver
        // refreshes through it after changing the inner adapter.
        lateinit var  historyPullAdapter  : QbankWrongNewsetRecyclerViewAdapter
        lateinit var  terrainPop  :  QbankTerrainPop
        override fun getLayoutId() : Int {
                return R.layout.nqbank_activity_historyandbet
        }
        lateinit var  historyBetViewMode  :  QbankHistoryAnBetViewModel

        // Has to run before initBeforeView, which calls historyBetViewMode; the observers are tied
        // to this activity's lifecycle, so they stop receiving updates once the activity is
        // destroyed.
        override fun initViewModel(): QbankBaseViewModel {
                 historyBetViewMode  = ViewModelProviders.of(this).get(QbankHistoryAnBetViewModel::class.java)
                historyBetViewMode.apply {
                        papersListLiveData.observe(this@QbankBetActivity,this@QbankBetActivity.papersObserver)
                        cityListLiveData.observe(this@QbankBetActivity,this@QbankBetActivity.terrainObserver)
                        //页面显示flag
                        viewShowLiveData.observe(this@QbankBetActivity,this@QbankBetActivity.viewShowObserver)
                }
                return historyBetViewMode
        }

        // Loads the saved city, builds both adapters, then asks for the city list and page 1 with
        // the loading view shown.
        override fun initBeforeView(savedInstanceState: Bundle?) {
                data = ArrayList()
                subId = AppInfo.subjectId
                // With subId 12 the keys are "12betterrain" and "12betterrainCode"; the
                // city-selection listener writes the same two keys.
                cityName =
                        SPUtils.getInstance("qbank-setting").getString("$subId" + "betterrain", baseContext.getString(R.string.qbank_list_terrain_default))
                cityCode =  SPUtils.getInstance("qbank-setting").getInt("$subId" + "betterrainCode", -1)

                historyAndBetAdapter = QbankHistoryAndBetAdapter()
                // The cast is needed because the wrapper takes a RecyclerView.Adapter of the base
                // ViewHolder type.
                historyPullAdapter =
                        QbankWrongNewsetRecyclerViewAdapter(historyAndBetAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
                // The same paper type 5 goes to the adapter, to every view-model request and to
                // the popup, so all of them must be changed together.
                historyAndBetAdapter.setPaperType(5)
                historyBetViewMode.getPapersCities(subId,5)
                getBetData(true)

        }

        override fun initView(view: View?) {

                // initListener uses terrainPop, so this must run before it.
                terrainPop = QbankTerrainPop(this@QbankBetActivity, subId,5)
        }

        override fun onResume() {
                super.onResume()
                if (NetworkUtils.isConnected()) {
                       // lastPosition is set only by an item click, so returning to this screen
                       // reloads the page holding that item only after an item was opened, and
                       // the clicked row shows changes made inside the paper.
                       if (lastPosition >=0){
                               if (qbank_srl_betandhistroy.visibility == View.GONE){
                                       qbank_srl_betandhistroy.visibility = View.VISIBLE
                               }
                               isLoadmore = false
                               // Re-requests the page that holds the clicked row: with
                               // lastPosition 23 and pageSize 10 this asks for page 23/10+1 = 3,
                               // which holds items 20–29.
                               historyBetViewMode.getPapersList(subId,5,cityCode,pageSize,lastPosition/pageSize+1,false)
                       }
                }
        }
        // Loads pageNum as a fresh page (not appended); only the first load shows the loading
        // view.
        private fun getBetData(isShowloading : Boolean){
                isLoadmore = false
                historyBetViewMode.getPapersList(subId,5,cityCode,pageSize,pageNum,isShowloading)
        }

        // Resets paging so the response is treated as a new page 1, and reloads the city list as
        // well.
        override fun onRetry() {
                super.onRetry()
                if (NetworkUtils.isConnected()){
                        pageNum = 1
                        lastPosition = -1
                        data.clear()
                        getBetData(true)
                        historyBetViewMode.getPapersCities(subId,5)
                }else{
                        //网络错误
                        historyBetViewMode.showNetErrorView()
                }
        }

        override fun getEmptyDataLayout(): Int {
                return R.layout.nqbank_fragment_not_title
        }

        override fun onDestroy() {
                super.onDestroy()
                data?.clear()
        }

        // Wires back, city filter, endless scroll, pull-to-refresh and item clicks; every path
        // that loads data sets pageNum, lastPosition and isLoadmore first.
        override fun initListener() {

                qbank_fl_history_back.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View) {
                                finish()
                        }
                })
                qbank_fl_history_terrain.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View) {
                                // Passes the current label so the popup can mark the city now in
                                // use; the dimming background is hidden again in the sure-click
                                // listener.
                                terrainPop.show(qbank_fl_history_terrain, qbank_tv_history_terrainname.text.toString())
                                boo = !boo
                                historyBetViewMode.clickPull(qbank_iv_history_arrow, boo)
                                qbank_v_terrain_popbg.visibility = View.VISIBLE
                        }
                })
                terrainPop.setSureClick(object : QbankTerrainPop.TerrainSelectListener{
                        override fun onClickListener(terrainEntity: TerrainEntity?) {
                                qbank_v_terrain_popbg.visibility = View.GONE
                                // Offline, the chosen city is dropped and a toast is shown, but
                                // the arrow is still toggled back below.
                                if (NetworkUtils.isConnected()) {
                                        if (terrainEntity != null) {
                                                qbank_tv_history_terrainname.text = terrainEntity.getCityName()
                                                pageNum =1
                                                lastPosition =-1
                                                data.clear()
                                                isLoadmore = false
                                                // Updated before the request so that later
                                                // refreshes, scrolls and resumes use the new city.
                                                cityCode = terrainEntity.cityCode
                                                historyBetViewMode.getPapersList(AppInfo.subjectId,5,terrainEntity.cityCode,pageSize,pageNum,true)
                                                // The name and code are both saved so the next
                                                // launch starts with this city's label and filter.
                                                SPUtils.getInstance("qbank-setting").put("$subId" + "betterrain", terrainEntity.getCityName())
                                                SPUtils.getInstance("qbank-setting").put(
                                                        "$subId" + "betterrainCode",
                                                        terrainEntity.cityCode
                                                )
                                        }
                                        qbank_iv_history_arrow.setImageResource(R.drawable.nqbank_terrain_pulldown_arrow)
                                }
                                else{
                                        Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT)
                                                .show()
                                }
                                // Flips the toggle back from the terrain click, so boo is false
                                // again after each open-and-confirm cycle.
                                boo = !boo
                                 historyBetViewMode.clickPull(qbank_iv_history_arrow, boo)
                        }
                })

                // Next-page loading; the footer state guards against a second request while one is
                // running and against any request after an empty page.
                qbank_rv_history_list.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
                        override fun onLoadNextPage(view: View) {
                                super.onLoadNextPage(view)
                                val state = RecyclerViewStateUtils.getFooterState(qbank_rv_history_list)
                                if (state == QbankWrongLoadingFooter.State.Loading || state == QbankWrongLoadingFooter.State.TheEnd) {
                                        return
                                }
                                if (NetworkUtils.isConnected()) {
                                        // The next page is asked for only after at least one full
                                        // page: if page 1 returned 7 papers, scrolling asks for
                                        // nothing more.
                                        if (data.size >= pageSize){
                                                RecyclerViewStateUtils.showFooter(
                                                        this@QbankBetActivity, qbank_rv_history_list, pageSize, QbankWrongLoadingFooter.State.Loading, null
                                                )
                                                lastPosition = -1
                                                // Increased before the request; if that page is
                                                // empty, papersObserver lowers it again.
                                                pageNum++
                                                isLoadmore = true
                                                requestData()
                                        }

                                } else {
                                        //网络错误
                                        RecyclerViewStateUtils.showFooter(
                                                this@QbankBetActivity, qbank_rv_history_list, pageSize, QbankWrongLoadingFooter.State.NetWorkError, mFooterClick
                                        )
                                }
                        }
                })
                //点击下拉刷新
                qbank_srl_betandhistroy.setOnRefreshListener(object :OnRefreshListener{
                        // Same reset as a city change, but without the loading view.
                        override fun onRefresh(it: RefreshLayout) {
                                pageNum =1
                                lastPosition=-1
                                data.clear()
                                isLoadmore = false
                                requestData()
                        }
                })
                historyAndBetAdapter.setItemListener(object : QbankHistoryAndBetAdapter.HistoryItemListener{
                        override fun onItemListener(position: Int) {
                                Log.e("papersObserver", "position:$position")
                                // Saved so that onResume can reload this row's page and patch it
                                // in place.
                                lastPosition = position
                        }

                })
        }
        // finishRefresh is called right after the request is made, so the pull-to-refresh
        // indicator stops without waiting for the response.
        fun requestData() {
                historyBetViewMode.getPapersList(AppInfo.subjectId,5,cityCode,pageSize,pageNum,false)
                qbank_srl_betandhistroy.finishRefresh()
        }

        // Sorts each response into three cases: null papers (error footer), an empty list (end
        // footer), or papers to show; empty views appear only when nothing has been loaded and
        // this is not a next-page load.
        var papersObserver: Observer<PapersEntity> = Observer { papersEntity ->
                if (papersEntity != null) {
                        qbank_rv_history_list.visibility = View.VISIBLE
                        // A null list is treated as a failed load: the footer offers mFooterClick
                        // as a retry.
                        if (papersEntity.papers == null) {
                                RecyclerViewStateUtils.showFooter(
                                        this@QbankBetActivity, qbank_rv_history_list, pageSize, QbankWrongLoadingFooter.State.NetWorkError, mFooterClick
                                )
                                if (!isLoadmore && data.size==0) {
                                        qbank_srl_betandhistroy.visibility =View.GONE
                                        historyBetViewMode.showEmptyView()
                                }
                        } else if (papersEntity.papers.size == 0) {
                                // TheEnd makes onLoadNextPage return early, so no more pages are
                                // asked for until paging is reset by refresh, city change or
                                // retry.
                                RecyclerViewStateUtils.showFooter(
                                        this@QbankBetActivity, qbank_rv_history_list, pageSize, QbankWrongLoadingFooter.State.TheEnd, null
                                )
                                if (!isLoadmore && data.size==0) {
                                        qbank_srl_betandhistroy.visibility =View.GONE
                                        historyBetViewMode.showEmptyView()
                                }
                                historyAndBetAdapter.notifyDataSetChanged()
                                // Undoes the increase from onLoadNextPage or mFooterClick, so
                                // pageNum points again at the last page that had data.
                                pageNum--
                        } else {
                                // In the row-patch case, data already holds the rows and is left
                                // as it is.
                                if (lastPosition < 0) {
                                        data.addAll(papersEntity.papers)
                                }
                                // On next-page loads the adapter gets the full list built so far;
                                // on other loads it gets only this page, which matches data
                                // because data was cleared first.
                                if (isLoadmore) {
                                       historyAndBetAdapter.setNewData(data)
                                } else if (lastPosition >= 0) {
                                        // The view model picks from the reloaded page the paper
                                        // that belongs at lastPosition; when it returns null, the
                                        // row stays unchanged.
                                        val papers: PapersEntity.Papers? = historyBetViewMode.getPaperByPosition(
                                                lastPosition, historyAndBetAdapter.data, papersEntity.papers
                                        )
                                        if (papers != null) {
                                                // Adapter and data are updated together so that
                                                // later appends and index lookups stay in step.
                                                historyAndBetAdapter.setData(lastPosition, papers)
                                                data[lastPosition] = papers
                                        }
                                } else {
                                        historyAndBetAdapter.setNewData(papersEntity.papers)
                                }
                                // The outer adapter is refreshed because it is the one set on the
                                // RecyclerView.
                                historyPullAdapter.notifyDataSetChanged()
                                RecyclerViewStateUtils.setFooterState(
                                        qbank_rv_history_list, QbankWrongLoadingFooter.State.Normal
                                )
                        }
                }
        }
        // Retry action for the NetWorkError footer; it does nothing while offline.
        var mFooterClick: View.OnClickListener = object : View.OnClickListener{
                override fun onClick(v: View) {
                        if (NetworkUtils.isConnected()) {
                                RecyclerViewStateUtils.showFooter(
                                        this@QbankBetActivity, qbank_rv_history_list, pageSize, QbankWrongLoadingFooter.State.Loading, null
                                )
                                // The footer's retry follows a scroll made offline, which did
                                // not advance pageNum (a failed request hides the list), so the
                                // retry asks for the next page.
                                if (data.size > 0) {
                                        pageNum++
                                }
                                // The retried page is added to the end of data and is not treated
                                // as a row patch.
                                isLoadmore = true
                                lastPosition = -1
                                requestData()
                        }
                }
        }
        /***
         * 获取城市
         */
        var terrainObserver: Observer<List<TerrainEntity>> = Observer { terrainEntities ->
                if (terrainEntities!=null&&terrainEntities.size>1){
                        // Shown only for more than one city; with one city or none, the filter
                        // area is hidden.
                        qbank_fl_history_terrain.visibility =View.VISIBLE
                        terrainPop.setTerrainData(terrainEntities)
                }else{
                        qbank_fl_history_terrain.visibility =View.GONE
                }

        }
        //页面显示flag
        var viewShowObserver: Observer<Boolean> = Observer{ isEmpty->
                if (isEmpty!=null){
                        // True hides the pull-to-refresh area, false shows it again; a null value
                        // leaves it unchanged.
                        if (isEmpty){
                                qbank_srl_betandhistroy.visibility = View.GONE
                        }else{
                                qbank_srl_betandhistroy.visibility = View.VISIBLE
                        }
                }
        }

        // The city selector starts hidden and stays that way until terrainObserver gets more than
        // one city.
        override fun initAfterView() {
                qbank_tv_history_title.text = baseContext.getString(R.string.qbank_list_bet_title)
                qbank_fl_history_terrain.visibility = View.GONE
                qbank_tv_history_terrainname.text = cityName
                val manager = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
                qbank_rv_history_list.layoutManager = manager
                qbank_rv_history_list.adapter = historyPullAdapter
                //模考是否展示提示
                val split = OnlineConfig.getInstance().getConfigParams(this@QbankBetActivity,"simulatedTipsSkus").split(",")
                // The config value is a comma-separated list; the tips view is shown when any
                // entry equals the current sku code as text, for example entry "34" matches
                // skuCode 34.
                for (s  in split){
                         if (s == AppInfo.skuCode.toString()){
                                 qbank_tv_history_tips.visibility = View.VISIBLE
                         }
                }

        }
}
