/*
 * Glide transformation that rounds a bitmap's corners, optionally center-cropping it to the target
 * size first. It draws the source as a rounded rectangle through a clamped bitmap shader into a
 * pooled ARGB_8888 bitmap of the source's size. Then, for each corner flag that is false, it
 * paints a radius-by-radius square with the same shader so that corner shows the image unrounded.
 * The disk cache key mixes in the radius, the four flags and the crop setting, so transforms with
 * different settings get separate cache entries.
 */
package com.evdanix.ssx.lib_common.utils.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Rounds the chosen corners (left top, right top, left bottom, right bottom) of a picture by the
 * radius in pixels; with centerCrop the picture is first cropped to the target's size.
 */
public class RoundedCornersTransform extends BitmapTransformation {

    private final float radius;
    private final boolean leftTop;
    private final boolean rightTop;
    private final boolean leftBottom;
    private final boolean rightBottom;
    /**
     * Defaults to true. It is read both in transform and in the cache key, so it has to be set
     * before Glide uses the transform.
     */
    private boolean centerCrop = true;

    public RoundedCornersTransform(float radius, boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.radius = radius;
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    public void setCenterCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Without cropping, outWidth and outHeight are ignored and the result keeps the source
        // bitmap's own size.
        Bitmap source = centerCrop ? TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight) : toTransform;
        float w = source.getWidth();
        float h = source.getHeight();
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        // corners that stay square are painted over with plain rectangles
        if (!leftTop) canvas.drawRect(0, 0, radius, radius, paint);
        // For a 200x100 bitmap with radius 10, this square spans x 190 to 200 and y 0 to 10. The
        // shader fills it with the source pixels, so the corner comes out square.
        if (!rightTop) canvas.drawRect(w - radius, 0, w, radius, paint);
        if (!leftBottom) canvas.drawRect(0, h - radius, radius, h, paint);
        if (!rightBottom) canvas.drawRect(w - radius, h - radius, w, h, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Every setting that changes the output is part of the key. Otherwise Glide could serve a
        // cached bitmap rounded with other settings.
        messageDigest.update(("RoundedCornersTransform" + radius + leftTop + rightTop + leftBottom + rightBottom + centerCrop).getBytes());
    }
}
