/*
 * Thin wrappers over DateUtils2; both day checks compare against the device clock, not TimeHelper.
 */
package com.evdanix.tool_core.utils;

/**
 * 日期格式化与“今天/昨天”判断（格式化同 {@link DateUtils2}）
 */
public class DateUtils {

    public static String formatTime(long millis, String pattern) {
        return DateUtils2.format(millis, pattern);
    }

    public static String getFormatDate(long millis, String pattern) {
        return DateUtils2.format(millis, pattern);
    }

    public static boolean isToday(long millis) {
        return DateUtils2.isSameDay(millis, System.currentTimeMillis());
    }

    public static boolean isYesterday(long millis) {
        // Moves the input forward one day and tests it against today: a time from yesterday
        // afternoon becomes this afternoon and matches.
        return DateUtils2.isSameDay(millis + DateUtils2.DAY_MILLIS, System.currentTimeMillis());
    }
}
