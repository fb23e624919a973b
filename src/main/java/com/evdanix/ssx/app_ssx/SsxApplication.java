package com.evdanix.ssx.app_ssx;

import android.util.Log;

import com.evdanix.push.alliance.PushAlliance;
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
        PushAlliance push = PushAlliance.Companion.getInstance(this);
        try {
            push.init();
        } catch (VivoPushException e) {
            Log.e("PushAlliance", "init err=" + e);
        }
        push.turnOnPush();
    }
}
