/*
 * Shows a small ad image in a centered dialog with a transparent window background, sized 172 by
 * 97 dp. onStart applies the window layout, and onCreateView inflates the layout and loads a fixed
 * remote image URL into a SimpleDraweeView. Tapping the close view dismisses the dialog and, only
 * when the host is DuiaVideoPlayerActivity, calls its centerAdDissmiss.
 */
package com.evdanix.duiavideomodule.fragments.dialogfragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.ConvertUtils
import com.evdanix.duiavideomodule.DuiaVideoPlayerActivity
import com.evdanix.duiavideomodule.R
import com.facebook.drawee.view.SimpleDraweeView

class CenterAdDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()

        applyWindowLayout()
    }

    private fun applyWindowLayout() {
        super.onStart()
        val window = dialog?.window!!
        val color = ColorDrawable(Color.TRANSPARENT)
        window.setBackgroundDrawable(color)
        // The attributes object is edited and then assigned back, so the window applies the new
        // gravity and size.
        val params = window.attributes
        params.gravity = Gravity.CENTER
        params.width = ConvertUtils.dp2px(172f)
        params.height = ConvertUtils.dp2px(97f)
        window.attributes = params

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root is inflated without a parent, so its own layout params are not used. The
        // dialog's size comes only from the window attributes.
        val rootview: View = inflater.inflate(R.layout.dialog_center_ad, null, false)
        bindViewData(rootview)
        return rootview
    }

    private fun bindViewData(rootview: View) {
        val sdv_ad_img = rootview.findViewById<SimpleDraweeView>(R.id.sdv_ad_img)
        sdv_ad_img.setImageURI("https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=100880508,1631435852&fm=26&gp=0.jpg")
        rootview.findViewById<SimpleDraweeView>(R.id.sdv_close).setOnClickListener {
            dismiss()
            val activity = activity
            // Any other host activity gets the dismiss only.
            if (activity is DuiaVideoPlayerActivity) {
                activity.centerAdDissmiss()
            }
        }
    }
}
