package com.evdanix.guide;

import android.app.Activity;
import android.app.Application;

import com.evdanix.duiba.base_core.http.Constants;

/**
 * The first-start guide module: the app hands it its type, environment and what to do when the
 * user picks an exam subject (sku) and when the guide ends.
 */
public class Guide {

    private static final Guide INSTANCE = new Guide();

    private GuideCallback callback;
    private int appType;
    private String env;

    public static Guide getInstance() {
        return INSTANCE;
    }

    public void init(Application application, int appType, String env, GuideCallback callback) {
        this.appType = appType;
        this.env = env;
        this.callback = callback;
    }

    public GuideCallback getCallback() {
        return callback;
    }

    public int getAppType() {
        return appType;
    }

    /** The app's server that gives the guide's data, in the environment the app runs in. */
    public String getServerUrl() {
        if ("test".equalsIgnoreCase(env)) {
            return Constants.INSTANCE.getDUIA_URL_TEST();
        } else if ("rdtest".equalsIgnoreCase(env)) {
            return Constants.INSTANCE.getDUIA_URL_RDTEST();
        }
        return Constants.INSTANCE.getDUIA_URL();
    }

    public interface GuideCallback {
        void onSkuSelected(int skuId);

        void onGuideFinished(Activity activity);
    }
}
