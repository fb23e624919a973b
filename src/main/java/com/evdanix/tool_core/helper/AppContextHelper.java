package com.evdanix.tool_core.helper;

import android.content.Context;

/**
 * Holds the application context for modules that have no other way to reach it.
 */
public class AppContextHelper {

    private static final AppContextHelper INSTANCE = new AppContextHelper();
    private static Context context;

    public static AppContextHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
