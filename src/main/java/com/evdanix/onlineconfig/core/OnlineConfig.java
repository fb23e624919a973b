package com.evdanix.onlineconfig.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's online parameters (switches and texts the server sets per app), kept in the app's
 * preferences per config environment (OnlineEnvHelper) so the last values hold at the next start.
 * A parameter that was never given reads as "".
 */
public class OnlineConfig {

    /** Told the parameters once they are loaded. */
    public interface OnConfigListener {
        void onConfig(Map<String, String> map);
    }

    private static final OnlineConfig INSTANCE = new OnlineConfig();

    private final Map<String, String> params = new HashMap<>();
    private boolean loaded;

    public static OnlineConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences("online_config_" + OnlineEnvHelper.getEnv(), Context.MODE_PRIVATE);
    }

    public synchronized void init(Context context) {
        params.clear();
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        loaded = true;
    }

    public void init(Context context, OnConfigListener listener) {
        Map<String, String> copy;
        synchronized (this) {
            init(context);
            copy = new HashMap<>(params);
        }
        if (listener != null) {
            listener.onConfig(copy);
        }
    }

    public synchronized String getConfig(Context context, String key) {
        if (!loaded) {
            init(context);
        }
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public String getConfigParams(Context context, String key) {
        return getConfig(context, key);
    }

    public String getConfigParam(Context context, String key) {
        return getConfig(context, key);
    }

    public String getParam(Context context, String key) {
        return getConfig(context, key);
    }

    public String getValue(Context context, String key) {
        return getConfig(context, key);
    }

    public String getString(Context context, String key) {
        return getConfig(context, key);
    }
}
