package com.evdanix.frame_impl.api;

/**
 * What the app tells the frame about itself at start (AppInitializer.initAppInfo hands one to
 * AppEnvironment.init). getAppId is the environment code: 258546 release, 193010 rdtest, 127474 test.
 */
public interface AppInfoApi {

    int getAppType();

    int getAppId();

    String getChannel();

    String getUniqueId();

    String getAppName();

    int getShareIcon();

    String getVersionName();

    boolean isDebug();
}
