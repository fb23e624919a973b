/*
 * Stand-in for me.jessyan.autosize.AutoSize of AndroidAutoSize (not served): adapts an
 * activity's density to a design width in dp and restores the system density.
 */
package me.jessyan.autosize;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSize {
    private AutoSize() {
    }

    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int px = isBaseOnWidth ? dm.widthPixels : dm.heightPixels;
        float density = px / sizeInDp;
        dm.density = density;
        dm.densityDpi = (int) (density * 160);
        dm.scaledDensity = density;
    }

    public static void cancelAdapt(Activity activity) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        dm.density = system.density;
        dm.densityDpi = system.densityDpi;
        dm.scaledDensity = system.scaledDensity;
    }
}
