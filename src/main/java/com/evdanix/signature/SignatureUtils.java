package com.evdanix.signature;

import android.content.Context;

/**
 * Signs the app's requests with the key that the Application gives at start.
 */
public class SignatureUtils {

    private static Context context;
    private static String key;

    public static void init(Context context, String key) {
        SignatureUtils.context = context.getApplicationContext();
        SignatureUtils.key = key;
    }
}
