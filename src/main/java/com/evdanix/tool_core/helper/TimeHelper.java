/*
 * The base fields are also set when the class loads, so the time is usable before init. Every
 * getter returns getCurrentTime.
 */
package com.evdanix.tool_core.helper;

import android.os.SystemClock;

/**
 * 当前时间。init 时记下墙上时间与开机时长，之后按开机时长推算，用户改系统时间不影响
 */
public class TimeHelper {

    private static long baseTime = System.currentTimeMillis();
    private static long baseElapsed = SystemClock.elapsedRealtime();

    public static void init() {
        baseTime = System.currentTimeMillis();
        baseElapsed = SystemClock.elapsedRealtime();
    }

    public static long getCurrentTime() {
        // e.g. baseTime 1,000,000 and baseElapsed 5,000: when elapsedRealtime reads 8,000 the
        // result is 1,003,000. elapsedRealtime keeps counting during deep sleep.
        return baseTime + (SystemClock.elapsedRealtime() - baseElapsed);
    }

    public static long currentTime() {
        return getCurrentTime();
    }

    public static long now() {
        return getCurrentTime();
    }

    public static long getCurrentMillis() {
        return getCurrentTime();
    }

    public static long getSystemTime() {
        return getCurrentTime();
    }

    /** 以当前时间作为一次操作的 id */
    public static long getTimeId() {
        // Two calls in the same millisecond get the same id.
        return getCurrentTime();
    }
}
