package com.evdanix.module_frame.wulivideo;

import androidx.fragment.app.Fragment;

/**
 * The entry to the teacher-talk video module. Stand-in: that module is not part of this app, so
 * its collection page is an empty page.
 */
public class TSpeakExportHelper {

    private static final TSpeakExportHelper INSTANCE = new TSpeakExportHelper();

    public static TSpeakExportHelper getInstance() {
        return INSTANCE;
    }

    /** The user's collected teacher-talk videos. */
    public Fragment getTSCollectFragment(long userId) {
        return new Fragment();
    }
}
