package com.evdanix.onlineconfig.util;

/**
 * The server's time in milliseconds. No server clock is learned here (the online parameters come
 * from the local store), so the device's clock stands for it.
 */
public class ServerTimeUtil {

    public static long getServerTime() {
        return System.currentTimeMillis();
    }
}
