/*
 * Small replacement for badoo's WeakHandler (com.badoo.mobile.util, not served): a main-looper
 * Handler with the members the app calls.
 */
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Unlike badoo's WeakHandler, this holds posted runnables strongly in a plain Handler and runs
 * them on the main looper even when built on another thread.
 */
public class WeakHandler {

    private final Handler handler;

    public WeakHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    public WeakHandler(Handler.Callback callback) {
        handler = new Handler(Looper.getMainLooper(), callback);
    }

    public final boolean post(Runnable r) {
        return handler.post(r);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }
}
