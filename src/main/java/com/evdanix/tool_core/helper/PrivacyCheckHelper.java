/*
 * All values live in one private SharedPreferences file; methods without a Context resolve it
 * through AppContextHelper, so they need that initialized first. Writes use apply, which updates
 * memory at once and saves to disk in the background. Many methods are aliases: the countdown
 * setters call setCountdown, the phone setters call setCodePhone, and getRemainingSeconds,
 * getSavedPhone and hasPrivacyUpdate forward to their base getters.
 */
package com.evdanix.tool_core.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evdanix.tool_core.entity.UpdateAgreeEntity;
import com.google.gson.Gson;

/**
 * 隐私同意状态与登录、下载等要留存的小数据（SharedPreferences）
 */
public class PrivacyCheckHelper {

    private static final String SP_NAME = "tool_core_privacy";
    private static final String PRIVACY_AGREED = "privacy_agreed";
    private static final String AGREE_EFFECTIVE_DATE = "agree_effective_date";
    private static final String PRIVACY_UPDATE_INFO = "privacy_update_info";
    private static final String COUNTDOWN_END = "code_countdown_end";
    private static final String CODE_PHONE = "code_phone";
    private static final String SMS_SENT = "sms_sent";
    private static final String SEARCH_HISTORY = "search_history";
    private static final String REGISTER_PARAMS = "register_params";
    private static final String STORAGE_TYPE = "storage_type";
    private static final String NET_ALLOW = "NET_ALLOW";
    private static final String WEIXIN_NUMBER = "weixin_number";
    private static final String SITE_ID = "site_id";
    private static final String CLASS_INFO = "class_info_";
    private static final String SERVER_MAP_VERSION = "server_map_version";
    private static final String LOCAL_MAP_VERSION = "local_map_version";

    private static SharedPreferences sp(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences sp() {
        return sp(AppContextHelper.getContext());
    }

    // ---------- 隐私 ----------

    public static boolean isPrivacyAgreed() {
        // Defaults to false on a fresh install.
        return sp().getBoolean(PRIVACY_AGREED, false);
    }

    public static void setPrivacyAgreed(boolean agreed) {
        sp().edit().putBoolean(PRIVACY_AGREED, agreed).apply();
    }

    public static void setAgreeEffectiveDate(long effectiveDate) {
        sp().edit().putLong(AGREE_EFFECTIVE_DATE, effectiveDate).apply();
    }

    /** 隐私协议更新信息（json），没有时为空串 */
    public static String getPrivacyUpdateInfo() {
        return sp().getString(PRIVACY_UPDATE_INFO, "");
    }

    /** 有比已同意版本更新的协议生效 */
    public static boolean isPrivacyUpdated() {
        String info = getPrivacyUpdateInfo();
        if (TextUtils.isEmpty(info)) return false;
        // Malformed json makes Gson throw; a json literal null yields null and counts as no
        // update.
        UpdateAgreeEntity entity = new Gson().fromJson(info, UpdateAgreeEntity.class);
        // The stored agreed date defaults to 0, so any positive effectiveDate counts as an update
        // until setAgreeEffectiveDate records one at least as large.
        return entity != null && entity.getEffectiveDate() > sp().getLong(AGREE_EFFECTIVE_DATE, 0);
    }

    public static boolean hasPrivacyUpdate() {
        return isPrivacyUpdated();
    }

    /** 当前用户已同意隐私协议（协议无更新） */
    public static boolean check(Context context, int userId) {
        // The flag is read through the given context and the update info through AppContextHelper;
        // both hit the same file.
        return sp(context).getBoolean(PRIVACY_AGREED, false) && !isPrivacyUpdated();
    }

    // ---------- 验证码倒计时 ----------

    /** 记下验证码倒计时 seconds 秒 */
    public static void setCountdown(int seconds) {
        // Stores the end instant rather than the length, so the countdown survives a restart;
        // 1000L keeps the product in long, e.g. 60 gives now + 60000.
        sp().edit().putLong(COUNTDOWN_END, TimeHelper.getCurrentTime() + seconds * 1000L).apply();
    }

    public static void saveCountdown(int seconds) {
        setCountdown(seconds);
    }

    public static void saveCountDownTime(int seconds) {
        setCountdown(seconds);
    }

    public static void setCountdownSeconds(int seconds) {
        setCountdown(seconds);
    }

    public static void saveSendInterval(int seconds) {
        setCountdown(seconds);
    }

    /** 倒计时剩余秒数，已结束为 0 */
    public static int getCountdown() {
        long left = sp().getLong(COUNTDOWN_END, 0) - TimeHelper.getCurrentTime();
        // Rounds up to whole seconds: 59001 ms left gives 60, 1 ms gives 1, and an ended or
        // never-set countdown gives 0.
        return left <= 0 ? 0 : (int) ((left + 999) / 1000);
    }

    public static int getRemainingSeconds() {
        return getCountdown();
    }

    /** 上次发验证码的手机号 */
    public static void setCodePhone(String phone) {
        sp().edit().putString(CODE_PHONE, phone).apply();
    }

    public static void savePhone(String phone) {
        setCodePhone(phone);
    }

    public static void setLastPhone(String phone) {
        setCodePhone(phone);
    }

    public static void saveLoginPhone(String phone) {
        setCodePhone(phone);
    }

    public static String getCodePhone() {
        // Empty string when no phone was saved.
        return sp().getString(CODE_PHONE, "");
    }

    public static String getSavedPhone() {
        return getCodePhone();
    }

    public static void setSmsSent(boolean sent) {
        sp().edit().putBoolean(SMS_SENT, sent).apply();
    }

    // ---------- 其它留存 ----------

    public static void saveSearchHistory(String history) {
        sp().edit().putString(SEARCH_HISTORY, history).apply();
    }

    /**
     * These getters return their default (empty string, 0 or PHONE_STORAGE) when the key was never
     * written.
     */
    public static String getSearchHistory() {
        return sp().getString(SEARCH_HISTORY, "");
    }

    public static String getRegisterParamsJson() {
        return sp().getString(REGISTER_PARAMS, "");
    }

    public static String getStorageType() {
        return sp().getString(STORAGE_TYPE, "PHONE_STORAGE");
    }

    public static void setNetAllow(boolean allow) {
        sp().edit().putBoolean(NET_ALLOW, allow).apply();
    }

    public static void saveWeixinNumber(String number) {
        sp().edit().putString(WEIXIN_NUMBER, number).apply();
    }

    public static int getSiteId() {
        return sp().getInt(SITE_ID, 0);
    }

    public static void saveClassInfo(String json, int classId) {
        // One entry per class, keyed by prefix plus id, e.g. classId 42 is stored under
        // class_info_42; saving again overwrites it.
        sp().edit().putString(CLASS_INFO + classId, json).apply();
    }

    public static String getSavedString(Context context, String key) {
        // Reads any key of this file, so it can fetch values with no dedicated getter, e.g. a
        // class_info_ entry.
        return sp(context).getString(key, "");
    }

    public static void saveServerMapVersion(Context context, int version) {
        // Server and local map versions sit under separate keys, each overwritten on save.
        sp(context).edit().putInt(SERVER_MAP_VERSION, version).apply();
    }

    public static void saveLocalMapVersion(Context context, int version) {
        sp(context).edit().putInt(LOCAL_MAP_VERSION, version).apply();
    }
}
