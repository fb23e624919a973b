/*
 * Shows one image full screen, taken as a string from the IMAGE_URI extra that startPhotoActivity
 * sets. Where shared elements are supported, the caller's view morphs into the image: entering
 * goes from centre-crop to fit-centre and returning reverses that, each over 500 ms. The same URI
 * loads into a zoomable PhotoDraweeView and a SimpleDraweeView. Any tap on either, or Back while
 * zoomed, resets the zoom with animation and then finishes with the return transition.
 */
package com.evdanix.clockin.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.app.ActivityOptionsCompat
import com.evdanix.clockin.R
import com.evdanix.clockin.view.ClockBaseActivity
import com.evdanix.library.duia_utils.UriUtils
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.DraweeTransition
import com.facebook.drawee.view.SimpleDraweeView
import me.relex.photodraweeview.OnPhotoTapListener
import me.relex.photodraweeview.OnViewTapListener
import me.relex.photodraweeview.PhotoDraweeView

class ClockInPhotoActivity : ClockBaseActivity() {
    lateinit var mPhotoView: PhotoDraweeView
    lateinit var mPhotoSDV: SimpleDraweeView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (supportsSharedElements()) {
            val interpolator = DecelerateInterpolator()

            val enter = DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.FIT_CENTER)
            enter.duration = 500
            enter.interpolator = interpolator
            window.sharedElementEnterTransition = enter

            val returnTransition = DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.FIT_CENTER, ScalingUtils.ScaleType.CENTER_CROP)
            returnTransition.duration = 500
            returnTransition.interpolator = interpolator
            window.sharedElementReturnTransition = returnTransition
        }
        setContentView(R.layout.clock_activity_clock_in_photo)
        mPhotoView = findViewById(R.id.pdv_clock_in_photo)
        mPhotoSDV = findViewById(R.id.sdv_clock_in_photo)

        val imageUri = intent.getStringExtra(IMAGE_URI)
        // A missing or empty extra closes the screen at once, before any image is loaded or
        // listener set.
        if (TextUtils.isEmpty(imageUri)) {
            finish()
            return
        }
        val uri = UriUtils.getUri(imageUri)
        mPhotoView.setPhotoUri(uri)
        mPhotoSDV.setImageURI(uri)
        // Zoom animations run for 300 ms, separate from the 500 ms shared-element transitions.
        mPhotoView.setZoomTransitionDuration(300)
        mPhotoView.setOnPhotoTapListener(object : OnPhotoTapListener {
            override fun onPhotoTap(view: View?, v: Float, v2: Float) {
                close()
            }
        })
        mPhotoView.setOnViewTapListener(object : OnViewTapListener {
            override fun onViewTap(view: View, x: Float, y: Float) {
                close()
            }
        })
        mPhotoSDV.setOnClickListener { close() }

    }

    override fun onBackPressed() {
        // While zoomed, Back resets the scale and plays the return transition; at scale 1 the
        // default Back handling runs.
        if (mPhotoView.getScale() != 1.0f) {
            close()
        } else {
            super.onBackPressed()
        }
    }

    private fun close() {
        // The scale goes back to 1 before finishing, so the return transition starts from the
        // unzoomed, fit-centre image.
        mPhotoView.setScale(1.0f, true)
        supportFinishAfterTransition()
    }

    companion object {
        const val IMAGE_URI = "IMAGE_URI"
        private fun supportsSharedElements(): Boolean {
            // The comparison is strictly greater than Lollipop (API 21), so API 21 itself gets no
            // shared-element animation.
            return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP
        }

        fun startPhotoActivity(context: Context, view: View?, filePath: String) {
            val intent = Intent(context, ClockInPhotoActivity::class.java)
            // With a non-null view on a supported version, context is cast to Activity, so it must
            // be one; otherwise no options are passed and the default animation is used.
            val options: Bundle? = if (view != null && supportsSharedElements()) {
                // The name photo_view must match the transition name of the source view and of the
                // shared view in the opened screen.
                ActivityOptionsCompat.makeSceneTransitionAnimation(context as Activity, view, "photo_view").toBundle()
            } else {
                null
            }
            intent.putExtra(IMAGE_URI, filePath)
            context.startActivity(intent, options)
        }
    }
}
