/*
 * Writes to Android's log at info, debug or verbose level, under the tag "ssx" unless the caller
 * gives a tag.
 */
package com.evdanix.ssx.lib_common.utils;

import android.util.Log;

/**
 * The shell's log.
 */
public class LogUtils {

    private static final String TAG = "ssx";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    /**
     * Logs at verbose level, which is below debug.
     */
    public static void print(String message) {
        Log.v(TAG, message);
    }
}
