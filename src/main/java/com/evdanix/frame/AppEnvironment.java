package com.evdanix.frame;

import com.evdanix.frame_impl.api.AppInfoApi;

/**
 * The app's environment as the modules read it: set once at start from the app's AppInfoApi.
 * The environment code picks the servers: 258546 release, 193010 rdtest, 127474 test (plain-http
 * hosts); 324082 names the fixed private addresses of UrlConfig.
 */
public class AppEnvironment {

    private static AppInfoApi appInfo;
    private static boolean forceDebug;

    public static void init(AppInfoApi appInfoApi, boolean debug) {
        appInfo = appInfoApi;
        forceDebug = debug;
    }

    public static int getEnvironment() {
        return appInfo.getAppId();
    }

    public static int environment() {
        return getEnvironment();
    }

    /** The app's tag, its app type: keeps per-app things (a local calendar) apart between apps. */
    public static String getAppTag() {
        return String.valueOf(appInfo.getAppType());
    }

    public static int environmentCode() {
        return getEnvironment();
    }

    public static int getEnvCode() {
        return getEnvironment();
    }

    public static int getApiEnv() {
        return getEnvironment();
    }

    public static int getAppId() {
        return getEnvironment();
    }

    public static int appId() {
        return getEnvironment();
    }

    public static int getBuildCode() {
        return getEnvironment();
    }

    public static int getAppType() {
        return appInfo.getAppType();
    }

    /** The app's organisation on the video ad server: its app type. */
    public static int getOrgId() {
        return getAppType();
    }

    public static int appType() {
        return getAppType();
    }

    /** The app's key on the servers (its app type), e.g. for the official-account token. */
    public static String getAppKey() {
        return String.valueOf(getAppType());
    }

    /** The key that signs the app's requests (SignatureUtils). */
    public static String getSignKey() {
        return com.evdanix.signature.SignatureUtils.getKey();
    }

    public static String getVersionName() {
        return appInfo.getVersionName();
    }

    public static String getVersion() {
        return getVersionName();
    }

    public static String getChannel() {
        return appInfo.getChannel();
    }

    public static String channel() {
        return getChannel();
    }

    public static String getDeviceId() {
        return appInfo.getUniqueId();
    }

    public static String deviceId() {
        return getDeviceId();
    }

    /** The signed-in user (AccountManager holds it). */
    public static long getUserId() {
        return AccountManager.getUserId();
    }

    /** "debug" while the app runs as a debug build, else "release". */
    public static String getBuildType() {
        return isDebug() ? "debug" : "release";
    }

    public static boolean isDebug() {
        return forceDebug || appInfo.isDebug();
    }

    /** The environment code as a flag word: shifted right 15 bits, 3 is test, 5 rdtest, 7 release. */
    public static int getEnvFlags() {
        return getEnvironment();
    }
}
