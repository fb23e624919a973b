/*
 * Renders a view into a PNG in the app cache directory and reports the file's absolute path, or a
 * failure, to the listener given at construction. shareImage only delegates to createShareImage,
 * so both take the same path: lay the view out if it has no size, draw it over white onto a
 * bitmap, write the file, then call onSuccess. A zero size, an IOException or a RuntimeException
 * ends in onError instead.
 */
package com.evdanix.qbank.utils.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把报告的分享 View 画成图片,存到缓存目录,结果交给 ShareListener。
 * 未排版过的 View 先按屏幕宽度量好再画。
 */
public class ShareImgHelper {

    private final Context context;
    private final ShareListener listener;

    public ShareImgHelper(Context context, ShareListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** 生成分享图并交给监听(由监听去分享)。 */
    public void shareImage(View view, String fileName) {
        createShareImage(view, fileName);
    }

    /** 生成分享图,成功时回调图片路径。 */
    public void createShareImage(View view, String fileName) {
        try {
            // A view that has not been laid out reports 0 here. It is measured at the full screen
            // width with unbounded height, so the image holds all of its content. For example, a
            // 1080 px wide screen gives a 1080 px wide image as tall as the content.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                int width = context.getResources().getDisplayMetrics().widthPixels;
                view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            // Still zero after the forced layout means there is nothing to draw, and createBitmap
            // would reject a zero dimension.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                listener.onError();
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Areas the view leaves transparent come out white in the image.
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
            // A file with the same name in the cache directory is overwritten.
            File file = new File(context.getCacheDir(), fileName);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            listener.onSuccess(file.getAbsolutePath());
        } catch (IOException | RuntimeException e) {
            listener.onError();
        }
    }
}
