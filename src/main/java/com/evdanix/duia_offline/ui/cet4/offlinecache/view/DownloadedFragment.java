/*
 * Shows the finished-download cache list and lets the user open or delete entries. CachePresenter
 * loads the list on each resume or when the tab becomes visible, then calls back into showCaches.
 * showCaches swaps the empty or content state, tells other subscribers through a CacheStateEvent
 * whether anything is cached, and keeps the list for later filtering. EventBus events drive edit
 * mode, selection and deletion, and a finished text download narrows the kept list through the
 * presenter.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.adapter.CacheAdapter;
import com.evdanix.duia_offline.ui.cet4.offlinecache.cachelist.CacheStateEvent;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.CacheDownBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.FinishDownloadEventBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.presenter.CachePresenter;
import com.evdanix.duia_offline.ui.offlinecache.view.TkSkuPdfActivity;
import com.evdanix.textdown.download.courseware.TextDownTaskEvent;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.videotransfer.VideoTransferHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类下载界面
 */

public class DownloadedFragment extends DFragment implements CacheView {
    private CachePresenter presenter;
    private CacheAdapter adapter;
    private ListView listView;
    /**
     * The list last passed to showCaches, possibly null; onEvent filters it when a text download
     * task reports state 0.
     */
    private List<CacheDownBean> cacheList;

    private ProgressFrameLayout stateLayout;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_fragment_offline_finishdownload;
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        listView = (ListView) FBIF(R.id.lv_download);
        stateLayout = (ProgressFrameLayout) FBIF(R.id.state_layout);
    }

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        adapter = new CacheAdapter(activity);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initDataAfterView() {
        // onResume and the event handlers call presenter, so they depend on this having run before
        // them.
        presenter = new CachePresenter(this);
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener(itemClickListener);
    }



    @Override
    public void onResume() {
        super.onResume();
        presenter.refresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads when the page becomes visible while already resumed, by calling onResume
        // directly, which also repeats super.onResume.
        if(isVisibleToUser && isResumed()){
            onResume();
        }
    }

    /**
     * Priority 100 lets this handler run before lower-priority main-thread subscribers to the same
     * event. State 1 turns edit mode off, 2 turns it on, 3 resets the selection and 4 deletes; any
     * other state is ignored.
     */
    @Subscribe(priority = 100,threadMode = ThreadMode.MAIN)
    public void receiveEvent(FinishDownloadEventBean bean) {
        switch (bean.getState()){
            case 1:
                showDownedTab();
                break;
            case 2:
                showDowningTab();
                break;
            case 3:
                resetSelection();
                break;
            case 4:
                deleteSelected();
                break;
        }
    }


    @Override
    public void showCaches(List<CacheDownBean> caches) {
        if(caches == null || caches.isEmpty()){
            // The event is posted through the view's message queue, so subscribers get it after
            // this method has finished updating the list.
            stateLayout.post(new Runnable() {
                @Override
                public void run() {
                    EventBusHelper.post(new CacheStateEvent(false));
                }
            });
            stateLayout.showEmpty(R.drawable.offline_cache_empty_download, "\u6682\u65e0\u7f13\u5b58", null, null);
        }else{
            stateLayout.post(new Runnable() {
                @Override
                public void run() {
                    EventBusHelper.post(new CacheStateEvent(true));
                }
            });
            stateLayout.showContent();
        }
        // Kept even when null or empty, and handed to filterAndRefresh as the base list.
        cacheList = caches;
        adapter.setData(caches);
        adapter.notifyDataSetChanged();
    }

    private CacheAdapter.CacheItemClickListener itemClickListener = new CacheAdapter.CacheItemClickListener() {
        @Override
        public void onItemClick(View itemView, CacheDownBean bean) {
            // Types 1, 3 and 6 open MyClassCacheActivity with class id, type and image, told apart
            // by the isMockCWare or isTeacherPdf extra. Type 4 sends only the id, type 5 opens
            // TkSkuPdfActivity by sku, and any other type does nothing.
            if(bean.getCacheType()==1){
                Intent intent = new Intent(getActivity(), MyClassCacheActivity.class);
                intent.putExtra("classId", bean.getItemID());
                intent.putExtra("classType", bean.getClassType());
                intent.putExtra("classImg", bean.getItemImg());
                startActivity(intent);
            }else if(bean.getCacheType()==2){
                // The item id must parse as a long, or Long.parseLong throws NumberFormatException
                // when the item is tapped.
                VideoTransferHelper.getInstance().jumpVideoDownedInfoActivity(Long.parseLong(bean.getItemID()),bean.getItemName());
            }else if(bean.getCacheType()==3){
                Intent intent = new Intent(getActivity(), MyClassCacheActivity.class);
                intent.putExtra("isMockCWare",true);
                intent.putExtra("classId", bean.getItemID());
                intent.putExtra("classType", bean.getClassType());
                intent.putExtra("classImg", bean.getItemImg());
                startActivity(intent);
            }else if(bean.getCacheType()==4){
                Intent intent = new Intent(getActivity(), MyClassCacheActivity.class);
                intent.putExtra("isExchangePdf",true);
                intent.putExtra("classId", bean.getItemID());
                startActivity(intent);
            }else if(bean.getCacheType()==5){
                Intent intent=new Intent(getActivity(),TkSkuPdfActivity.class);
                intent.putExtra("skuName",bean.getSkuName());
                intent.putExtra("skuId",bean.getSkuId());
                startActivity(intent);
            }else if(bean.getCacheType()==6){
                Intent intent = new Intent(getActivity(), MyClassCacheActivity.class);
                intent.putExtra("isTeacherPdf", true);//表明是老师讲义
                intent.putExtra("classId", bean.getItemID());
                intent.putExtra("classType", bean.getClassType());
                intent.putExtra("classImg", bean.getItemImg());
                startActivity(intent);
            }
        }
    };

    public void deleteSelected(){
        List<CacheDownBean> selected = adapter.getSelected();
        // An empty or null selection only shows a toast; the presenter is not called.
        if(selected == null || selected.isEmpty()){
            ToastHelper.showMessage("请选择需要删除的内容！");
            return;
        }
        presenter.deleteCaches(selected);
    }

    public void resetSelection(){
        adapter.resetSelection();
        adapter.notifyDataSetChanged();
    }

    public void showDowningTab() {
        // Selection is cleared before edit mode is switched on, so no earlier choice carries over.
        adapter.clearSelected();
        adapter.setEditMode(true);
        adapter.notifyDataSetChanged();
    }

    public void showDownedTab() {
        // Clearing the selection here too means leaving edit mode drops every choice.
        adapter.clearSelected();
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEvent(TextDownTaskEvent event) {
        if(event==null)return;
        if(event.getState()==0&&event.getTaskInfo()!=null){
            presenter.filterAndRefresh(event.getTaskInfo(),cacheList);
        }
    }
}
