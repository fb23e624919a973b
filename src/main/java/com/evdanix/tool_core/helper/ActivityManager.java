/*
 * Singleton that tracks the most recently resumed activity through Application lifecycle
 * callbacks, holding it weakly so a finished page can still be garbage collected.
 */
package com.evdanix.tool_core.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 记下最近回到前台的页面（注册在 Application 的生命周期回调上）
 */
public class ActivityManager {

    private static ActivityManager instance;

    private WeakReference<Activity> current = new WeakReference<>(null);

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            // The lazy path needs AppContextHelper already set with a context that is an
            // Application; if getContext returns null, init throws NullPointerException on
            // registerActivityLifecycleCallbacks.
            init((Application) AppContextHelper.getContext());
        }
        return instance;
    }

    /** Follows the app's activities from its start (AppInitializer.initToolCore). */
    public static synchronized void init(Application app) {
        instance = new ActivityManager();
        app.registerActivityLifecycleCallbacks(instance.callbacks);
    }

    public Activity getCurrentActivity() {
        return current.get();
    }

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            // Only resume and destroy events change state; the other callbacks are empty.
            current = new WeakReference<>(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Clears only when the destroyed page is the one recorded, so destroying a background
            // activity keeps the resumed one.
            if (current.get() == activity) current = new WeakReference<>(null);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };
}
