package com.evdanix.tool_core.utils;

import android.content.res.Resources;

public class StringUtils2 {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }
}
