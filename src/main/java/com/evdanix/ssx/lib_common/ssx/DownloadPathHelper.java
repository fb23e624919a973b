package com.evdanix.ssx.lib_common.ssx;

import android.content.Context;

import com.evdanix.ssx.lib_common.utils.SpStore;

/**
 * Where downloads go (the settings screen's choice): the SD card ("is_choose_SDCard", the default)
 * or the phone's storage; and whether the user has seen the chooser.
 */
public class DownloadPathHelper {

    public static void setChooseSdCard(Context context, boolean sdCard) {
        SpStore.putBoolean(context, "is_choose_SDCard", sdCard);
    }

    public static void setPathDialogShown(Context context, boolean shown) {
        SpStore.putBoolean(context, "is_path_dialog_shown", shown);
    }
}
