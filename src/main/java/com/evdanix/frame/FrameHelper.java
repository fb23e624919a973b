package com.evdanix.frame;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.evdanix.onlineconfig.core.OnlineConfig;

/**
 * The sku (exam subject group) the user has chosen and what the modules keep for it: subjects,
 * question-bank subject, group. Stored in the app's preferences, so the choice outlives a restart.
 */
public class FrameHelper {

    private static final String PREFS = "frame_sku_config";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Reads the preferences once so later reads do not wait on the disk. */
    public static void initialize(Context context) {
        prefs(context).getAll();
    }

    public static long getSkuId(Context context) {
        return getLong(context, "sku_id");
    }

    public static long getSku(Context context) {
        return getSkuId(context);
    }

    public static long skuCode(Context context) {
        return getSkuId(context);
    }

    /** The question bank's sku code of a sku: the question bank keys its data by the app's sku. */
    public static long getQbankSkuCode(Context context, long skuId) {
        return skuId;
    }

    public static long skuId(Context context) {
        return getSkuId(context);
    }

    /** The small class the user is in (apps of type 24); 0 when none is stored. */
    public static long getSmallClassId(Context context) {
        return getLong(context, "small_class_id");
    }

    /** The sku the user has selected. */
    public static long getSelectedId(Context context) {
        return getSkuId(context);
    }

    /** The frame's id of the chosen sku: the sku. */
    public static long getFrameId(Context context) {
        return getSkuId(context);
    }

    public static void setSkuId(Context context, int skuId) {
        putLong(context, "sku_id", skuId);
    }

    public static void saveSku(Context context, long skuId) {
        putLong(context, "sku_id", skuId);
    }

    public static String getSkuName(Context context) {
        return prefs(context).getString("sku_name", "");
    }

    public static void saveSkuName(Context context, String skuName) {
        putString(context, "sku_name", skuName);
    }

    public static void setSkuName(Context context, String skuName) {
        saveSkuName(context, skuName);
    }

    public static String skuName(Context context) {
        return getSkuName(context);
    }

    /** Whether the app offers consultation (online parameter "xnType" is "1"). */
    public static boolean isSkuZx(Context context) {
        return "1".equals(OnlineConfig.getInstance().getConfig(context, "xnType"));
    }

    /** The address of the VIP badge image (online parameter "vipIcon"), null when none is set. */
    public static String getVipIcon(Context context) {
        return OnlineConfig.getInstance().getConfig(context, "vipIcon");
    }

    /** The user's VIP level in the chosen sku: 1 when VIP there, else 0. */
    public static int getVipLevel(Context context) {
        return AccountManager.isVip((int) getSkuId(context)) ? 1 : 0;
    }

    public static boolean isXnType(Context context) {
        return isSkuZx(context);
    }

    public static long getGroupId(Context context) {
        return getLong(context, "group_id");
    }

    /** The college of the chosen sku: the group its sku belongs to. */
    public static long getCollegeId(Context context) {
        return getGroupId(context);
    }

    public static void saveGroupId(Context context, long groupId) {
        putLong(context, "group_id", groupId);
    }

    /** The sub-sku the home page picked for a sku. */
    public static void saveSkuSetting(Context context, long skuId, long setting) {
        putLong(context, "sku_setting_" + skuId, setting);
    }

    /** The subject the home page picked for a sku: the question bank's subject of the sku. */
    public static void saveSubjectType(Context context, long skuId, long subjectType) {
        setSubjectId(context, skuId, subjectType);
    }

    public static long getSubjectId(Context context, long skuId) {
        return getLong(context, "subject_id_" + skuId);
    }

    public static void saveSubjectId(Context context, long skuId, long subjectId) {
        putLong(context, "subject_id_" + skuId, subjectId);
    }

    public static void saveTikuSubjectId(Context context, long skuId, long subjectId) {
        putLong(context, "tiku_subject_id_" + skuId, subjectId);
    }

    /** The user's rank level badge (an image path), empty until one is saved. */
    public static String getRankLevelIcon(Context context) {
        return prefs(context).getString("rank_level_icon", "");
    }

    /** The question bank's saved subject (its name) of a sku, handed to the question bank with the subject id. */
    public static String getTkSubjectData(Context context, int skuId, long subjectId) {
        return subjectName(context, skuId, subjectId);
    }

    public static String getSubjectInfo(Context context, int skuId, int subjectId) {
        return subjectName(context, skuId, subjectId);
    }

    public static long getTkSubjectId(Context context, int skuId) {
        return getLong(context, "tiku_subject_id_" + skuId);
    }

    /** The name of a question-bank subject of a sku; the current subject stays the one picked. */
    public static void saveQbankSubject(Context context, long skuId, long subjectId, String subjectName) {
        setSubjectName(context, skuId, subjectId, subjectName);
    }

    public static long subjectId(Context context, long skuId) {
        return getLong(context, "qbank_subject_id_" + skuId);
    }

    public static void setSubjectId(Context context, long skuId, long subjectId) {
        putLong(context, "qbank_subject_id_" + skuId, subjectId);
    }

    public static String subjectName(Context context, long skuId, long subjectId) {
        return prefs(context).getString("qbank_subject_name_" + skuId + "_" + subjectId, null);
    }

    public static void setSubjectName(Context context, long skuId, long subjectId, String name) {
        putString(context, "qbank_subject_name_" + skuId + "_" + subjectId, name);
    }



    public static void saveSwitchTime(Context context, long skuId, long time) {
        putLong(context, "switch_time_" + skuId, time);
    }

    public static long getAppId(Context context) {
        return AppEnvironment.getAppType();
    }

    public static long getUserId(Context context) {
        return AccountManager.getUserId();
    }

    public static long getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static long getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static long getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    public static long getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(24 * metrics.density);
    }



    /** The user's VIP level (1 to 6), 0 until one is saved. */
    public static int getLevel(Context context) {
        return prefs(context).getInt("level", 0);
    }

    /** The question bank's subject code of the sku (the subject saved for it). */
    public static long getSubjectCode(Context context, long skuId) {
        return getTkSubjectId(context, (int) skuId);
    }

    /** The question bank's subject (mId) of the sku, which its wrong and collected questions are kept under. */
    public static long getMId(Context context, long skuId) {
        return getTkSubjectId(context, (int) skuId);
    }

    /** The exam class (the chosen sku) a login from the courses part is counted for. */
    public static long getClassId(Context context) {
        return getSkuId(context);
    }
}
