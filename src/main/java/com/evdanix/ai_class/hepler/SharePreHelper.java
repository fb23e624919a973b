/*
 * Reads and writes per-user values in the private "ai_class_sp" preferences file: the
 * rolling-class flag and the cached class-list JSON. Each key ends with the user id, so accounts
 * on one device keep separate values.
 */
package com.evdanix.ai_class.hepler;

import android.content.Context;

import com.evdanix.tool_core.helper.AppContextHelper;

/**
 * 上课模块按用户保存的小值
 */
public class SharePreHelper {

    private static final String SP_NAME = "ai_class_sp";

    /** 该用户是否是滚课班级（isRollFill），未保存时返回 defValue */
    public static int getClassFillTip(long userId, int defValue) {
        return AppContextHelper.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getInt("class_fill_tip_" + userId, defValue);
    }

    public static void setClassFillTip(long userId, int isRollFill) {
        // apply writes to disk asynchronously; a read in the same process right after this call
        // already sees the new value.
        AppContextHelper.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putInt("class_fill_tip_" + userId, isRollFill).apply();
    }

    /** 该用户上次取到的班级列表（JSON），没有时为 null */
    public static String getClassListCache(long userId) {
        return AppContextHelper.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getString("class_list_" + userId, null);
    }

    public static void setClassListCache(long userId, String json) {
        AppContextHelper.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString("class_list_" + userId, json).apply();
    }
}
