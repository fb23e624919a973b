package com.evdanix.frame;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The sku (exam subject group) the user has chosen and what the modules keep for it. Stored in the
 * app's preferences, so the choice outlives a restart.
 */
public class FrameHelper {

    private static final String PREFS = "frame_sku_config";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static long getGroupId(Context context) {
        return prefs(context).getLong("group_id", 0L);
    }
}
