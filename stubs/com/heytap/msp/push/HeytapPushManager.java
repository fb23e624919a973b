/* Stand-in for the OPPO (HeyTap) push SDK (com.heytap.msp.push, not served): called members only. */
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

import org.json.JSONObject;

/** Without the OPPO push service: no register id, and register/unRegister report a failure. */
public class HeytapPushManager {
    private static final int ERROR_NO_SERVICE = -1;

    public static void init(Context context, boolean needLog) {
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) {
            callback.onRegister(ERROR_NO_SERVICE, null);
        }
    }

    public static void unRegister(Context context, String appKey, String appSecret, JSONObject extras, ICallBackResultService callback) {
        if (callback != null) {
            callback.onUnRegister(ERROR_NO_SERVICE);
        }
    }

    public static String getRegisterID() {
        return null;
    }

    public static void resumePush() {
    }

    public static void pausePush() {
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }
}
