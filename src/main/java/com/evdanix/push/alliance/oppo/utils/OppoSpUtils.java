/*
 * Keeps the auth token and registration id in the private preferences file sp_oppo_info. A saved
 * token carries the server create_time plus the boot-clock and wall-clock times at which it was
 * saved. Expiry checks need a stored token and a non-zero boot-clock save time. They report
 * expired when elapsed wall time or elapsed boot time exceeds the limit, or when the boot clock is
 * not past the saved value, as after a reboot. create_time is only checked for being non-zero and
 * plays no part in the age.
 */
package com.evdanix.push.alliance.oppo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.evdanix.push.alliance.oppo.beans.AuthTokenBean;

public class OppoSpUtils {

    private static final String AUTH_TOKEN = "auth_token";
    private static final String TOKEN_CREATE_TIME = "token_create_time";
    private static final String SAVE_CURR_TIME = "save_curr_time";
    private static final String SAVE_WALL_TIME = "save_wall_time";
    private static final String OPPO_REG_ID = "reg_id";

    /**
     * Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
     */
    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences("sp_oppo_info", 0);
    }

    /**
     * Blanking the token and zeroing the boot-clock save time is enough for every expiry check to
     * report expired; the saved wall time and reg id are left in place.
     */
    public static void cleanToken(Context context) {
        SharedPreferences prefs = getSP(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(AUTH_TOKEN, "");
        edit.putLong(TOKEN_CREATE_TIME, 0L);
        edit.putLong(SAVE_CURR_TIME, 0L);
        edit.apply();
        Log.d("PushAlliance", "OppoSpUtils cleanToken！");
    }

    /**
     * SP 中保存 auth_token
     */
    public static void saveToken(Context context, AuthTokenBean bean) {
        // Incomplete beans are not stored, which leaves any earlier token in place. A zero
        // create_time counts as incomplete because getAuthTokenBean treats zero as absent.
        if (bean == null
                || TextUtils.isEmpty(bean.getAuth_token())
                || bean.getCreate_time() == null
                || bean.getCreate_time() == 0L
        ) {
            Log.d("PushAlliance", "OppoSpUtils save auth_token is null！bean=" + bean);
            return;
        }
        SharedPreferences prefs = getSP(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(AUTH_TOKEN, bean.getAuth_token());
        edit.putLong(TOKEN_CREATE_TIME, bean.getCreate_time() == null ? 0L : bean.getCreate_time());
        // elapsedRealtime counts milliseconds since boot, including deep sleep, and restarts from
        // zero after a reboot.
        edit.putLong(SAVE_CURR_TIME, SystemClock.elapsedRealtime());//此处存的是开机时间
        edit.putLong(SAVE_WALL_TIME, System.currentTimeMillis());
        edit.apply();
    }

    /**
     * 从 sp 中获取 auth_token 相关信息
     *
     * @return AuthTokenBean
     */
    public static AuthTokenBean getAuthTokenBean(Context context) {
        SharedPreferences prefs = getSP(context);
        String authTokenStr = prefs.getString(AUTH_TOKEN, "");
        if (TextUtils.isEmpty(authTokenStr)) {
            Log.d("PushAlliance", "OppoSpUtils get auth_token is null！");
            return null;
        }
        //获取 token 创建时间
        long createTime = prefs.getLong(TOKEN_CREATE_TIME, 0L);
        // A token without a create time is reported as absent, which makes every expiry check
        // return true.
        if (createTime == 0L) {
            Log.d("PushAlliance", "OppoSpUtils get create_time is 0！");
            return null;
        }
        return new AuthTokenBean(authTokenStr, createTime);
    }


    /**
     * 判断token是否超过24小时，过期的话，需要重新申请新的token
     *
     * @return true 超过24小时 ；反之，未超24小时
     */
    public static boolean isTokenExpired(Context context) {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int before widening to long; the
        // 8-hour limit is 28,800,000 ms.
        return isTokenExpired(context, 24 * 60 * 60 * 1000);
    }

    /**
     * 判断token是否超过8小时，过期的话，需要重新申请新的token
     *
     * @return true 超过8小时 ；反之，未超8小时
     */
    public static boolean isTokenExpired8H(Context context) {
        return isTokenExpired(context, 8 * 60 * 60 * 1000);
    }

    /**
     * 判断token是否超过某一时间，过期的话，需要重新申请新的token
     *
     * @param maxSurvivalTime 设定的最大的存活时长
     * @return true 超过maxSurvivalTime ；反之
     */
    private static boolean isTokenExpired(Context context, long maxSurvivalTime) {
        AuthTokenBean bean = getAuthTokenBean(context);
        if (bean == null) {
            //没有 AuthTokenBean，需要重新请求
            return true;
        }
        SharedPreferences prefs = getSP(context);
        long saveTime = prefs.getLong(SAVE_CURR_TIME, 0L);
        // Zero means no boot-clock save time was written, as after cleanToken.
        if (saveTime == 0L) {
            //保存默认为 0，需要重新请求
            return true;
        }
        // A reboot resets elapsedRealtime, so the wall-clock time since saving is checked as well.
        long saveWallTime = prefs.getLong(SAVE_WALL_TIME, 0L);
        // If no wall time was ever saved, the default 0 makes the difference equal to the current
        // epoch milliseconds, far over either limit. A wall clock set back makes the difference
        // negative, which passes this check and leaves the decision to the boot clock below.
        if (System.currentTimeMillis() - saveWallTime > maxSurvivalTime) {
            Log.d("PushAlliance", "OppoSpUtils wall time since save exceeded, auth_token is expired！");
            return true;
        }
        //开机时间，与服务器的毫秒级的时间戳是不同的
        long currTime = SystemClock.elapsedRealtime();
        Log.d("PushAlliance", "OppoSpUtils currTime=" + currTime + ",saveTime=" + saveTime);
        // After a reboot the boot clock can restart below the saved value, and such a token counts
        // as expired even if little wall time has passed.
        if (currTime <= saveTime) { //当前时间 <= 保存时间
            Log.d("PushAlliance", "OppoSpUtils 开机时间<=保存时间，auth_token is expired！");
            return true;
        }
        // With the 8-hour limit, a token saved at boot time 1,000,000 ms is still valid at
        // 20,000,000 ms, because 20,000,000 <= 29,800,000; at 30,000,000 ms it is expired.
        if (currTime <= saveTime + maxSurvivalTime) {//未超过最大存活时长
            Log.d("PushAlliance", "OppoSpUtils auth_token not expired！");
            return false;
        }
        Log.d("PushAlliance", "OppoSpUtils auth_token is expired！");
        return true;
    }

    public static void saveRegId(Context context, String regId) {
        SharedPreferences prefs = getSP(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(OPPO_REG_ID, regId);
        edit.apply();
    }

    /**
     * Returns null when no registration id has been saved.
     */
    public static String getRegId(Context context) {
        SharedPreferences prefs = getSP(context);
        return prefs.getString(OPPO_REG_ID, null);
    }

}
