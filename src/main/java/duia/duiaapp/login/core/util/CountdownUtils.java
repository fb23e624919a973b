/*
 * One shared countdown kept as an end time on the elapsedRealtime clock, so wall-clock changes do
 * not shift it; starting again replaces the previous end. The alias methods forward to start,
 * getRemainingSeconds and stop.
 */
package duia.duiaapp.login.core.util;

import android.os.SystemClock;

/**
 * 验证码发送倒计时：各页面共用，记录本次倒计时的结束时刻
 */
public class CountdownUtils {

    private static long endAt;

    public static void start(int seconds) {
        endAt = SystemClock.elapsedRealtime() + seconds * 1000L;
    }

    public static void startCountdown(int seconds) {
        start(seconds);
    }

    /** Whole seconds left, 0 once the countdown has run out or was stopped. */
    public static int getRemainingSeconds() {
        long left = endAt - SystemClock.elapsedRealtime();
        // Rounds up: 1001 ms left gives 2, 1 ms gives 1.
        return left > 0 ? (int) ((left + 999) / 1000) : 0;
    }

    public static int getRemaining() {
        return getRemainingSeconds();
    }

    public static void stop() {
        // 0 always lies in the past on elapsedRealtime, so the remaining count becomes 0.
        endAt = 0;
    }

    public static void cancel() {
        stop();
    }
}
