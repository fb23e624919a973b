package com.evdanix.ssx.lib_common.utils.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.evdanix.ssx.lib_common.utils.glide.RoundedCornersTransform;

import java.security.MessageDigest;

/**
 * RoundedCornersTransform under the name the home's holders use: crops the image to the view's size
 * and rounds its corners by the radius (pixels); with corners switched off the image stays square.
 */
public class RoundedCornersTransform2 extends RoundedCornersTransform {

    private boolean cornersEnabled = true;

    public RoundedCornersTransform2(int radius) {
        this(radius, true, true, true, true);
    }

    public RoundedCornersTransform2(float radius, boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        super(radius, leftTop, rightTop, leftBottom, rightBottom);
    }

    public void setCornersEnabled(boolean cornersEnabled) {
        this.cornersEnabled = cornersEnabled;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        if (!cornersEnabled) {
            return TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        }
        return super.transform(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        super.updateDiskCacheKey(messageDigest);
        messageDigest.update((byte) (cornersEnabled ? 1 : 0));
    }
}
