package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/*
 * Stand-in for com.shizhefei:ViewPagerIndicator (not served): a bar taken from a layout: its
 * root's size (a width of match_parent or wrap_content means the tab's width) and background colour.
 */
public class LayoutBar implements ScrollBar {
    private final View view;
    private final Gravity gravity;

    public LayoutBar(Context context, int layoutId, Gravity gravity) {
        this.view = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
        this.gravity = gravity;
    }

    public Gravity getGravity() {
        return gravity;
    }

    @Override
    public int getHeight(int tabHeight) {
        int height = view.getLayoutParams().height;
        return height > 0 ? height : tabHeight;
    }

    @Override
    public int getWidth(int tabWidth) {
        int width = view.getLayoutParams().width;
        return width > 0 ? width : tabWidth;
    }

    @Override
    public int getColor() {
        return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : Color.TRANSPARENT;
    }
}
