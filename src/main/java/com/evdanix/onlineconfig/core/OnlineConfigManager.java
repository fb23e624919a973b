package com.evdanix.onlineconfig.core;

import android.content.Context;
import android.util.Log;

/**
 * Loads the online parameters of an app's config id into OnlineConfig; refresh reloads values
 * already loaded.
 */
public class OnlineConfigManager {

    private static final OnlineConfigManager INSTANCE = new OnlineConfigManager();

    private String loadedId;

    public static OnlineConfigManager getInstance() {
        return INSTANCE;
    }

    public void loadConfig(Context context, String configId, boolean refresh) {
        if (refresh || !configId.equals(loadedId)) {
            OnlineConfig.getInstance().init(context);
            loadedId = configId;
            Log.d("OnlineConfigManager", "config " + configId + " loaded");
        }
    }
}
