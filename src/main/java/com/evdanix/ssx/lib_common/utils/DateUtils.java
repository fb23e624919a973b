package com.evdanix.ssx.lib_common.utils;

import com.evdanix.tool_core.utils.DateUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the shell's lists and home page as text: a time in a given pattern, a purchase time as
 * month, day and hour, a class's HH:mm start or end appended to its yyyy-MM-dd date (" HH:mm:ss"), and a server's date read back.
 */
public class DateUtils {

    /** The time (milliseconds) in the given SimpleDateFormat pattern. */
    public static String format(long millis, String pattern) {
        return DateUtils2.format(millis, pattern);
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    public static String formatTime(String time) {
        if (time == null) {
            return "";
        }
        return " " + (time.length() == 5 ? time + ":00" : time);
    }

    /** The time in epoch milliseconds; 0 when the text does not fit the pattern. */
    public static long parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
