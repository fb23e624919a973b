package com.evdanix.frame;

/**
 * The app's environment as the modules read it. The environment code picks the servers: 258546
 * release, 193010 rdtest, 127474 test.
 */
public class AppEnvironment {

    private static int environment = 258546;

    public static int getEnvironment() {
        return environment;
    }

    public static int getAppId() {
        return getEnvironment();
    }

    /** The device's model name. */
    public static String getDeviceId() {
        return android.os.Build.MODEL;
    }
}
