/*
 * Writes messages to the Android log at error or debug level; String.valueOf turns a null message
 * into the text "null".
 */
package com.evdanix.tool_core.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
