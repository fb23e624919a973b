/*
 * Helps show VIP level badges, either as a packaged drawable chosen by level number or as an image
 * fetched from a URL through Fresco. The fetched bitmap is handed to a LevelIconCallback together
 * with its level.
 */
package com.evdanix.tool_core.helper

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils

import com.evdanix.tool_core.R
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder

class LevelHelper {

    companion object {

        /**
         * Levels 1 to 6 map to their drawables, anything 0 or below gets the level-one drawable,
         * and a level above 6 returns 0, so level 7 yields no resource.
         */
        fun getLevelDrawable(level: Int): Int {
            return if (level > 0) {
                when (level) {
                    1 -> R.drawable.app_me_vip_one_level
                    2 -> R.drawable.app_me_vip_two_level
                    3 -> R.drawable.app_me_vip_three_level
                    4 -> R.drawable.app_me_vip_four_level
                    5 -> R.drawable.app_me_vip_five_level
                    6 -> R.drawable.app_me_vip_six_level
                    else -> 0
                }
            } else {
                R.drawable.app_me_vip_one_level
            }
        }

        /**
         * 会员等级图标
         */
        fun loadLevelIcon(level: Int, url: kotlin.String, levelInconCallBack: LevelIconCallback) {
            // An empty url has no image to load, so nothing is requested.
            if (TextUtils.isEmpty(url)) return
            val imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url))
                    .setProgressiveRenderingEnabled(true)
                    .build()
            // The companion object is passed as Fresco's caller context.
            val dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this)
            // CallerThreadExecutor runs the callbacks on whatever thread delivers the result, so
            // the callback may not run on the main thread.
            dataSource.subscribe(object : BaseBitmapDataSubscriber() {
                override fun onNewResultImpl(bitmap: Bitmap?) {
                    // Fresco releases the bitmap after onNewResultImpl returns, so an immutable
                    // copy is wrapped; a null config falls back to ARGB_8888. A null bitmap still
                    // reaches the callback as a drawable with no bitmap.
                    levelInconCallBack?.levelIconBack(level, BitmapDrawable(AppContextHelper.getContext().resources,
                            bitmap?.let { it.copy(it.config ?: Bitmap.Config.ARGB_8888, false) }))
                }

                // On failure the callback is never called.
                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                }
            }, com.facebook.common.executors.CallerThreadExecutor.getInstance())
        }

    }


    /**
     * 会员等级返回
     *
     */
    interface LevelIconCallback {
        /**
         * The level is echoed back so callers can match an icon to its request.
         */
        fun levelIconBack(level: Int, drawable: Drawable?)
    }
}
