/*
 * A Glide bitmap transformation that copies the thumbnail into a mutable ARGB_8888 bitmap and
 * paints a translucent black layer over the whole of it.
 */
package com.evdanix.duiavideomiddle.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Dims the video's thumbnail under PlayerStateView so that the white state text stays readable.
 */
class ThumbTransformation(context: Context) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The copy is mutable so a Canvas can draw on it, and toTransform is left unchanged;
        // outWidth and outHeight are not used, so the result keeps the source's size.
        val result = toTransform.copy(Bitmap.Config.ARGB_8888, true)
        // Alpha 153 of 255 is about 60% black.
        Canvas(result).drawColor(Color.argb(153, 0, 0, 0))
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray())
    }

    /**
     * Every instance is equal and hashes and digests the same ID, so Glide treats all of them as
     * one transformation.
     */
    override fun equals(other: Any?) = other is ThumbTransformation

    override fun hashCode() = ID.hashCode()

    private companion object {
        const val ID = "com.evdanix.duiavideomiddle.view.ThumbTransformation"
    }
}
