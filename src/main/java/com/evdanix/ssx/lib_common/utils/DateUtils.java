package com.evdanix.ssx.lib_common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Dates as the shell's servers write them.
 */
public class DateUtils {

    /** The time in epoch milliseconds; 0 when the text does not fit the pattern. */
    public static long parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
