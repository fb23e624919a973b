package com.evdanix.ssx.lib_common.utils;

import java.util.Set;

import java.util.HashSet;

import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;

import com.evdanix.library.share.ShareUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.evdanix.frame.AppEnvironment;
import com.evdanix.frame.FrameHelper;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The shell's settings kept on the device: the chosen exam subject (sku) and the main page's
 * entries.
 */
public class AppUtils {

    private static final String PREFS = "ssx_app";

    /** The exam subject (sku) the user chose, as the frame keeps it. */
    public static int getSkuId(Context context) {
        return (int) FrameHelper.getSkuId(context);
    }

    /** The app's type, as the environment gives it. */
    public static int getAppType(Context context) {
        return AppEnvironment.getAppType();
    }

    /** The subject of the exam subject (sku) chosen now, as the frame keeps it. */
    public static void setSubjectId(Context context, String subjectId) {
        saveSubjectId(context, subjectId);
    }

    /** The virtual sku of the exam subject chosen in the guide. */
    public static void setVirtualSkuId(Context context, int virtualSkuId) {
        prefs(context).edit().putInt("virtual_sku_id", virtualSkuId).apply();
    }

    /** The exam subject the user chose last (kept for the next start). */
    public static void setRecentSkuId(Context context, int skuId) {
        prefs(context).edit().putInt("recent_sku_id", skuId).apply();
    }

    /** The audio app's subject the user chose last. */
    public static void setRecentAudioSkuId(Context context, int skuId) {
        prefs(context).edit().putInt("recent_audio_sku_id", skuId).apply();
    }

    /** The key of the signed-in user's own settings (the user id; 0 when signed out). */
    public static String getUserKey(Context context) {
        return String.valueOf(LoginUserInfoHelper.getInstance().getUserId());
    }

    /** Marks the key as done (the exam countdown shown to a user, ...). */
    public static void saveString(Context context, String key) {
        prefs(context).edit().putString(key, key).apply();
    }

    /** Whether the user (by user key) gets important notices; on until turned off in the settings. */
    public static boolean isImportantNoticeOn(Context context, String userKey) {
        return prefs(context).getBoolean("important_notice_" + userKey, true);
    }

    public static void setImportantNoticeOn(Context context, String userKey, boolean on) {
        prefs(context).edit().putBoolean("important_notice_" + userKey, on).apply();
    }

    /** Whether the user (by user key) gets personal recommendations; on until turned off. */
    public static boolean isRecommendOn(Context context, String userKey) {
        return prefs(context).getBoolean("recommend_" + userKey, true);
    }

    public static void setRecommendOn(Context context, String userKey, boolean on) {
        prefs(context).edit().putBoolean("recommend_" + userKey, on).apply();
    }

