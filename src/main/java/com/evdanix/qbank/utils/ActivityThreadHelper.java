/*
 * Obtains the framework ActivityThread object through reflection and caches it in a static field,
 * so later calls return the cached object without locking. The first call tries a direct lookup.
 * If that gives null, it repeats the lookup on the main thread. When the caller is already on the
 * main thread it does so at once; otherwise it posts a task to the main looper and blocks the
 * caller on the class monitor until that task notifies.
 */
package com.evdanix.qbank.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

public class ActivityThreadHelper {

    /**
     * Cached result; it stays null while every lookup has failed, so each later call tries again.
     */
    private static Object activityThread = null;

    public static Object getActivityThread() {
        if (activityThread == null) {
            synchronized (ActivityThreadHelper.class) {
                if (activityThread == null) {
                    // Direct lookup first; a non-null result returns at once and skips the
                    // main-thread path.
                    activityThread = fetchActivityThread();
                    if (activityThread != null) {
                        return activityThread;
                    }

                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        // We are on UI thread, direct call will be success.
                        activityThread = fetchActivityThread();
                    } else {
                        // We are on worker thread, we post the direct call action to UI thread,
                        // and then waiting using ActivityThreadHelper class instance's lock.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        // The class monitor is already held here and re-entering it is allowed;
                        // wait() below releases it fully, so the posted task can enter its own
                        // synchronized block and notify.
                        synchronized (ActivityThreadHelper.class) {
                            mainHandler.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            activityThread = fetchActivityThread();
                                            // Wake up blocked thread.
                                            synchronized (ActivityThreadHelper.class) {
                                                ActivityThreadHelper.class.notify();
                                            }
                                        }
                                    });

                            try {
                                // The task cannot notify before this wait starts, because its
                                // synchronized block needs the monitor this thread holds until
                                // wait() releases it.
                                ActivityThreadHelper.class.wait();
                            } catch (InterruptedException ignored) {
                                Log.w("ApplicationsHelper", "Waiting notification from UI thread error.", ignored);
                                // Restores the interrupt flag that catching the exception cleared;
                                // the method then returns whatever the field holds, possibly null.
                                Thread.currentThread().interrupt();
                            }
                        }
                    }
                }
            }
        }

        return activityThread;
    }

    /**
     * Calls the static currentActivityThread() reflectively with a null receiver; any exception,
     * including a missing class or method, is logged and yields null.
     */
    @SuppressWarnings("PrimitiveArrayArgumentToVarargsMethod")
    private static Object fetchActivityThread() {
        Object ret = null;
        try {
            Method currentActivityThreadMethod =
                    Class.forName("android.app.ActivityThread").getMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            ret = currentActivityThreadMethod.invoke(null);
        } catch (Exception e) {
            Log.w("ApplicationsHelper", "Failed to get ActivityThread from ActivityThread#currentActivityThread. "
                    + "In some case, this method return null in worker thread.", e);
        }

        return ret;
    }
}
