/*
 * Typed accessors over one private preferences file, "ssx_settings", kept apart from AppUtils'
 * "ssx_app" file, so keys in the two files never collide.
 */
package com.evdanix.ssx.lib_common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The shell's settings store (the settings screen's switches, the download location).
 */
public class SpStore {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ssx_settings", Context.MODE_PRIVATE);
    }

    /**
     * Each getter returns the given default when the key was never written.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk asynchronously, but a read right after it already sees the new
        // value in memory.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
