/*
 * Shows a paged list of papers of type 3 for the current subject, filtered by a city code that is
 * saved in the "qbank-setting" SPUtils store under keys built from the subject id. The activity
 * sends page and city requests to QbankHistoryAnBetViewModel and gets the results back through
 * three LiveData observers registered in initViewModel. papersObserver folds each page into the
 * shared data list and the adapter, and isLoadmore and lastPosition decide whether a page is
 * appended, replaces the list, or updates one row. Every request path sets pageNum, isLoadmore and
 * lastPosition before it calls the view model, and initViewModel must run before initBeforeView,
 * which uses historyBetViewMode.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.nqbank_activity_historyandbet.*

class QbankHistoryActivity :QbankBaseActivity(){
    lateinit var historyAndBetAdapter:QbankHistoryAndBetAdapter
    lateinit var historyPullAdapter:QbankWrongNewsetRecyclerViewAdapter
    lateinit var terrainPop:QbankTerrainPop
    lateinit var historyBetViewMode:QbankHistoryAnBetViewModel
    // Every page loaded so far, in list order; refresh, city change and retry clear it, and
    // papersObserver appends each new page.
    lateinit var data:ArrayList<PapersEntity.Papers>
    // True only for a next-page request; papersObserver then shows the whole accumulated list and
    // skips the empty view.
    var isLoadmore =false
    var pageNum =1
    var pageSize =10
    // Arrow state for clickPull, flipped once when the popup opens and once when a selection
    // callback arrives.
    var boo =false
    // City filter sent with every page request; it is 0 when no city was saved for this subject.
    var cityCode =0
    var cityName:String? =null
    var lastPosition =-1//上个点击item的位置
    override fun getLayoutId(): Int = R.layout.nqbank_activity_historyandbet

    override fun initViewModel(): QbankBaseViewModel {
        // The observers are attached here, so every response from the view model reaches this
        // activity.
        historyBetViewMode = ViewModelProviders.of(this).get(QbankHistoryAnBetViewModel::class.java)
        historyBetViewMode.papersListLiveData.observe(this,papersObserver)
        historyBetViewMode.cityListLiveData.observe(this,terrainObserver)
        historyBetViewMode.viewShowLiveData.observe(this,viewShowObserver)
        return historyBetViewMode
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
        data = arrayListOf()
        // The key is the subject id plus a suffix, e.g. subject 5 reads "5historyterrain"; the
        // default label comes from resources.
        cityName =  SPUtils.getInstance("qbank-setting").getString(AppInfo.subjectId.toString()+"historyterrain",baseContext.getString(R.string.qbank_list_terrain_default))
        cityCode =  SPUtils.getInstance("qbank-setting").getInt(AppInfo.subjectId.toString()+"historyterrainCode", 0)
        historyAndBetAdapter = QbankHistoryAndBetAdapter()
        // The RecyclerView gets this wrapper, not the list adapter itself, so papersObserver
        // notifies the wrapper after it changes the inner adapter.
        historyPullAdapter = QbankWrongNewsetRecyclerViewAdapter(historyAndBetAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        historyAndBetAdapter.setPaperType(3)
        // Loads the cities; terrainObserver shows the selector only when more than one city comes
        // back.
        historyBetViewMode.getPapersCities(AppInfo.subjectId,3)
        getHistroyData(true)
    }

    override fun initView(view: View?) {
        terrainPop = QbankTerrainPop(this,AppInfo.subjectId,3)
    }
    override fun onResume() {
        super.onResume()
        // Returning from an opened item (lastPosition at 0 or above) reloads the page holding that
        // item without the loading dialog, so the clicked row shows changes made inside the paper.
        if (NetworkUtils.isConnected()&&lastPosition>=0){
            if (qbank_srl_betandhistroy.visibility==View.GONE){
                qbank_srl_betandhistroy.visibility=View.VISIBLE
            }
            isLoadmore =false
            // Reloads only the page that holds the clicked row, e.g. lastPosition 23 with pageSize
            // 10 gives 23/10+1 = 3, the page holding positions 20 to 29.
            historyBetViewMode.getPapersList(AppInfo.subjectId,3,cityCode,pageSize,lastPosition/pageSize+1,false)
        }
    }
    private fun getHistroyData(isShowloading:Boolean){
        isLoadmore =false
        // Uses the current pageNum, which is 1 on first launch.
        historyBetViewMode.getPapersList(AppInfo.subjectId,3,cityCode,pageSize,pageNum,isShowloading)
    }

    // A retry starts over from page 1 and also reloads the city list. It needs NetworkUtils.isConnected() to
    // be true; otherwise the net error view is shown.
    override fun onRetry() {
        super.onRetry()
        if (NetworkUtils.isConnected()){
            pageNum = 1
            lastPosition = -1
            data.clear()
            getHistroyData(true)
            historyBetViewMode.getPapersCities(AppInfo.subjectId,3)
        }else{
            historyBetViewMode.showNetErrorView()
        }
    }

    override fun getEmptyDataLayout(): Int  = R.layout.nqbank_fragment_not_title

    override fun initListener() {
        qbank_fl_history_back.setOnClickListener {
            finish()
        }
        qbank_fl_history_terrain.setOnClickListener {
            terrainPop.show(qbank_fl_history_terrain ,qbank_tv_history_terrainname.text.toString())
            boo =!boo
            historyBetViewMode.clickPull(qbank_iv_history_arrow,boo)
            // The mask stays visible until the popup's selection callback hides it.
            qbank_v_terrain_popbg.visibility =View.VISIBLE //遮罩
        }
        terrainPop.setSureClick(object :QbankTerrainPop.TerrainSelectListener{
            override fun onClickListener(terrainEntity: TerrainEntity?) {
                qbank_v_terrain_popbg.visibility =View.GONE //遮罩
                // Offline, the old city and list stay as they are and only a toast is shown.
                if (NetworkUtils.isConnected()){
                    if (terrainEntity!=null){
                        qbank_tv_history_terrainname.text =terrainEntity.getCityName()
                        pageNum = 1
                        lastPosition = -1
                        data.clear()
                        isLoadmore =false
                        cityCode = terrainEntity.cityCode
                        historyBetViewMode.getPapersList(AppInfo.subjectId,3,terrainEntity.cityCode,pageSize,pageNum,true)
                        // Both name and code are saved, so the next launch opens on the chosen
                        // city.
                        SPUtils.getInstance("qbank-setting").put(AppInfo.subjectId.toString()+"historyterrain",terrainEntity.getCityName())
                        SPUtils.getInstance("qbank-setting").put(AppInfo.subjectId.toString()+"historyterrainCode",terrainEntity.cityCode)
                    }
                }else{
                    Toast.makeText(baseContext,getString(R.string.qbank_nonetwork_toast),Toast.LENGTH_SHORT).show()
                }
                boo =!boo
                historyBetViewMode.clickPull(qbank_iv_history_arrow,boo)
            }
        })
        qbank_rv_history_list.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadNextPage(view: View) {
                super.onLoadNextPage(view)
                val state = RecyclerViewStateUtils.getFooterState(qbank_rv_history_list)
                // Stops a second request while one is loading, and any request after the last
                // page.
                if (state == QbankWrongLoadingFooter.State.Loading||state == QbankWrongLoadingFooter.State.TheEnd) {
                    return
                }
                if (NetworkUtils.isConnected()){
                    // More pages are requested only once at least one full page is loaded, e.g. a
                    // first page of 7 items never triggers page 2.
                    if (data.size >= pageSize) {
                        RecyclerViewStateUtils.showFooter(this@QbankHistoryActivity,qbank_rv_history_list, pageSize, QbankWrongLoadingFooter.State.Loading,null)
                        // pageNum is raised before the response; papersObserver lowers it again if
                        // the page comes back empty.
                        pageNum++
                        lastPosition = -1
                        isLoadmore =true
                        requestData()
                    }
                }else{
                    RecyclerViewStateUtils.showFooter(this@QbankHistoryActivity,qbank_rv_history_list, pageSize, QbankWrongLoadingFooter.State.NetWorkError, mFooterClick)
                }
            }
        })
        qbank_srl_betandhistroy.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                pageNum = 1
                lastPosition = -1
                data.clear()
                isLoadmore =false
                requestData()
            }
        })
        historyAndBetAdapter.setItemListener(object :QbankHistoryAndBetAdapter.HistoryItemListener{
            override fun onItemListener(position: Int) {
                Log.e("papersObserver","position:$position")
                // This position is what onResume uses to pick the page to reload.
                lastPosition = position //保存下记录，到时候回来更新数据
            }
        })
    }
    fun requestData(){
        historyBetViewMode.getPapersList(AppInfo.subjectId,3,cityCode,pageSize,pageNum,false)
        // The refresh spinner is stopped as soon as the request is sent, before any data arrives.
        qbank_srl_betandhistroy.finishRefresh()
    }
    override fun initAfterView() {
        qbank_tv_history_title.text =baseContext.getString(R.string.qbank_list_zt_title)
        // Hidden until terrainObserver finds more than one city.
        qbank_fl_history_terrain.visibility =View.GONE
        qbank_tv_history_terrainname.text =cityName
        val layoutManager= LinearLayoutManager(baseContext, RecyclerView.VERTICAL,false)
        qbank_rv_history_list.layoutManager =layoutManager
        qbank_rv_history_list.adapter =historyPullAdapter
        var skus:String = OnlineConfig.getInstance().getValue(this,"simulatedTipsSkus")
        // The config is a comma-separated SKU list, e.g. "12,34" with skuCode 34 shows the tips;
        // any matching entry is enough.
        var skuList = skus.split(",")
        skuList.forEach {
            if(it.equals(AppInfo.skuCode.toString())){
                qbank_tv_history_tips.visibility =View.VISIBLE
            }
        }
    }

    // The footer's retry follows a scroll made offline, which did not raise pageNum (a failed
    // request hides the list), so the retry asks for the next page.
    var mFooterClick = View.OnClickListener {
        if (NetworkUtils.isConnected())
       {
           RecyclerViewStateUtils.showFooter(this,qbank_rv_history_list, pageSize, QbankWrongLoadingFooter.State.Loading,null)
           // With no items loaded, pageNum is left alone, so the retry asks for the same page
           // again.
           if (data.size > 0) {
               pageNum++
           }
           isLoadmore =true
           lastPosition = -1
           requestData()
       }
    }
//历史记录列表数据返回
    var papersObserver =object : Observer<PapersEntity>{
        // A null page list means the request failed, an empty list means there are no more pages,
        // and anything else is merged into the list.
        override fun onChanged(papers: PapersEntity?) {
            if (papers!=null){
                qbank_rv_history_list.visibility =View.VISIBLE
                if (papers.papers ==null){//异常的时候
                    // The footer offers mFooterClick as a retry.
                    RecyclerViewStateUtils.showFooter(this@QbankHistoryActivity,qbank_rv_history_list, pageSize, QbankWrongLoadingFooter.State.NetWorkError, mFooterClick)
                    // The empty view replaces the list only on a first load or refresh that left
                    // no items; a failed next page keeps what is already shown.
                    if (!isLoadmore){
                        if (data.size==0){
                            qbank_srl_betandhistroy.visibility = View.GONE
                            historyBetViewMode.showEmptyView()
                        }
                    }
                    Log.e("papersObserver","pa null")
                }else if (papers!!.papers.size == 0 ){//最后一页没数据了
                    RecyclerViewStateUtils.showFooter(this@QbankHistoryActivity,qbank_rv_history_list, pageSize, QbankWrongLoadingFooter.State.TheEnd,null)
                    if (!isLoadmore){//第一次加载的时候没数据
                        if (data.size==0){
                            qbank_srl_betandhistroy.visibility = View.GONE
                            historyBetViewMode.showEmptyView()
                        }
                    }
                    // Undoes the increment from the scroll listener, e.g. an empty page 3 sets
                    // pageNum back to 2, so a later load asks for page 3 again.
                    pageNum--
                }else{
                    // A reload after a click returns a page that is already in data, so adding it
                    // again would duplicate rows.
                    if (lastPosition<0){//不是点击的就更新，是点击的lastposition会大于等于0
                        data.addAll(papers!!.papers)
                    }
                    if (isLoadmore){//加载下一页
                        // The adapter receives the whole accumulated list, not just the new page.
                        historyAndBetAdapter.setNewData(data)
                    }else{//刷新数据
                        if (lastPosition>=0){//点击进去之后退出当前页面来这里走这边
                            // getPaperByPosition takes the paper for the clicked position from the
                            // reloaded page; both the adapter and data are updated at that index
                            // so they stay in step.
                            var readPaper = historyBetViewMode!!.getPaperByPosition(lastPosition,historyAndBetAdapter.data,papers.papers)
                            if (readPaper!=null){
                                historyAndBetAdapter.setData(lastPosition,readPaper)
                                data[lastPosition] = readPaper
                            }
                        }else{
                            // After a refresh data was cleared and then holds only this page, so
                            // the adapter and data match.
                            historyAndBetAdapter!!.setNewData(papers!!.papers)
                        }
                    }
                    historyPullAdapter.notifyDataSetChanged()
                    // Sets the footer back to Normal so the scroll listener can ask for another
                    // page.
                    RecyclerViewStateUtils.setFooterState(qbank_rv_history_list, QbankWrongLoadingFooter.State.Normal)
                }
            }
        }
    }
    var terrainObserver = object :Observer<List<TerrainEntity>>{
        override fun onChanged(ts: List<TerrainEntity>?) {
            // A single city or an empty result gives nothing to choose from, so the selector is
            // hidden.
            if (ts!=null&&ts.size>1){
                qbank_fl_history_terrain.visibility =View.VISIBLE
                terrainPop.setTerrainData(ts)
            }else{
                qbank_fl_history_terrain.visibility =View.GONE
            }
        }
    }
    var viewShowObserver =object :Observer<Boolean>{
        override fun onChanged(emptyShow: Boolean?) {
            // A null value leaves the visibility unchanged.
            if (emptyShow!=null){
                if (emptyShow){
                    qbank_srl_betandhistroy.visibility =View.GONE//显示空界面就把刷新控件隐藏
                }else{
                    qbank_srl_betandhistroy.visibility =View.VISIBLE
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (data !=null){
            // Empties the shared list when the activity is destroyed.
            data.clear()
        }
    }
}
