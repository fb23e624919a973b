/*
 * Converts between millisecond timestamps, pattern strings and second counts in the device's
 * default time zone, formatting with a China locale. Day comparisons go through getDayStart, which
 * uses a Calendar to clear the time of day.
 */
package com.evdanix.tool_core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与时间的格式化、解析、比较
 */
public class DateUtils2 {

    /**
     * 86,400,000 ms; an actual calendar day can be an hour shorter or longer at a daylight-saving
     * change.
     */
    public static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static SimpleDateFormat pattern(String pattern) {
        // Making a new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe; an invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /** 毫秒时间戳按 pattern 格式化 */
    public static String format(long millis, String pattern) {
        return pattern(pattern).format(new Date(millis));
    }

    /** 毫秒时间戳按 yyyy-MM-dd 格式化 */
    public static String formatDate(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatTime(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatTimeStamp(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatDateWithPattern(long millis, String pattern) {
        return format(millis, pattern);
    }

    /** 按 pattern 解析为毫秒，解析不了时为 0 */
    public static long parseToMillis(String date, String pattern) {
        if (date == null) return 0;
        try {
            return pattern(pattern).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long parseDate(String date, String pattern) {
        return parseToMillis(date, pattern);
    }

    public static long date2TimeStamp(String date, String pattern) {
        return parseToMillis(date, pattern);
    }

    /** 上课时段，如 19:00-21:00 */
    public static String formatTimeRange(long start, long end) {
        return format(start, "HH:mm") + "-" + format(end, "HH:mm");
    }

    public static String formatCourseTime(long start, long end) {
        return formatTimeRange(start, end);
    }

    /** 秒数转为 mm:ss，满一小时为 HH:mm:ss */
    public static String formatSeconds(int seconds) {
        if (seconds < 0) seconds = 0;
        // e.g. 3725 gives h 1, m 2, s 5, so "01:02:05"; 65 gives "01:05"; negative input is first
        // clamped to 0, so "00:00".
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /** "HH:mm:ss" 或 "mm:ss" 转为秒数，不是时长格式时为 0 */
    public static int toSeconds(String duration) {
        if (duration == null || duration.trim().isEmpty()) return 0;
        int total = 0;
        try {
            for (String part : duration.trim().split(":")) {
                // Each part multiplies the running total by 60: "01:02:05" gives ((1)*60+2)*60+5 =
                // 3725, "1:30" gives 90, and a single number counts as seconds; an empty part, as
                // in "1::2", fails to parse and returns 0.
                total = total * 60 + Integer.parseInt(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return total;
    }

    /** 当天零点 */
    public static long getDayStart(long millis) {
        // Uses the default time zone, so the same timestamp can start a different day on a device
        // in another zone.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static boolean isSameDay(long a, long b) {
        return getDayStart(a) == getDayStart(b);
    }

    public static boolean isCurrentYear(long millis) {
        Calendar c = Calendar.getInstance();
        // The current year is read before setTimeInMillis overwrites the calendar.
        int year = c.get(Calendar.YEAR);
        c.setTimeInMillis(millis);
        return c.get(Calendar.YEAR) == year;
    }

    /** 从 millis 那天到今天相隔的天数（过去为正） */
    public static int daysBetweenNow(long millis) {
        // Rounding absorbs a 23- or 25-hour day; e.g. midnights two days apart give 2, and a
        // future day gives a negative number.
        return (int) Math.round((getDayStart(System.currentTimeMillis()) - getDayStart(millis)) / (double) DAY_MILLIS);
    }

    /** 取 day 的日期与 time（"HH:mm"）的时分合成时间戳 */
    public static long mergeDateTime(long day, String time) {
        // e.g. "19:30" joins the day formatted as yyyy-MM-dd and is parsed back; a time that does
        // not fit HH:mm makes parseToMillis return 0.
        return parseToMillis(format(day, "yyyy-MM-dd") + " " + time, "yyyy-MM-dd HH:mm");
    }
}
