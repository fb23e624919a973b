package com.evdanix.frame;

/**
 * The app's environment code and version name, as UrlConfig reads them. Environment codes:
 * 258546 release, 193010 rd, 127474 test. (Written from tool_core's calls only; the frame part's
 * file takes its place.)
 */
public class AppEnvironment {

    private static int environment = 258546;
    private static String versionName = "";

    public static int getEnvironment() {
        return environment;
    }

    public static String getVersionName() {
        return versionName;
    }

    /** A debug build (none here: the app runs as its release build). */
    public static boolean isDebug() {
        return false;
    }
}
