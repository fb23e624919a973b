package com.evdanix.ssx.lib_common.utils;

import android.content.Context;

import com.evdanix.frame.AccountManager;
import com.evdanix.videotransfer.VideoTransferHelper;

/**
 * The user's study records: a signed-in user's video history is synced with the server (the
 * local records go up, the server's come down) before the main screen reloads its data.
 */
public class StudyUtils {

    public static void updateStudyData(Context context) {
        if (AccountManager.isLogin()) {
            VideoTransferHelper.getInstance().uploadVideoHistory();
            VideoTransferHelper.getInstance().downloadVideoHistory(null);
        }
    }
}
