/*
 * Reads and writes booleans, ints and strings in private SharedPreferences files. Most methods use
 * the fixed file "duia_sp". The int overloads that take a file name use that file instead, so a
 * key written in one file is not seen through the other. Every put uses apply(), so the value is
 * visible to reads in the same process at once and written to disk later.
 */
package com.evdanix.library.duia_utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in the app's preferences: in the shared file, or in a named one.
 */
public class SpUtils {

    /**
     * The file used by every method that takes no file argument.
     */
    private static final String FILE = "duia_sp";

    private static SharedPreferences prefs(Context context, String file) {
        return context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // Returns defValue when the key is absent.
        return prefs(context, FILE).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context, FILE).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        // If the key was stored with another type, such as a string, SharedPreferences throws
        // ClassCastException instead of returning defValue.
        return prefs(context, FILE).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context, FILE).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String file, String key, int defValue) {
        return prefs(context, file).getInt(key, defValue);
    }

    public static void putInt(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context, FILE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context, FILE).edit().putString(key, value).apply();
    }

    /**
     * Same as putString: the string goes into "duia_sp".
     */
    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }
}
