/*
 * Caches an access token in private preferences, together with the elapsed time at which it was
 * saved, its lifetime in milliseconds and the device boot count, and decides whether it has
 * expired. All times come from SystemClock.elapsedRealtime, so changing the wall clock has no
 * effect; a lower elapsed time or a different boot count marks the token expired. isTokenExpired
 * and isTokenExpiredS3 share one check that scales the lifetime by 1 or by 0.3, which gives a hard
 * expiry and an earlier refresh point.
 */
package com.evdanix.push.alliance.huawei.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.evdanix.push.alliance.huawei.beans.AuthTokenBean;

public class HwSpUtils {

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences("sp_hw_info", Context.MODE_PRIVATE);
    }

    private static final String SAVE_CURR_TIME = "save_curr_time";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String EXPIRES_IN = "expires_in";
    private static final String SAVE_BOOT_COUNT = "save_boot_count";

    /**
     * Returns -1 when the setting cannot be read; saveToken stores that same value, so on such
     * devices both sides compare -1 and the boot-count check passes.
     */
    private static int getBootCount(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.BOOT_COUNT, -1);
    }

    /**
     * Zeroing the save time and emptying the token makes getAuthTokenBean return null and
     * isTokenExpired return true; the saved boot count is left unchanged.
     */
    public static void cleanToken(Context context) {
        SharedPreferences sp = getSP(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(SAVE_CURR_TIME, 0);
        editor.putString(ACCESS_TOKEN, "");
        editor.putLong(EXPIRES_IN, 0);
        editor.apply();

        Log.d("PushAlliance", "HwSpUtils cleanToken！");
    }

    public static void saveToken(Context context, AuthTokenBean bean) {

        // 如果没有获取到access_token，则不更新缓存
        if (bean == null || TextUtils.isEmpty(bean.getAccess_token()) || bean.getExpires_in() == 0) {
            Log.d("PushAlliance", "HwSpUtils save access_token is null！bean=" + bean);
            return;
        }

        SharedPreferences sp = getSP(context);
        SharedPreferences.Editor editor = sp.edit();

        Long curr = SystemClock.elapsedRealtime(); // 系统开机到现在的时间，即使处于待机状态，其值也会同步增加
        editor.putLong(SAVE_CURR_TIME, curr);
        editor.putInt(SAVE_BOOT_COUNT, getBootCount(context));
        editor.putString(ACCESS_TOKEN, bean.getAccess_token());
        // Multiplied by 1000 so the lifetime uses the same milliseconds as elapsedRealtime; the
        // cached value keeps this unit from then on.
        editor.putLong(EXPIRES_IN, bean.getExpires_in() * 1000L);
        editor.apply();
    }

    public static AuthTokenBean getAuthTokenBean(Context context) {
        SharedPreferences sp = getSP(context);
        String access_token = sp.getString(ACCESS_TOKEN, "");
        if (TextUtils.isEmpty(access_token)) {
            Log.d("PushAlliance", "HwSpUtils get access_token is null！");

            return null;
        }

        long expires_in = sp.getLong(EXPIRES_IN, 0);
        if (expires_in == 0) {
            Log.d("PushAlliance", "HwSpUtils get expires_in is 0！");

            return null;
        }

        // The rebuilt bean's expires_in holds the milliseconds stored by saveToken, and its token
        // type is always Bearer.
        return new AuthTokenBean(access_token, expires_in, "Bearer");
    }

    /**
     * Token是否过期。以系统开机时长为准，而不是以系统时间为准
     */
    public static boolean isTokenExpired(Context context) {
        return isTokenExpired(context, 1d);
    }

    /**
     * Token是否过期S3。以expires_in的30%为准，提前更新即将过期的token
     */
    public static boolean isTokenExpiredS3(Context context) {
        return isTokenExpired(context, 0.3d);
    }

    /**
     * 按expires_in的d倍时长判断保存的token是否已过期
     */
    private static boolean isTokenExpired(Context context, double d) {
        AuthTokenBean authTokenBean = getAuthTokenBean(context);
        if (authTokenBean == null) {
            return true;
        }

        SharedPreferences sp = getSP(context);

        long saveTime = sp.getLong(SAVE_CURR_TIME, 0);
        if (saveTime == 0) {
            return true;
        }

        long currTime = SystemClock.elapsedRealtime(); // 系统开机到现在的时间，即使处于待机状态，其值也会同步增加

        Log.d("PushAlliance", "HwSpUtils currTime=" + currTime + ",saveTime=" + saveTime);

        // 如果当前开机时长小于或等于保存时的开机时长，说明可能已重启，按过期处理
        if (currTime <= saveTime) {
            Log.d("PushAlliance", "HwSpUtils 开机时间<=保存时间，access_token is expired！");
            return true;
        }

        // A different boot count means the device restarted since the save, so treat it as expired
        if (sp.getInt(SAVE_BOOT_COUNT, -1) != getBootCount(context)) {
            Log.d("PushAlliance", "HwSpUtils boot count changed, access_token is expired！");
            return true;
        }

        // Example: saved at 10,000,000 ms with 7,200,000 ms stored, d = 1 keeps the token valid
        // through 17,200,000 ms, while d = 0.3 keeps it valid only through 12,160,000 ms.
        long expiresTime = (long) (authTokenBean.getExpires_in() * d);

        // 小于等于过期时刻时，说明token没过期
        if (currTime <= (saveTime + expiresTime)) {
            Log.d("PushAlliance", "HwSpUtils access_token not expired！");
            return false;
        }

        Log.d("PushAlliance", "HwSpUtils access_token is expired！");
        return true;
    }

}
