package com.evdanix.onlineconfig.api;

import android.content.Context;

/**
 * The online parameters under the name some modules use: read from the core's store.
 */
public class OnlineConfigAgent {

    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    private com.evdanix.onlineconfig.core.OnlineConfig core() {
        return com.evdanix.onlineconfig.core.OnlineConfig.getInstance();
    }

    public String getConfig(Context context, String key) {
        return core().getConfig(context, key);
    }

    public String getConfigParams(Context context, String key) {
        return core().getConfig(context, key);
    }

}
