/*
 * Shows one image from a URL in a dialog that fills the window. onCreate inflates the layout and
 * then calls initView, which loads the image with Glide into a zoomable PhotoView. A tap on either
 * the image or its surrounding layout closes the dialog.
 */
package com.evdanix.qbank.view.richtext

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.evdanix.qbank.R
import com.github.chrisbanes.photoview.PhotoView

class MaxImageDialog(context: Context?, private val url: String) : AlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nqbank_max_image_dialog)
        initView()
    }

    private fun initView() {
        val maxImg: PhotoView = findViewById(R.id.qbank_iv_max_image)
        val maxImgCL: ConstraintLayout = findViewById(R.id.qbank_cl_max_image_content)
        Glide.with(context).load(url).into(maxImg)
        maxImg.setOnClickListener {
            cancel()
        }
        // DST_ATOP with a solid white source keeps the image's own pixels and fills its
        // transparent areas with white.
        maxImg.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.DST_ATOP)
        maxImgCL.setOnClickListener {
            cancel()
        }
        with(window) {
            // The bitmap-less drawable draws nothing, so it replaces the dialog's default framed
            // background.
            setBackgroundDrawable(BitmapDrawable())
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }
}
