/*
 * Banner uses this image loader to create SimpleDraweeView pages and load an ADBanner's image into
 * each one. With a positive aspect ratio, each view takes the full width and derives its height
 * from that ratio; otherwise it fills both dimensions. Images are stretched with FIT_XY, and the
 * configured placeholder shows while they load.
 */
package com.example.ad_banner

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.example.ad_banner.widget.banner.loader.ImageLoader
import com.example.welcome_banner.ImageUriResolver
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView

internal class ADBannerImageLoader(private val aspectRatio: Float = 0f, @DrawableRes private val placeholderResId: Int = ADBannerFragment.defaultPlaceholder) : ImageLoader<SimpleDraweeView> {

    override fun displayImage(context: Context, path: Any, imageView: SimpleDraweeView) {
        // With WRAP_CONTENT height, the aspect ratio decides the height; for example, ratio 2.5 on
        // a 1000px-wide page gives 400px.
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (aspectRatio > 0) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.layoutParams = layoutParams
        if (aspectRatio > 0) imageView.aspectRatio = aspectRatio
        // The cast means the Banner's data items must be ADBanner; any other type throws
        // ClassCastException here.
        val imageUri = ImageUriResolver.resolve((path as ADBanner).image)
        imageView.setImageURI(imageUri)
        imageView.hierarchy.run hierarchy@{
            this@hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
            this@hierarchy.setPlaceholderImage(placeholderResId)
            imageView.hierarchy = this@hierarchy
        }
    }

    override fun createImageView(context: Context): SimpleDraweeView {
        return SimpleDraweeView(context)
    }
}
