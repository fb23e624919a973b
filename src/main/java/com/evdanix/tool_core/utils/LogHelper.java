/*
 * Pass-through that forwards a tag and message to the debug-level logger in LogUtils.
 */
package com.evdanix.tool_core.utils;

/**
 * 同 {@link LogUtils#log}
 */
public class LogHelper {

    public static void log(String tag, String msg) {
        LogUtils.log(tag, msg);
    }
}
