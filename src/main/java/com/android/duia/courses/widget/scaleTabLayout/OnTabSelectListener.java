/*
 * SlidingScaleTabLayout calls these only from tab clicks, never from swipes.
 */
package com.android.duia.courses.widget.scaleTabLayout;

/**
 * 标签点击回调：点中新标签调 onTabSelect，点当前标签调 onTabReselect
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
