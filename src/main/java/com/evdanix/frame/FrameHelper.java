package com.evdanix.frame;

import android.content.Context;

public class FrameHelper {

    private static final String PREFS = "frame_sku_config";

    /** The user's VIP level (1 to 6), 0 until one is saved. */
    public static int getLevel(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("level", 0);
    }
}
