/* Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk, not served): called members only. */
package com.meizu.cloud.pushsdk;

import android.content.Context;

/** Without the Meizu push service: no push id, and no status ever reaches the receiver. */
public class PushManager {
    public static String getPushId(Context context) {
        return null;
    }

    public static void register(Context context, String appId, String appKey) {
    }

    public static void unRegister(Context context, String appId, String appKey) {
    }

    public static void switchPush(Context context, String appId, String appKey, String pushId, int pushType, boolean switcher) {
    }

    public static void checkSubScribeTags(Context context, String appId, String appKey, String pushId) {
    }

    public static void subScribeTags(Context context, String appId, String appKey, String pushId, String tags) {
    }

    public static void unSubScribeTags(Context context, String appId, String appKey, String pushId, String tags) {
    }
}
