/*
 * Hosts three tabs of cached content under a fixed indicator and a pager, and runs one edit mode
 * shared by all of them. The title's right-hand text both shows the mode and decides it: a tap
 * compares that text with the modify string. setEditMode then swaps the text, shows or hides the
 * bottom bar, locks or frees paging and tab clicks, and posts the new mode. Select-all and delete
 * taps also post through postEdit, which only reaches the first two tabs.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.CacheEventQf;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.DownloadingEventBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.FinishDownloadEventBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.DownloadedFragment;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.DownloadingFragment;
import com.evdanix.duia_offline.ui.offlinecache.adapter.MyClassCachePagerAdapter;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.utils.StringUtils2;
import com.evdanix.tool_core.view.NoScrollViewPager;
import com.evdanix.tool_core.view.TitleView;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's offline cache (from the user center): the downloaded classes and courses
 * (DownloadedFragment), the downloads in progress (DownloadingFragment) and the courseware being
 * cached (CacheingFragment), one tab each. Edit mode selects and deletes in the first two tabs.
 */
public class OfflineCacheActivity extends DActivity {

    private FixedIndicatorView indicatorView;
    private NoScrollViewPager viewPager;
    private TitleView titleView;
    private LinearLayout bottomLayout;
    private TextView selectAllText;
    private TextView deleteText;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_activity_banji_offline_cache;
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        indicatorView = FBIA(R.id.view_indicator);
        viewPager = FBIA(R.id.viewPager);
        titleView = FBIA(R.id.title_view);
        bottomLayout = FBIA(R.id.ll_bottom_layout);
        selectAllText = FBIA(R.id.tv_select_all);
        deleteText = FBIA(R.id.tv_delete);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleView.setBgColor(R.color.cl_ffffff)
                .setMiddleTv("我的缓存", R.color.cl_333333)
                .setLeftImageView(R.drawable.offline_title_back, new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setRightTv(getString(R.string.offline_cache_modify), R.color.offline_topic_cl, 14, 16,
                        new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the text still reads modify, the page is not editing, so the tap
                        // enters edit mode. Otherwise it reads cancel and the tap leaves edit
                        // mode.
                        setEditMode(getString(R.string.offline_cache_modify).equals(titleView.getRightTvStr()));
                    }
                });
        selectAllText.setText("全选");
        indicatorView.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(StringUtils2.getResColor(R.color.cl_333333), StringUtils2.getResColor(R.color.cl_999999)));
        ColorBar slidebar = new ColorBar(getApplicationContext(), StringUtils2.getResColor(R.color.offline_indicator_cl), StringUtils2.dip2px(2.0F));
        slidebar.setWidth(StringUtils2.dip2px(40.5f));
        indicatorView.setScrollBar(slidebar);
        // With three pages, a limit of 3 keeps every tab's fragment alive while another tab is
        // shown.
        viewPager.setOffscreenPageLimit(3);
        List<Pair<String, Fragment>> fragmentList = new ArrayList<>();
        fragmentList.add(new Pair<String, Fragment>("已下载", new DownloadedFragment()));
        fragmentList.add(new Pair<String, Fragment>("下载中", new DownloadingFragment()));
        fragmentList.add(new Pair<String, Fragment>(getString(R.string.offline_cache_downloading_title), new CacheingFragment()));
        new IndicatorViewPager(indicatorView, viewPager)
                .setAdapter(new MyClassCachePagerAdapter(this, getSupportFragmentManager(), fragmentList));
    }

    @Override
    public void initListener() {
        // Both bottom texts share this activity's onClick, which tells them apart only by view id.
        ViewClickHelper.setOnClickListener(selectAllText, this);
        ViewClickHelper.setOnClickListener(deleteText, this);
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void onClick(View view) {
        // Only these two views are wired to this listener, so any id other than select-all means
        // delete. Select-all posts 3 and delete posts 4.
        postEdit(view.getId() == R.id.tv_select_all ? 3 : 4);
    }

    @Override
    public void onBackPressed() {
        // The bottom bar is visible exactly while editing, so back first leaves edit mode and only
        // closes the page when not editing.
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Switching pages is blocked while editing, by swipe and by indicator tap. The tab that
     * received enter (2) is therefore the same one that later gets 3, 4 and leave (1).
     */
    private void setEditMode(boolean edit) {
        titleView.setRightTvStr(getString(edit ? R.string.offline_cache_cancel : R.string.offline_cache_modify));
        bottomLayout.setVisibility(edit ? View.VISIBLE : View.GONE);
        viewPager.setScroll(!edit);
        indicatorView.setItemClickable(!edit);
        postEdit(edit ? 2 : 1);
    }

    /** The edit event of the shown tab: 1 leave, 2 enter, 3 select all, 4 delete the selected. */
    private void postEdit(int state) {
        // The event goes to the tab shown now. Tab 0 gets a FinishDownloadEventBean, and tab 1
        // gets a DownloadingEventBean tagged VIDEODOWNING. On tab 2 nothing is posted, so edit
        // mode there only changes this page's own views.
        if (viewPager.getCurrentItem() == 0) {
            EventBusHelper.post(new FinishDownloadEventBean(state));
        } else if (viewPager.getCurrentItem() == 1) {
            EventBusHelper.post(new DownloadingEventBean(CacheEventQf.VIDEODOWNING, state));
        }
    }
}
