/*
 * Extends the library's zoomable PhotoDraweeView so a caller can pass the loaded image's pixel
 * size.
 */
package com.evdanix.duiba.duiabang_core.view.PhotoVraiewDraweeview

import android.content.Context
import android.util.AttributeSet

/**
 * 可缩放的大图；图片加载完后用 setImageSize 告诉它图片的宽高
 */
class PhotoDraweeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        me.relex.photodraweeview.PhotoDraweeView(context, attrs) {

    /**
     * 按图片的宽高比显示
     */
    fun setImageSize(width: Int, height: Int) {
        // Zero or negative sizes leave the old ratio and avoid a division by zero; 800×600 gives
        // an aspect ratio of 1.333.
        if (width > 0 && height > 0) {
            aspectRatio = width.toFloat() / height
        }
    }
}
