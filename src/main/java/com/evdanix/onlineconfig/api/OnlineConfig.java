/*
 * Passes the modules' calls through to the core OnlineConfig singleton. init reloads the core's
 * parameters from preferences. getConfig, getConfigParams, getValue and getString all run the same
 * core read, which returns the stored value or an empty string for a key never stored.
 */
package com.evdanix.onlineconfig.api;

import android.content.Context;

/**
 * The modules' entry to the online parameters: reads them from the core's store.
 */
public class OnlineConfig {

    private static final OnlineConfig INSTANCE = new OnlineConfig();

    public static OnlineConfig getInstance() {
        return INSTANCE;
    }

    private com.evdanix.onlineconfig.core.OnlineConfig core() {
        return com.evdanix.onlineconfig.core.OnlineConfig.getInstance();
    }

    public void init(Context context) {
        core().init(context);
    }

    /**
     * This works without init, because the core loads its store on the first read.
     */
    public String getConfig(Context context, String key) {
        return core().getConfig(context, key);
    }

    public String getConfigParams(Context context, String key) {
        return core().getConfig(context, key);
    }

    public String getValue(Context context, String key) {
        return core().getConfig(context, key);
    }

    public String getString(Context context, String key) {
        return core().getConfig(context, key);
    }
}
