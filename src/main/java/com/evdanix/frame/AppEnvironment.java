package com.evdanix.frame;

/**
 * The app's environment as the modules read it. The environment code picks the servers:
 * 258546 release, 193010 rdtest, 127474 test (plain-http hosts).
 */
public class AppEnvironment {

    private static int environment = 258546;
    private static int appId;
    private static String channel = "";
    private static String deviceId = "";

    public static int getEnvironment() {
        return environment;
    }

    public static int getAppId() {
        return appId;
    }

    public static int getAppType() {
        return appId;
    }

    public static String getChannel() {
        return channel;
    }

    public static String channel() {
        return channel;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String deviceId() {
        return deviceId;
    }
}
