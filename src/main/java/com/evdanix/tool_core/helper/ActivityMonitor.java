/*
 * Singleton that does not listen to lifecycle events itself: callers report each resumed activity
 * and the foreground flag, and getTopActivity returns the last reported one while it is still
 * reachable.
 */
package com.evdanix.tool_core.helper;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 记下前台页面与应用是否在前台
 */
public class ActivityMonitor {

    private static final ActivityMonitor INSTANCE = new ActivityMonitor();

    private WeakReference<Activity> current = new WeakReference<>(null);
    private String currentName;
    private boolean foreground;

    public static ActivityMonitor getInstance() {
        return INSTANCE;
    }

    public void onActivityResumed(Activity activity, String name) {
        current = new WeakReference<>(activity);
        currentName = name;
    }

    /** 当前在前台的页面（已被回收时为 null） */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T getTopActivity() {
        // Unchecked cast; a mismatched T fails at the caller.
        return (T) current.get();
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }
}
