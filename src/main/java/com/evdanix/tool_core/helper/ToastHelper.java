/*
 * Shows one toast at a time through a single static Toast reference. A call from any thread is
 * reposted to the main looper, and there it cancels the previous toast and shows the new one. The
 * many alias methods only fix the duration and the gravity.
 */
package com.evdanix.tool_core.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast 提示，可在任意线程调用；新提示替换尚未消失的旧提示
 */
public class ToastHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Only assigned or cancelled after the main-looper check, so it is touched on the main thread
     * alone.
     */
    private static Toast toast;

    /** duration: 0 短，其它长 */
    public static void show(final CharSequence msg, final int duration, final boolean center) {
        // Null or empty text and a missing application context end the call silently; the check
        // runs again when the posted call reaches the main thread.
        if (TextUtils.isEmpty(msg) || AppContextHelper.getContext() == null) return;
        // Posting creates the Toast on the main thread, and the calling thread returns at once
        // without waiting for it.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(msg, duration, center);
                }
            });
            return;
        }
        // Cancelling first makes a quick second call replace the visible toast instead of queuing
        // behind it.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(AppContextHelper.getContext(), msg,
                duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        // Offsets 0, 0 put the toast exactly at screen centre.
        if (center) toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void show(CharSequence msg) {
        show(msg, 0, false);
    }

    public static void show(CharSequence msg, int duration) {
        show(msg, duration, false);
    }

    public static void showToast(CharSequence msg) {
        show(msg);
    }

    public static void showToast(CharSequence msg, int duration) {
        show(msg, duration, false);
    }

    public static void showWithDuration(CharSequence msg, int duration) {
        show(msg, duration, false);
    }

    public static void showFormatted(CharSequence msg) {
        show(msg);
    }

    public static void showMessage(CharSequence msg) {
        show(msg);
    }

    public static void showText(CharSequence msg) {
        show(msg);
    }

    public static void showShort(CharSequence msg) {
        show(msg);
    }

    public static void showLong(CharSequence msg) {
        // Any non-zero duration means long.
        show(msg, 1, false);
    }

    public static void showLongToast(CharSequence msg) {
        showLong(msg);
    }

    public static void showCenterToast(CharSequence msg) {
        show(msg, 0, true);
    }

    /** 调试信息只写日志，不打扰用户 */
    public static void log(String msg) {
        // String.valueOf turns a null message into "null", so Log.d always gets a string.
        Log.d("ToastHelper", String.valueOf(msg));
    }
}
