/*
 * Static helpers read and write string, boolean and long values in one private SharedPreferences
 * file, which prefs() asks the context for on each call. Writes go through apply(), so the caller
 * does not wait for the disk. get and put are boolean shorthands that pass straight to getBoolean
 * and putBoolean.
 */
package com.evdanix.duiavideomiddle.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The video module's settings and small records, kept in one SharedPreferences file.
 */
public class PrefsStore {
    /**
     * Every key of the module lives in this one file, so two callers using the same key name
     * overwrite each other.
     */
    private static final String FILE_NAME = "duia_video_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Same result as getBoolean with the same arguments.
     */
    public static boolean get(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }

    public static void put(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }
}
