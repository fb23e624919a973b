/*
 * A Glide transformation that paints the source through a clamped BitmapShader as a rounded rect
 * on a pooled bitmap of the same size, then paints plain squares back over the corners not picked.
 * setNeedCorner picks the corners before Glide runs transform; if it is never called, every flag
 * is false and all corners stay square. The radius and the flags together form the disk cache key.
 */
package com.example.duia_customerService.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** Rounds the chosen corners of a bitmap by radius pixels. */
class RoundedCornersTransform(context: Context, private val radius: Float) : BitmapTransformation() {
    private var leftTop = false
    private var rightTop = false
    private var leftBottom = false
    private var rightBottom = false

    fun setNeedCorner(leftTop: Boolean, rightTop: Boolean, leftBottom: Boolean, rightBottom: Boolean) {
        this.leftTop = leftTop
        this.rightTop = rightTop
        this.leftBottom = leftBottom
        this.rightBottom = rightBottom
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Keeps the source's size, ignoring outWidth and outHeight.
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val canvas = Canvas(result)
        val w = toTransform.width.toFloat()
        val h = toTransform.height.toFloat()
        canvas.drawRoundRect(RectF(0f, 0f, w, h), radius, radius, paint)
        // Corners that stay square are painted over with plain rectangles.
        if (!leftTop) canvas.drawRect(0f, 0f, radius, radius, paint)
        // Radius 20 on a bitmap 100 pixels wide squares x 80..100, y 0..20.
        if (!rightTop) canvas.drawRect(w - radius, 0f, w, radius, paint)
        if (!leftBottom) canvas.drawRect(0f, h - radius, radius, h, paint)
        if (!rightBottom) canvas.drawRect(w - radius, h - radius, w, h, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Without the radius and every flag here, Glide could return a cached bitmap rounded
        // another way.
        messageDigest.update("RoundedCornersTransform$radius$leftTop$rightTop$leftBottom$rightBottom".toByteArray())
    }
}
