package com.evdanix.ssx.lib_common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times on the home page: a purchase time as month, day and hour, and a class's HH:mm start or
 * end appended to its yyyy-MM-dd date (" HH:mm:ss").
 */
public class DateUtils {

    public static String formatTime(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    public static String formatTime(String time) {
        if (time == null) {
            return "";
        }
        return " " + (time.length() == 5 ? time + ":00" : time);
    }
}
