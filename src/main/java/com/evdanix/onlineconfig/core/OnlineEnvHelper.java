package com.evdanix.onlineconfig.core;

/**
 * Which config server the online parameters belong to: 1 test, 2 rdtest, 3 release.
 */
public class OnlineEnvHelper {

    private static int env = 1;

    public static void setEnv(int env) {
        OnlineEnvHelper.env = env;
    }

    public static int getEnv() {
        return env;
    }
}
