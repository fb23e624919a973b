package com.evdanix.tool_core.utils;

import android.util.Log;

public class LogHelper {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
