/*
 * Holds one static application Context set by init; the static getters getContext, getAppContext,
 * get and context all return it, and all return null until init has run.
 */
package com.evdanix.tool_core.helper;

import android.app.Application;
import android.content.Context;

/**
 * 全局 Application Context，启动时由 AppInitializer.initToolCore 设置
 */
public class AppContextHelper {

    private static final AppContextHelper INSTANCE = new AppContextHelper();
    private static Context context;

    public static AppContextHelper getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // Stores the application context rather than an activity, so keeping it statically does
        // not hold on to a page.
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static Context get() {
        return context;
    }

    public static Context context() {
        return context;
    }
}
