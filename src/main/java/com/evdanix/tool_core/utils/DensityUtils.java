/*
 * Converts dp to pixels through StringUtils2 and reads the default display width.
 */
package com.evdanix.tool_core.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 尺寸换算与屏幕宽度
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        return StringUtils2.dp2px(dp);
    }

    /** 屏幕宽度；inDp 为 true 时以 dp 计 */
    public static int getScreenWidth(Context context, boolean inDp) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // Dividing by density turns pixels into dp, truncated: 1080 px at density 3.0 gives 360.
        return inDp ? (int) (dm.widthPixels / dm.density) : dm.widthPixels;
    }
}
