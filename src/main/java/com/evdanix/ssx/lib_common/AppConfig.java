package com.evdanix.ssx.lib_common;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.meituan.android.walle.WalleChannelReader;

/**
 * The app's settings, set once by the Application: its environment ("release", "rdtest", "test":
 * which servers the api clients use) and its app type.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private Application application;
    private String environment;
    private int appType;
    private long serverTime;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String environment, int appType) {
        this.application = application;
        this.environment = environment;
        this.appType = appType;
    }

    /** The environment the app runs in, as the application set it. */
    public String getEnvironment() {
        return environment;
    }

    /** The application sets the environment from its own setting after init. */
    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public Application getApplication() {
        return application;
    }

    public Context getAppContext() {
        return application;
    }

    public int getAppType() {
        return appType;
    }

    /** The app's name as the launcher shows it. */
    public String getAppName() {
        return application.getApplicationInfo().loadLabel(application.getPackageManager()).toString();
    }

    /** The servers' time (ms) as the splash screen last read it; 0 before. */
    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    /** The channel the apk was packed for (Walle); empty when it carries none. */
    public String getChannel() {
        String channel = WalleChannelReader.getChannel(application);
        return channel == null ? "" : channel;
    }

    public String getVersionName() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** "debug" for a debuggable build, else "release". */
    public String getBuildType() {
        return isDebug() ? "debug" : "release";
    }

    public boolean isDebug() {
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The app's key at the login server (manifest meta-data "login_key"). */
    public String getLoginKey() {
        return metaData("login_key");
    }

    /** The one-tap login service's app id and key (meta-data "one_key_login_app_id" / "_key"). */
    public String getOneKeyLoginAppId() {
        return metaData("one_key_login_app_id");
    }

    public String getOneKeyLoginAppKey() {
        return metaData("one_key_login_app_key");
    }

    /** The app's id at the three-in-one card service (meta-data "three_in_one_app_id"). */
    public String getThreeInOneAppId() {
        return metaData("three_in_one_app_id");
    }

    private String metaData(String name) {
        try {
            Bundle metaData = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Requests are signed with the app type as key. */
    public String getSignatureKey() {
        return String.valueOf(appType);
    }

    /** The kind of subject the app offers: its app type (8 picks the main page's entries by id). */
    public int getSkuType() {
        return getAppType();
    }
}
