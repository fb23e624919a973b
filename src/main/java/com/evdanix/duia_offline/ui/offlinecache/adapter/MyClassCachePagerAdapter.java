/*
 * Feeds a tab indicator and its pager from one ordered list of (title, fragment) pairs, so tab i
 * and page i always come from the same pair.
 */
package com.evdanix.duia_offline.ui.offlinecache.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.duia_offline.R;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

/**
 * 班级缓存页的标签与页面：每项的 first 是标签文字，second 是页面
 */
public class MyClassCachePagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private final Context context;
    private final List<Pair<String, Fragment>> fragmentList;

    public MyClassCachePagerAdapter(Context context, FragmentManager fragmentManager, List<Pair<String, Fragment>> fragmentList) {
        super(fragmentManager);
        this.context = context;
        // The list is held by reference, not copied, so changes the caller makes are seen by the
        // next getCount or page lookup.
        this.fragmentList = fragmentList;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // A recycled tab is cast straight to TextView, so the tab layout's root must be a
        // TextView.
        TextView tab = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.offline_item_cache_tab, container, false));
        tab.setText(fragmentList.get(position).first);
        return tab;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // Returns the caller's own fragment instance for each page rather than creating a new one.
        return fragmentList.get(position).second;
    }
}
