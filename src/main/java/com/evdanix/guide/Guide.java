package com.evdanix.guide;

import android.app.Activity;
import android.app.Application;

/**
 * The first-start guide module: the app hands it its type, environment and what to do when the
 * user picks an exam subject (sku) and when the guide ends.
 */
public class Guide {

    private static final Guide INSTANCE = new Guide();

    private GuideCallback callback;

    public static Guide getInstance() {
        return INSTANCE;
    }

    public void init(Application application, int appType, String env, GuideCallback callback) {
        this.callback = callback;
    }

    public interface GuideCallback {
        void onSkuSelected(int skuId);

        void onGuideFinished(Activity activity);
    }
}
