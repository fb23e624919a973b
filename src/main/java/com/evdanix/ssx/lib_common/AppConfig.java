package com.evdanix.ssx.lib_common;

import android.app.Application;

/**
 * The app's settings, set once by the Application: its environment ("release", "rdtest", "test":
 * which servers the api clients use) and its app type.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private Application application;
    private String environment;
    private int appType;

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

    /** Requests are signed with the app type as key. */
    public String getSignatureKey() {
        return String.valueOf(appType);
    }
}
