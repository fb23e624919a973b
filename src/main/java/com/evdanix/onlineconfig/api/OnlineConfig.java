package com.evdanix.onlineconfig.api;

import android.content.Context;

/**
 * The online parameters as the question bank reads them (only these members; the online-config
 * part's OnlineConfig, which fetches and stores them, takes their place). Until parameters are
 * stored, a key reads as empty.
 */
public class OnlineConfig {

    private static final OnlineConfig INSTANCE = new OnlineConfig();

    public static OnlineConfig getInstance() {
        return INSTANCE;
    }

    public String getConfig(Context context, String key) {
        return context.getSharedPreferences("online_config", Context.MODE_PRIVATE).getString(key, "");
    }
}
