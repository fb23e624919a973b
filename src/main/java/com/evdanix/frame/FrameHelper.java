package com.evdanix.frame;

import android.content.Context;

/**
 * The sku (exam subject) the user studies, as the app stored it; 0 until one is chosen.
 */
public class FrameHelper {
    private static final String PREFS = "frame_sku_config";

    public static long getSkuId(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong("sku_id", 0L);
    }
}
