package com.shizhefei.view.indicator.slidebar;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/*
 * Stand-in for com.shizhefei:ViewPagerIndicator (not served): the bar drawn under the selected tab.
 */
public interface ScrollBar {

    int getHeight(int tabHeight);

    int getWidth(int tabWidth);

    /** The bar's colour: the slide view's background colour, if it has one. */
    default int getColor() {
        View slide = getSlideView();
        return slide != null && slide.getBackground() instanceof ColorDrawable
                ? ((ColorDrawable) slide.getBackground()).getColor() : Color.TRANSPARENT;
    }

    default View getSlideView() {
        return null;
    }

    default Gravity getGravity() {
        return Gravity.BOTTOM;
    }

    /** Told as the pages scroll, as ViewPager's onPageScrolled. */
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    enum Gravity {
        TOP, TOP_FLOAT, BOTTOM, BOTTOM_FLOAT, CENTENT, CENTENT_BACKGROUND
    }
}
