/*
 * Turns second counts into zero-padded clock strings and wraps the server time lookup.
 * formatDuration does the formatting, while formatSeconds, secondsToTimeString and
 * formatRemainingTime choose its format flag or convert their input first; formatMinuteSecond
 * formats minutes and seconds on its own, with no hour split.
 */
package com.evdanix.qbank.utils;

import com.evdanix.onlineconfig.util.ServerTimeUtil;

public class TimeFormatter {

    /**
     * 获取服务器时间
     */
    public static long getServerTime() {
        return ServerTimeUtil.getServerTime();
    }

    /**
     * 将秒数格式化为时间格式
     * @param seconds 秒数
     * @param isStudyTime true返回 "00:00:00" 格式，false返回 "00:00" 或 "00:00:00" 格式
     * @return 格式化后的时间字符串
     */
    /** Seconds as mm:ss (HH:mm:ss from an hour on). */
    public static String formatSeconds(long seconds) {
        return seconds >= 3600 ? formatDuration(seconds, true) : formatDuration(seconds, false);
    }

    /** Seconds as HH:mm:ss. */
    public static String secondsToTimeString(long seconds) {
        return formatDuration(seconds, true);
    }

    public static String formatDuration(Long seconds, boolean isStudyTime) {
        String result = "";
        // Zero and negative durations, including an end time already passed, give all zeros.
        if (seconds <= 0) {
            result = isStudyTime ? "00:00:00" : "00:00";
            return result;
        }
        
        long allMinute = seconds / 60;
        long minute = 0;
        long hour = 0;
        long second = 0;
        
        // 计算分钟和秒
        if (allMinute < 60) {
            minute = allMinute;
            second = seconds % 60;
        } else {
            // 计算小时、分钟和秒
            hour = allMinute / 60;
            // Hours are capped, so 100 hours (360000 seconds) or more gives 99:59:59. Otherwise
            // 3725 seconds gives allMinute 62, hour 1, minute 2 and second 3725 - 3600 - 120 = 5,
            // shown as 01:02:05.
            if (hour > 99) {
                hour = 99;
                minute = 59;
                second = 59;
            } else {
                minute = allMinute % 60;
                second = seconds - hour * 3600 - minute * 60;
            }
        }
        
        if (isStudyTime) {
            // 格式: "00:00:00"
            result = formatTimeValue(hour) + ":" + formatTimeValue(minute) + ":" + formatTimeValue(second);
        } else {
            // 格式: "00:00" 或 "00:00:00"
            if (allMinute < 60) {
                // Below one hour the short form is used: 125 seconds gives 02:05.
                result = formatTimeValue(minute) + ":" + formatTimeValue(second);
            } else {
                result = formatTimeValue(hour) + ":" + formatTimeValue(minute) + ":" + formatTimeValue(second);
            }
        }
        return result;
    }
    
    /**
     * 计算并格式化倒计时剩余时间
     * @param endTimeSeconds 结束时间（毫秒时间戳）
     * @param currentTimeSeconds 当前时间（秒）
     * @return 格式化后的倒计时字符串
     */
    public static String formatRemainingTime(Long endTimeSeconds, long currentTimeSeconds) {
        // The end is in milliseconds and the current time is in seconds: an end of 1000090000 with
        // a current time of 1000000 leaves 90 seconds, shown as 01:30.
        long remainingSeconds = (endTimeSeconds - currentTimeSeconds * 1000) / 1000;
        return formatDuration(remainingSeconds, false);
    }
    
    /**
     * 格式化时间数值，小于10时补0
     */
    private static String formatTimeValue(long time) {
        // Only values 0 to 9 are padded; negative values print unchanged.
        if (time >= 0 && time < 10) {
            return "0" + time;
        }
        return time + "";
    }
    
    /**
     * 格式化分钟和秒
     * @param remainderSeconds 剩余秒数
     * @return 格式化后的字符串 "MM:SS"
     */
    public static String formatMinuteSecond(long remainderSeconds) {
        // Minutes are not split into hours, so 3725 seconds gives 62:05.
        long minute = remainderSeconds / 60;
        long second = remainderSeconds % 60;
        String timeStr = "";
        
        if (minute < 10) {
            timeStr = "0" + minute + ":";
        } else {
            timeStr = minute + ":";
        }
        
        if (second < 10) {
            timeStr += "0" + second;
        } else {
            timeStr += second;
        }
        return timeStr;
    }
}
