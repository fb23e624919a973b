/*
 * Unlike the library's listener, which blends colour and text size in step with selectPercent,
 * this stub switches at 0.5: a tab at 0.5 or more takes the selected colour and size, and any
 * other tab takes the unselected ones.
 */
package com.shizhefei.view.indicator.transition;

import android.view.View;
import android.util.TypedValue;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

/*
 * Stand-in for com.shizhefei:ViewPagerIndicator (not served): colours a tab's text by whether
 * it is selected.
 */
public class OnTransitionTextListener implements Indicator.OnTransitionListener {
    private int selectColor;
    private int unSelectColor;
    private float selectSize;
    private float unSelectSize;

    public OnTransitionTextListener() {
    }

    public OnTransitionTextListener(float selectSize, float unSelectSize, int selectColor, int unSelectColor) {
        setColor(selectColor, unSelectColor);
        setSize(selectSize, unSelectSize);
    }

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    /** Text sizes in sp of the selected and the other tabs (0: left as the layout gives). */
    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    public TextView getTextView(View tabItemView, int position) {
        return tabItemView instanceof TextView ? (TextView) tabItemView : null;
    }

    public void onTransition(View view, int position, float selectPercent) {
        TextView text = getTextView(view, position);
        if (text == null) return;
        text.setTextColor(selectPercent >= 0.5f ? selectColor : unSelectColor);
        float size = selectPercent >= 0.5f ? selectSize : unSelectSize;
        if (size > 0) text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
