package com.evdanix.frame;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sku and question-bank subject settings, kept in SharedPreferences (only the members the question
 * bank calls; the frame part's FrameHelper takes their place).
 */
public class FrameHelper {

    private static final String PREFS = "frame_sku_config";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static long skuCode(Context context) {
        return prefs(context).getLong("sku_id", 0L);
    }

    public static String skuName(Context context) {
        return prefs(context).getString("sku_name", "");
    }

    public static boolean isSkuZx(Context context) {
        return prefs(context).getBoolean("sku_zx_" + skuCode(context), false);
    }

    public static long subjectId(Context context, long skuId) {
        return prefs(context).getLong("qbank_subject_id_" + skuId, 0L);
    }

    public static void setSubjectId(Context context, long skuId, long subjectId) {
        prefs(context).edit().putLong("qbank_subject_id_" + skuId, subjectId).apply();
    }

    public static String subjectName(Context context, long skuId, long subjectId) {
        return prefs(context).getString("qbank_subject_name_" + skuId + "_" + subjectId, null);
    }

    public static void setSubjectName(Context context, long skuId, long subjectId, String name) {
        prefs(context).edit().putString("qbank_subject_name_" + skuId + "_" + subjectId, name).apply();
    }
}
