/*
 * Sends one image file to any app that accepts images, through the system chooser.
 */
package com.evdanix.library.share.selfshare;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares through the system share sheet, without a third-party share SDK.
 */
public class SelfShareUtils {
    public static void share(Context context, ShareBean bean) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        // The authority must match a FileProvider declared by the app, and the path must lie in
        // one of its directories; otherwise getUriForFile throws IllegalArgumentException.
        send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".android7.fileprovider", new File(bean.getImagePath())));
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, null);
        // NEW_TASK lets a non-activity context start the chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
