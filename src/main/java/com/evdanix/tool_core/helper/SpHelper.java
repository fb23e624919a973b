/*
 * Reads and writes small per-user values in one private SharedPreferences file, building most keys
 * from a fixed prefix plus the user id so that users do not share an entry. Writes use apply, so
 * the new value is visible in memory at once and is saved to disk in the background.
 */
package com.evdanix.tool_core.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按用户保存的小值：班级活动的查看时间、简历弹窗是否已弹出及再次提醒的时间、简历状态
 */
public class SpHelper {

    private static final String SP_NAME = "tool_core_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences sp() {
        // The per-user methods use this; the two methods that take a Context open the same file
        // through that context instead.
        return sp(AppContextHelper.getContext());
    }

    /** 上次查看班级活动的时间，未查看过为 0 */
    public static long getActivityViewTime(int userId) {
        return sp().getLong("activity_view_time_" + userId, 0L);
    }

    public static void setActivityViewTime(long time, int userId) {
        // The key text is the same whether the id comes in as an int or a String, so user 7 always
        // maps to "activity_view_time_7".
        sp().edit().putLong("activity_view_time_" + userId, time).apply();
    }

    public static boolean isResumeDialogShown(String userId) {
        return sp().getBoolean("resume_dialog_shown_" + userId, false);
    }

    public static void setResumeDialogShown(String userId, boolean shown) {
        sp().edit().putBoolean("resume_dialog_shown_" + userId, shown).apply();
    }

    /** 简历弹窗再次提醒的时间，未设置为 -1 */
    public static long getResumeDeadline(String userId) {
        return sp().getLong("resume_deadline_" + userId, -1L);
    }

    public static void setResumeDeadline(String userId, long deadline) {
        sp().edit().putLong("resume_deadline_" + userId, deadline).apply();
    }

    /** 简历的审核状态（"0" 未审核），没有保存时为 defValue */
    public static String getResumeStatus(Context context, String defValue) {
        // This key has no user suffix, so every user on the device reads the same stored status.
        return sp(context).getString("resume_status", defValue);
    }

    /** 该用户是否已有简历 */
    public static boolean hasResume(Context context, int userId) {
        return sp(context).getBoolean("has_resume_" + userId, false);
    }
}
