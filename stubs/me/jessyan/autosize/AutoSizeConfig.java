/*
 * Stand-in for me.jessyan.autosize.AutoSizeConfig of AndroidAutoSize (not served): stop(activity)
 * gives the activity back the system's density (AutoSize.cancelAdapt).
 */
package me.jessyan.autosize;

import android.app.Activity;

public final class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public void stop(Activity activity) {
        AutoSize.cancelAdapt(activity);
    }
}
