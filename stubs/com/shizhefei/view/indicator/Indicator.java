package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

/*
 * Stand-in for com.shizhefei:ViewPagerIndicator (not served): a row of tabs that an
 * IndicatorViewPager keeps in step with its ViewPager. Only the members the app calls.
 */
public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    void setCurrentItem(int item);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    View getItemView(int item);

    /** Told as the pages scroll, as ViewPager's onPageScrolled. */
    default void onPageScrolled(int position, float positionOffsetPercent, int positionOffsetPixels) {
    }

    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    abstract class IndicatorAdapter {
        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);
    }
}
