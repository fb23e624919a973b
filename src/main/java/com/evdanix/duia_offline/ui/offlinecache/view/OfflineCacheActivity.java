package com.evdanix.duia_offline.ui.offlinecache.view;

import android.os.Bundle;
import android.view.View;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.offlinecache.adapter.MyClassCachePagerAdapter;
import com.evdanix.tool_core.base.DActivity;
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
 * The user's offline cache (from the user center): the cached courseware, books and question-bank
 * PDFs of every class, one tab each, laid out as a class's cache (MyClassCacheActivity).
 */
public class OfflineCacheActivity extends DActivity {

    private FixedIndicatorView indicatorView;
    private NoScrollViewPager viewPager;
    private TitleView titleView;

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
                });
        indicatorView.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(StringUtils2.getResColor(R.color.cl_333333), StringUtils2.getResColor(R.color.cl_999999)));
        ColorBar slidebar = new ColorBar(getApplicationContext(), StringUtils2.getResColor(R.color.offline_indicator_cl), StringUtils2.dip2px(2.0F));
        slidebar.setWidth(StringUtils2.dip2px(40.5f));
        indicatorView.setScrollBar(slidebar);
        viewPager.setOffscreenPageLimit(3);
        List<Pair<String, Fragment>> fragmentList = new ArrayList<>();
        fragmentList.add(new Pair<String, Fragment>("", new MyCwareFragment()));
        fragmentList.add(new Pair<String, Fragment>("", new MyTBookFragment()));
        fragmentList.add(new Pair<String, Fragment>("", new TkPdfFragment()));
        new IndicatorViewPager(indicatorView, viewPager)
                .setAdapter(new MyClassCachePagerAdapter(this, getSupportFragmentManager(), fragmentList));
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void onClick(View view) {
    }
}
