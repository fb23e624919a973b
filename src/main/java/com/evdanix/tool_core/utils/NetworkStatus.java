/*
 * Static shortcut that reports whether a network is connected, by delegating to NetworkUtils.
 */
package com.evdanix.tool_core.utils;

/**
 * 当前是否联网（同 NetworkUtils.isConnected）
 */
public class NetworkStatus {

    public static boolean isConnected() {
        return NetworkUtils.isConnected();
    }
}
