/*
 * Handles the splash poster response on the main thread. It stores the poster on the fragment and
 * marks its position -1. It then either loads the poster's image into the splash image view with
 * ImageLoadListener attached, or ends the splash through skip.
 */
package com.evdanix.posters.ui

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evdanix.frame.AccountManager
import com.evdanix.posters.model.BaseModel
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.utils.PicUrlUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.poster_fg_splash.view.*

internal class StartupDataConsumer(val fragment: PosterSplashFragment) : Consumer<BaseModel<PosterBean>> {

    override fun accept(model: BaseModel<PosterBean>) {
        fragment.posterBean = model.resInfo
        fragment.posterBean?.run {
            position = -1
            // loginStatus 1 is skipped for logged-in users and 2 for logged-out users; any other
            // value shows to both.
            if (AccountManager.isLogin() && loginStatus == 1) {
                fragment.skip()
                return
            } else if (!AccountManager.isLogin() && loginStatus == 2) {
                fragment.skip()
                return
            }
            val imgUrl = imgUrl
            if (imgUrl != null) {
                val context = fragment.context
                // A null context means the fragment is not attached, so no Glide request is
                // started.
                if (context == null) {
                    fragment.skip()
                    return
                }
                val imageView = fragment.requireView().poster_iv_splash
                Glide.with(context).load(PicUrlUtils.getPicUrl(imgUrl)).listener(ImageLoadListener(imgUrl, this@StartupDataConsumer))
                    .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(imageView)
            } else {
                fragment.skip()
            }
        } ?: fragment.skip()
    }

}
