package com.evdanix.ssx.lib_common.utils;

import com.evdanix.tool_core.utils.DateUtils2;

/**
 * Dates of the shell's lists as text.
 */
public class DateUtils {

    /** The time (milliseconds) in the given SimpleDateFormat pattern. */
    public static String format(long millis, String pattern) {
        return DateUtils2.format(millis, pattern);
    }
}
