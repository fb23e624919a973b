/*
 * Answers whether the device's active network is connected, and whether it is Wi-Fi or mobile
 * data, and can show a short error toast. Every check goes through activeInfo, which asks the
 * system ConnectivityManager for the active NetworkInfo. The variants without a Context parameter
 * use the application context from AppContextHelper, while the others use the caller's context.
 */
package com.evdanix.tool_core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdanix.tool_core.helper.AppContextHelper;

/**
 * 当前网络的连接与类型
 */
public class NetworkUtils {

    /**
     * Returns null when the connectivity service is unavailable or no network is active, so every
     * caller null-checks the result before reading it.
     */
    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeInfo(AppContextHelper.getContext());
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 连着移动数据（流量） */
    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isMobileNetwork() {
        return isMobileConnected(AppContextHelper.getContext());
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /** Tells the user that the network is not reachable. */
    public static void notifyNetworkError(Context context) {
        android.widget.Toast.makeText(context, "网络不给力，请检查网络设置", android.widget.Toast.LENGTH_SHORT).show();
    }
}
