package com.evdanix.guide;

import android.content.Context;

/**
 * Whether the first-start guide was already gone through on this device.
 */
public class GuideController {

    private static final GuideController INSTANCE = new GuideController();

    public static GuideController getInstance() {
        return INSTANCE;
    }

    public boolean isGuideShown(Context context) {
        return context.getSharedPreferences("guide_controller", Context.MODE_PRIVATE).getBoolean("guide_shown", false);
    }

    /** The guide marks itself gone through once the user has picked the exam subject. */
    public void setGuideShown(Context context) {
        context.getSharedPreferences("guide_controller", Context.MODE_PRIVATE).edit().putBoolean("guide_shown", true).apply();
    }
}
