package com.evdanix.ssx.lib_common.utils.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds the chosen corners of an image by radius pixels; with corners switched off the image
 * stays square.
 */
public class RoundedCornersTransform2 extends BitmapTransformation {

    private final float radius;
    private final boolean leftTop;
    private final boolean rightTop;
    private final boolean leftBottom;
    private final boolean rightBottom;
    private boolean cornersEnabled = true;

    public RoundedCornersTransform2(float radius, boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.radius = radius;
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    public void setCornersEnabled(boolean cornersEnabled) {
        this.cornersEnabled = cornersEnabled;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        if (!cornersEnabled) {
            return toTransform;
        }
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        float w = toTransform.getWidth();
        float h = toTransform.getHeight();
        canvas.drawRoundRect(new RectF(0f, 0f, w, h), radius, radius, paint);
        // Corners that stay square are painted over with plain rectangles.
        if (!leftTop) canvas.drawRect(0f, 0f, radius, radius, paint);
        if (!rightTop) canvas.drawRect(w - radius, 0f, w, radius, paint);
        if (!leftBottom) canvas.drawRect(0f, h - radius, radius, h, paint);
        if (!rightBottom) canvas.drawRect(w - radius, h - radius, w, h, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("RoundedCornersTransform2" + radius + leftTop + rightTop + leftBottom + rightBottom + cornersEnabled)
                .getBytes(Charset.forName("UTF-8")));
    }
}
