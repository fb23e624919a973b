/*
 * Plain stand-in for MobTech's com.mob.MobSDK (the MobSDK/ShareSDK vendor publishes to its own
 * repository only). Keeps the application context that init hands in; there is no MobTech service here.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context context, String appKey, String appSecret) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** The user's answer to the privacy policy; with no service to tell, the callback hears it at once. */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
