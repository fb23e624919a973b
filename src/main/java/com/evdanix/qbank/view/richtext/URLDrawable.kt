/*
 * A BitmapDrawable that draws whatever drawable was last passed to setDrawable, starting with a
 * placeholder. Its bounds come from mWidth and mHeight, where 0 means the current drawable's
 * intrinsic size. A non-zero mColor tints the drawn image with SRC_ATOP.
 */
package com.evdanix.qbank.view.richtext

import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * RichTextView内部数据基础逻辑
 */
class URLDrawable /**
 * @param defaultDraw 默认图片
 * @param mColor      素材的颜色
 */
(defaultDraw: Drawable, private val mWidth: Int, private val mHeight: Int, private val mColor: Int) : BitmapDrawable() {
    private var mDrawable: Drawable? = null

    init {
        setDrawable(defaultDraw)
    }

    fun setDrawable(drawable: Drawable) {
        mDrawable = drawable
        // With no callback, the inner drawable's invalidations reach nobody, so the holder must
        // invalidate this wrapper itself.
        mDrawable!!.callback = null
        mDrawable!!.setBounds(0, 0, if (mWidth == 0) drawable.intrinsicWidth else mWidth,
                if (mHeight == 0) drawable.intrinsicHeight else mHeight)
        // The outer bounds follow the inner ones, e.g. width 0 with a 120 px image gives 120, so
        // text reserves the new image's space.
        setBounds(0, 0, if (mWidth == 0) drawable.intrinsicWidth else mWidth,
                if (mHeight == 0) drawable.intrinsicHeight else mHeight)

        if (mColor != 0) {
            mDrawable!!.colorFilter = PorterDuffColorFilter(mColor, PorterDuff.Mode.SRC_ATOP)
        }
    }

    override fun draw(canvas: Canvas) {
        try {
            // Any exception while drawing is swallowed, and that frame shows nothing.
            mDrawable!!.draw(canvas)
        } catch (ex: Exception) {
        }

    }
}
