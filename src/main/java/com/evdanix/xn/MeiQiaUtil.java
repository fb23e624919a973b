package com.evdanix.xn;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 美洽客服: the visitor id of a user who is not signed in, made once per install and kept.
 */
public class MeiQiaUtil {

    private static final String SP_NAME = "meiqia_util";
    private static final String KEY_ID = "meiqia_id";

    public static String getMeiQiaId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }
}
