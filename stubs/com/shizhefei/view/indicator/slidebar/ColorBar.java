package com.shizhefei.view.indicator.slidebar;

import android.content.Context;

/*
 * Stand-in for com.shizhefei:ViewPagerIndicator (not served): a bar of one colour and height,
 * as wide as the tab unless a width is set.
 */
public class ColorBar implements ScrollBar {
    private final int color;
    private final int height;
    private int width;

    public ColorBar(Context context, int color, int height) {
        this.color = color;
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getHeight(int tabHeight) {
        return height;
    }

    @Override
    public int getWidth(int tabWidth) {
        return width > 0 ? width : tabWidth;
    }

    @Override
    public int getColor() {
        return color;
    }
}
