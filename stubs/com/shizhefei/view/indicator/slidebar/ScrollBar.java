package com.shizhefei.view.indicator.slidebar;

/*
 * Stand-in for com.shizhefei:ViewPagerIndicator (not served): the bar drawn under the selected tab.
 */
public interface ScrollBar {

    int getHeight(int tabHeight);

    int getWidth(int tabWidth);

    int getColor();

    enum Gravity {
        TOP, TOP_FLOAT, BOTTOM, BOTTOM_FLOAT, CENTENT, CENTENT_BACKGROUND
    }
}
