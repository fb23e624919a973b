/*
 * Converts dp and sp to pixels with the system display metrics, and gives the screen's width.
 */
package com.evdanix.ssx.lib_common.utils;

import android.content.Context;

import android.content.res.Resources;

/**
 * dp to pixels on this device.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 1.5 dp at density 3.0 is 4.5 px,
        // which gives 5.
        return (int) (dpToPxF(dp) + 0.5f);
    }

    public static float dpToPxF(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** The screen's width in pixels. */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    /**
     * Read from the context's resources on each call, whereas screenWidth is read once when the
     * class loads.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
