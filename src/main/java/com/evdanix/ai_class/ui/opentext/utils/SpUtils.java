/*
 * Wraps one private SharedPreferences file named by the caller. It binds to the application
 * context, so holding an instance does not keep an activity alive, and putBoolean uses apply,
 * which writes to disk asynchronously.
 */
package com.evdanix.ai_class.ui.opentext.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 一个命名的偏好文件里的小值（如引导是否已显示）
 */
public class SpUtils {

    private final SharedPreferences preferences;

    public SpUtils(Context context, String name) {
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
