package com.evdanix.ssx.lib_common.utils;

import android.content.Context;

import com.evdanix.library.duia_utils.NetworkUtils2;

/**
 * The network state, and the data kept for the chosen sku that a sku switch drops.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils2.isNetworkAvailable(context);
    }

    /** Drops the forum data kept for the last sku's subject. */
    public static void clearSkuCache(Context context) {
        ForumCache.clear(context);
    }
}
