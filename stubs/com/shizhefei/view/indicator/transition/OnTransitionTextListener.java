package com.shizhefei.view.indicator.transition;

import android.view.View;
import android.widget.TextView;

/*
 * Stand-in for com.shizhefei:ViewPagerIndicator (not served): colours a tab's text by whether
 * it is selected.
 */
public class OnTransitionTextListener {
    private int selectColor;
    private int unSelectColor;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public TextView getTextView(View tabItemView, int position) {
        return tabItemView instanceof TextView ? (TextView) tabItemView : null;
    }

    public void onTransition(View view, int position, float selectPercent) {
        TextView text = getTextView(view, position);
        if (text != null) text.setTextColor(selectPercent >= 0.5f ? selectColor : unSelectColor);
    }
}
