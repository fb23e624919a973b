package com.evdanix.ssx.app_ssx;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.evdanix.push.alliance.PushAlliance;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ui.base.BaseApplication;
import com.vivo.push.util.VivoPushException;

/**
 * The SSX app's Application: its start-up lies in BaseApplication, then the device brand's push
 * is registered (PushAlliance, which AppInitializer's push tags go through).
 */
public class SsxApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        initEnvironment();
        PushAlliance push = PushAlliance.Companion.getInstance(this);
        try {
            push.init();
        } catch (VivoPushException e) {
            Log.e("PushAlliance", "init err=" + e);
        }
        push.turnOnPush();
    }

    /**
     * The environment is the app's own setting, the manifest's meta-data "api_env" as the build
     * gives it ("release", "rdtest" or "test"); without it BaseApplication's "release" stays.
     */
    private void initEnvironment() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.getString("api_env") != null) {
                AppConfig.getInstance().setEnvironment(metaData.getString("api_env"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("SsxApplication", "no application info: " + e);
        }
    }
}
