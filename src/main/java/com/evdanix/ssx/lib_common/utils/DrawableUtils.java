package com.evdanix.ssx.lib_common.utils;

import android.graphics.drawable.GradientDrawable;

/**
 * Backgrounds drawn in code.
 */
public class DrawableUtils {

    /** A rounded rectangle filled with fillColor, with a border of strokeWidth px in strokeColor. */
    public static GradientDrawable createRoundRect(int fillColor, int strokeColor, int strokeWidth, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
