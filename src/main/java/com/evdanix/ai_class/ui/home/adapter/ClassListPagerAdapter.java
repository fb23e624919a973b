/*
 * Supplies the indicator pager with one tab per string in R.array.ai_class_list_tabs. For each
 * page index it builds a new ClassListTabFragment from that index. The page count is the array
 * length, so adding a title to the array adds a page whose fragment receives the next index.
 */
package com.evdanix.ai_class.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.ui.home.ClassListTabFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;

/**
 * 我的班级的四个分页（全部、系统班、免费课、已添加），每页一个 ClassListTabFragment
 */
public class ClassListPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private final String[] titles;
    private final LayoutInflater inflater;

    public ClassListPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        titles = context.getResources().getStringArray(R.array.ai_class_list_tabs);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // Reuses convertView only when it is already a TextView; otherwise it inflates
        // ai_tab_class_list, whose root must be a TextView for the cast to succeed.
        TextView tab = convertView instanceof TextView ? (TextView) convertView
                : (TextView) inflater.inflate(R.layout.ai_tab_class_list, container, false);
        tab.setText(titles[position]);
        return tab;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // Builds a new fragment on each call; the page index is the only thing that sets pages
        // apart.
        return ClassListTabFragment.newInstance(position);
    }
}
