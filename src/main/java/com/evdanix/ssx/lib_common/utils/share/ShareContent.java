package com.evdanix.ssx.lib_common.utils.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evdanix.ssx.lib_common.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What the app shares about itself: its name as title and text, and an image (the user center's
 * share picture, written to the app's files by initShareBackground).
 */
public class ShareContent {

    private static ShareContent instance;

    private final String title;
    private final String text;
    private String imagePath;

    private ShareContent(Context context) {
        title = context.getString(R.string.app_name);
        text = context.getString(R.string.app_name);
    }

    public static synchronized ShareContent getInstance(Context context) {
        if (instance == null) {
            instance = new ShareContent(context.getApplicationContext());
        }
        return instance;
    }

    /** Writes the picture of the drawable resource as the shared image. */
    public void initShareBackground(Context context, int resId) {
        File file = new File(context.getFilesDir(), "ssx_share_image.png");
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            imagePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    /** No image on the web: the image is the local file. */
    public String getImageUrl() {
        return null;
    }

    public String getImagePath() {
        return imagePath;
    }
}
