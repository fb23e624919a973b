package com.evdanix.qbank.utils;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

/**
 * The question bank's application context, taken from the running ActivityThread so that the
 * module needs no init call from the host app.
 */
public class AppContextHolder {

    private static Application app;

    public static Application getApp() {
        if (app == null) {
            Object activityThread = ActivityThreadHelper.getActivityThread();
            if (activityThread != null) {
                try {
                    Method getApplication = activityThread.getClass().getMethod("getApplication");
                    app = (Application) getApplication.invoke(activityThread);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return app;
    }

    public static Context getContext() {
        return getApp();
    }

    public static Context context() {
        return getApp();
    }
}
