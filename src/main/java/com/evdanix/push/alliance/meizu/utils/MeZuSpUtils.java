/*
 * Stores and checks an absolute expiry instant for a push ID, measured in milliseconds on the
 * boot-relative elapsedRealtime clock.
 */
package com.evdanix.push.alliance.meizu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

public class MeZuSpUtils {

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences("sp_mz_info", Context.MODE_PRIVATE);
    }

    private static final String MZ_PUSH_ID_EXPIRE_TIME = "push_id_expire_time";

    /**
     * 魅族推送ID是否过期
     */
    public static boolean isPushIdExpired(Context context) {
        SharedPreferences sp = getSP(context);
        long expireTime = sp.getLong(MZ_PUSH_ID_EXPIRE_TIME, -1);
        // -1 marks that no expiry has been saved, and in that case the ID is reported as not
        // expired.
        if (expireTime == -1) {
            Log.d("PushAlliance", "MeiZuPushAdapter eTime=" + expireTime);
            return false;
        }

        long currTime = SystemClock.elapsedRealtime(); // 系统开机到现在的时间，即使处于待机状态，其值也会同步增加

        // A current time equal to the stored instant still counts as valid; only a later time
        // counts as expired.
        boolean e = currTime > expireTime;

        Log.d("PushAlliance", "MeiZuPushAdapter cTime=" + currTime + ",eTime=" + expireTime + ",e=" + e);

        return e;
    }

    public static void savePushIdExpireTime(Context context, int expiresInSec) {
        SharedPreferences sp = getSP(context);
        SharedPreferences.Editor editor = sp.edit();

        long curr = SystemClock.elapsedRealtime(); // 系统开机到现在的时间，即使处于待机状态，其值也会同步增加

        // Example: a call at 5,000,000 ms with 86400 s stores 91,400,000; the 1000L factor keeps
        // the multiplication in long arithmetic.
        long t = curr + (expiresInSec * 1000L);

        editor.putLong(MZ_PUSH_ID_EXPIRE_TIME, t);
        editor.apply();

        Log.d("PushAlliance", "MeiZuPushAdapter save expireTime=" + expiresInSec + ",t=" + t);
    }

}
