/*
 * Listens to a Glide drawable request and, once the image is ready, makes the splash fragment's
 * countdown progress view and poster text view visible; a failed load changes nothing on screen.
 * Both callbacks return false, so Glide still handles the result on its target.
 */
package com.evdanix.posters.ui

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.android.synthetic.main.poster_fg_splash.view.*

internal class ImageLoadListener(
    private val imgUrl: String,
    private val consumer: StartupDataConsumer
) :  RequestListener<Drawable> {
    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        // requireView throws if the fragment has no view when the image arrives.
        val progress = consumer.fragment.requireView().splash_cp_count_down
        progress?.visibility = View.VISIBLE
        val view = consumer.fragment.requireView().poster_tv_splash
        view?.visibility = View.VISIBLE
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean)= false

}
