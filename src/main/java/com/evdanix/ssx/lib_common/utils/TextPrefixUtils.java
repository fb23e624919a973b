package com.evdanix.ssx.lib_common.utils;

import com.evdanix.tool_core.utils.DateUtils2;

/**
 * Dates shown on the main screen's pages, in the pattern the caller gives.
 */
public class TextPrefixUtils {

    public static String formatTime(long millis, String pattern) {
        return DateUtils2.format(millis, pattern);
    }

    public static String formatDate(long millis, String pattern) {
        return DateUtils2.format(millis, pattern);
    }
}