    /** The main page's entries as they were loaded last; empty before the first load. */
    public static List<BigMainBean> getCachedBigMainList(Context context) {
        List<BigMainBean> list = new Gson().fromJson(prefs(context).getString("big_main_list", "[]"),
                new TypeToken<List<BigMainBean>>() { }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static void saveBigMainList(Context context, List<BigMainBean> list) {
        prefs(context).edit().putString("big_main_list", new Gson().toJson(list)).apply();
    }

    /** The id of the main page's entry that the list does not show (SsxLoginHelper.filterBigMainList). */
    public static void saveHiddenMainId(Context context, int id) {
        prefs(context).edit().putInt("hidden_main_id", id).apply();
    }

    /** The exam subject (sku) the user chose; SSXMainActivity sets it when a sku is selected. */
    public static int getSelectedSku(Context context) {
        return getSkuId(context);
    }

    /** Keeps the chosen sku (the frame's sku) and when it was switched to. */
    public static void setSku(Context context, int sku) {
        FrameHelper.setSkuId(context, sku);
        prefs(context).edit().putLong("sku_switch_time", System.currentTimeMillis()).apply();
    }

    /** When the user last switched the sku (0 before any switch). */
    public static long getSkuSwitchTime(Context context) {
        return prefs(context).getLong("sku_switch_time", 0);
    }

    /** The main page's entry (BigMainBean id) the user chose. */
    public static int getSelectedId(Context context) {
        return (int) prefs(context).getLong("selected_main_id", 0);
    }

    public static void setSkuId(Context context, long id) {
        prefs(context).edit().putLong("selected_main_id", id).apply();
    }

    /** The main screen's resumes since it was created (SSXMainActivity counts them). */
    public static int getLaunchCount(Context context) {
        return prefs(context).getInt("launch_count", 0);
    }

    public static void setLaunchCount(Context context, int count) {
        prefs(context).edit().putInt("launch_count", count).apply();
    }

    /** Whether the notification permission prompt was offered already. */
    public static boolean isNoticeDialogShown(Context context) {
        return prefs(context).getBoolean("notice_dialog_shown", false);
    }

    public static void markNoticeDialogShown(Context context) {
        prefs(context).edit().putBoolean("notice_dialog_shown", true).apply();
    }

    /** The app's key for the statistics start-up report. */
    public static String getAppKey(Context context) {
        return AppEnvironment.getAppKey();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether the forum is open to the user (by user id); open unless it was turned off. */
    public static boolean isForumEnabled(Context context, String userId) {
        return prefs(context).getBoolean("forum_enabled_" + userId, true);
    }

    /** Whether the learning planner popup of the home's planning icon was shown to the user. */
    public static boolean isPopupShown(Context context, String userId) {
        return prefs(context).getBoolean("popup_shown_" + userId, false);
    }

    public static void markPopupShown(Context context, String userId) {
        prefs(context).edit().putBoolean("popup_shown_" + userId, true).apply();
    }

    /** The chosen sku (the home page's shop and poster calls). */
    public static int getSku(Context context) {
        return getSkuId(context);
    }

    /** Shares the text (and the url when there is one) through the share sheet. */
    public static void share(Context context, String title, String url, String content) {
        ShareUtils.share(context, title, content, url, "");
    }

    public static void saveSubjectName(Context context, String subjectName) {
        prefs(context).edit().putString("subject_name", subjectName).apply();
    }

    public static String getSubjectName(Context context) {
        return prefs(context).getString("subject_name", "");
    }

    /** The chosen subject of the chosen sku, as the frame keeps it. */
    public static void saveSubjectId(Context context, String subjectId) {
        try {
            FrameHelper.saveSubjectId(context, FrameHelper.getSkuId(context), Long.parseLong(subjectId));
        } catch (NumberFormatException e) {
            FrameHelper.saveSubjectId(context, FrameHelper.getSkuId(context), 0L);
        }
    }

    /** The sku a sign-up from the home page is counted for. */
    public static int getChannelId(Context context) {
        return getSkuId(context);
    }

    /** Whether the key was marked done with saveString. */
    public static boolean getBooleanPref(Context context, String key) {
        return prefs(context).contains(key);
    }

    /** The exam countdown is shown once per user: its key ends with the user key. */
    public static String getExamRemindSuffix(Context context) {
        return getUserKey(context);
    }

    /** The sku whose video courses the home page lists for app type 8 (the chosen sku). */
    public static int getSecondarySkuId(Context context) {
        return getSkuId(context);
    }

    /** Drops what the signed-out user must not keep: the planner's "already added" state. */
    public static void resetOnLogout(Context context) {
        SsxLoginHelper.shopOpened = false;
    }

    public static Set<Integer> getShownMockTipIds(Context context) {
        return readIds(context, "shown_mock_tips");
    }

    public static void addShownMockTipId(Context context, int id) {
        addId(context, "shown_mock_tips", id);
    }

    public static Set<Integer> getShownEstimateTipIds(Context context) {
        return readIds(context, "shown_estimate_tips");
    }

    public static void addShownEstimateTipId(Context context, int id) {
        addId(context, "shown_estimate_tips", id);
    }

    /** Whether the signed-in user bought the sku (its VIP). */
    public static boolean hasAccess(Context context, int sku) {
        return LoginUserInfoHelper.getInstance().isSkuVip(sku);
    }

    private static Set<Integer> readIds(Context context, String key) {
        Set<Integer> ids = new HashSet<>();
        for (String id : prefs(context).getStringSet(key, new HashSet<String>())) {
            ids.add(Integer.valueOf(id));
        }
        return ids;
    }

    private static void addId(Context context, String key, int id) {
        Set<String> ids = new HashSet<>(prefs(context).getStringSet(key, new HashSet<String>()));
        ids.add(String.valueOf(id));
        prefs(context).edit().putStringSet(key, ids).apply();
    }

    /** The app's version name (the mini program's links carry it). */
    public static String getVersionName(Context context) {
        return AppEnvironment.getVersionName();
    }

    /** The city the user chose for the exam dates (empty until one is chosen). */
    public static String getCityCode(Context context) {
        return prefs(context).getString("city_code", "");
    }

    /** The name of the exam subject (sku) the user chose ("" before any choice). */
    public static String getSelectedSubject(Context context) {
        String name = FrameHelper.getSkuName(context);
        return name == null ? "" : name;
    }

    /** Whether the user's status was checked for the current sku (SSXMainVM.getUserStatus stores it). */
    public static boolean isSkuMatched(Context context, int userId) {
        return prefs(context).getInt("status_sku_" + userId, -1) == getSkuId(context);
    }

    public static void setSkuMatched(Context context, int userId) {
        prefs(context).edit().putInt("status_sku_" + userId, getSkuId(context)).apply();
    }

    /** The notification prompt is offered again a week after the main screen was first started. */
    public static boolean shouldShowNotice(Context context) {
        SharedPreferences prefs = prefs(context);
        long first = prefs.getLong("first_main_time", 0);
        if (first == 0) {
            prefs.edit().putLong("first_main_time", System.currentTimeMillis()).apply();
            return false;
        }
        return System.currentTimeMillis() - first >= 7L * 24 * 60 * 60 * 1000;
    }

    /** Counts the user's starts of the main screen today and answers this start's number (1 for the first). */
    public static int getDailyStartCount(Context context, String userId) {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());
        String key = "daily_start_" + userId + "_" + today;
        int count = prefs(context).getInt(key, 0) + 1;
        prefs(context).edit().putInt(key, count).apply();
        return count;
    }

    /** Whether the popups switched by this online-config key may show: on unless the config says "false". */
    public static boolean canShowPopup(Context context, String key) {
        return !"false".equals(com.evdanix.onlineconfig.core.OnlineConfig.getInstance().getConfig(context, key));
    }

    /** The chosen entry of the main page, for an app that picks its subjects by entry (type 8). */
    public static int getSecondaryId(Context context) {
        return getSelectedId(context);
    }

    /** The chosen exam subject (sku). */
    public static int getCurrentId(Context context) {
        return getSkuId(context);
    }

    /** The book coupon kept for the sku (null before one was kept). */
    public static com.evdanix.ssx.lib_common.ssx.bean.MaxBookCouponBean getCoupon(Context context, String sku) {
        String json = prefs(context).getString("coupon_" + sku, null);
        return json == null ? null : new Gson().fromJson(json, com.evdanix.ssx.lib_common.ssx.bean.MaxBookCouponBean.class);
    }

    public static void saveCoupon(Context context, String sku, com.evdanix.ssx.lib_common.ssx.bean.MaxBookCouponBean coupon) {
        prefs(context).edit().putString("coupon_" + sku, new Gson().toJson(coupon)).apply();
    }

    /** The sku a login opened from a module (recruitment) is made for: the chosen sku. */
    public static int getLoginParam(Context context) {
        return getSkuId(context);
    }

    /** The sku a login from the three-in-one card is counted for (the chosen sku). */
    public static int getUserType(Context context) {
        return getSkuId(context);
    }
}
