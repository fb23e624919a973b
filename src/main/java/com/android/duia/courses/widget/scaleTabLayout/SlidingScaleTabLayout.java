/*
 * Builds one TextView per adapter page inside a horizontal row and keeps the highlighted tab in
 * step with the pager. currentTab changes in notifyDataSetChanged, selectTab and onPageSelected,
 * and each change is followed by updateTabStyles. updateTabStyles gives the selected tab 18sp bold
 * text and the others 15sp plain text, each with its own colour. setViewPager must come before
 * notifyDataSetChanged, which reads viewPager without a null check.
 */
package com.android.duia.courses.widget.scaleTabLayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 跟随 ViewPager 的标签栏：标签取自适配器的页标题，选中的标签字号放大、加粗
 */
public class SlidingScaleTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final float TEXT_SIZE_SP = 15f;
    private static final float SELECTED_TEXT_SIZE_SP = 18f;

    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int currentTab;

    public SlidingScaleTabLayout(Context context) {
        this(context, null);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        // HorizontalScrollView takes a single child, so tabs live in tabsContainer, whose
        // WRAP_CONTENT width lets the row run past the screen and scroll.
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Removing first stops a repeat call with the same pager from registering this listener
        // twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** 用给定的标题建标签（适配器不提供页标题时） */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        setViewPager(viewPager);
        // Renames only the first min(titles.length, tab count) tabs; a later notifyDataSetChanged
        // puts the adapter's titles back.
        for (int i = 0; i < titles.length && i < tabsContainer.getChildCount(); i++) {
            getTitleView(i).setText(titles[i]);
        }
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** 按适配器的页标题重建标签 */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // No adapter yields zero tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            // Copied to a final local so each click handler keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(v -> {
                // A click on the shown page reports onTabReselect. Otherwise the pager moves first
                // and onTabSelect follows, while the pager's onPageSelected callback restyles the
                // tabs.
                if (viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Taken from the pager so a rebuild keeps the current page highlighted.
        currentTab = viewPager.getCurrentItem();
        updateTabStyles();
    }

    /** 选中标签并翻到对应页；超出范围的下标不做任何事 */
    public void selectTab(int index, boolean smoothScroll) {
        // Also returns before setViewPager has been called, while viewPager is still null.
        if (viewPager == null || index < 0 || index >= tabsContainer.getChildCount()) {
            return;
        }
        // Set and styled here as well, since ViewPager reports no selection when asked for the
        // page it already shows.
        currentTab = index;
        viewPager.setCurrentItem(index, smoothScroll);
        updateTabStyles();
    }

    public void setCurrentTab(int index) {
        selectTab(index, true);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Null for an index outside the tabs, as getChildAt returns null there.
     */
    public TextView getTitleView(int index) {
        return (TextView) tabsContainer.getChildAt(index);
    }

    public void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == currentTab;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? SELECTED_TEXT_SIZE_SP : TEXT_SIZE_SP);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tab.setTextColor(selected ? Color.parseColor("#212121") : Color.parseColor("#757575"));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Reached for swipes and programmatic page changes alike, so the highlight follows the
        // pager.
        currentTab = position;
        updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
