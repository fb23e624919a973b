package com.evdanix.ssx.lib_common.utils;

import android.content.Context;

import com.evdanix.frame.FrameHelper;

/**
 * The shell's settings kept on the device: the chosen exam subject (sku) and the main page's
 * entries.
 */
public class AppUtils {

    private static final String PREFS = "ssx_app";

    /** The exam subject (sku) the user chose, as the frame keeps it. */
    public static int getSkuId(Context context) {
        return (int) FrameHelper.getSkuId(context);
    }

    /** The id of the main page's entry that the list does not show (SsxLoginHelper.filterBigMainList). */
    public static void saveHiddenMainId(Context context, int id) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("hidden_main_id", id).apply();
    }
}
