/*
 * Stores class-list JSON in one private preferences file under "classList" plus a suffix, e.g.
 * "classList_work"; clear removes every suffix at once.
 */
package com.evdanix.tool_core.utils;

import android.content.Context;

/**
 * 班级列表的本地缓存：按后缀（"" 全部、"_work" 在读、"_past" 过期）存 JSON
 */
public class CacheHelper {

    private static final String PREFS = "class_list_cache";

    public static void save(Context context, String json, String suffix) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("classList" + suffix, json).apply();
    }

    public static void clear(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
