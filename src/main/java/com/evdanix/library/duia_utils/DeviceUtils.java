/*
 * Returns a random UUID made on the first call and stored under "uuid" in the private
 * "duia_device" preferences. Every later call gets the same string back until the app's data is
 * cleared.
 */
package com.evdanix.library.duia_utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * This install's id: made once and kept in the preferences.
 */
public class DeviceUtils {

    public static String getUuid(Context context) {
        SharedPreferences prefs =
                context.getApplicationContext().getSharedPreferences("duia_device", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply() updates the in-memory preferences at once, so a second call in the same
            // process reads this id rather than making a new one.
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
