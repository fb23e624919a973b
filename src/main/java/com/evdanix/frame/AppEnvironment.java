package com.evdanix.frame;

/**
 * The app's environment as the question bank reads it (only these members; the frame part's
 * AppEnvironment, set up by the host app, takes their place).
 */
public class AppEnvironment {

    private static int environmentCode;
    private static int appType;
    private static String channel = "";
    private static String deviceId = "";

    public static int environmentCode() {
        return environmentCode;
    }

    public static int appType() {
        return appType;
    }

    public static String channel() {
        return channel;
    }

    public static String deviceId() {
        return deviceId;
    }
}
