/*
 * Keeps a static reference to the running Application. At startup it installs MultiDex, then
 * initialises AppConfig, ARouter, the signature helper using the key from AppConfig, and the API
 * client with its base URL.
 */
package com.evdanix.ssx.lib_common.ui.base;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.net.ApiClient;

/**
 * @描述  基础Application
 */

public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, which runs before onCreate, so classes in secondary dex
        // files can load during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before AppConfig.init, which receives it through getInstance; before this
        // line getInstance returns null.
        instance = this;
        AppConfig.getInstance().init(BaseApplication.getInstance(), "release" , 2);

        ARouter.init(this);
        // Must follow AppConfig init because the key comes from it.
        SignatureUtils.init(this, AppConfig.getInstance().getSignatureKey());
        ApiClient.getInstance().init("https://api.github.com/", true);
    }
}
