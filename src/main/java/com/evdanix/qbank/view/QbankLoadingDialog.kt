/*
 * Shows a loading dialog whose image spins steadily while the dialog is visible. Each constructor
 * runs initView to set the layout and build the rotation. show attaches the rotation to the image
 * and starts it, and dismiss cancels it.
 */
package com.evdanix.qbank.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.widget.ImageView
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.evdanix.qbank.R

class QbankLoadingDialog : Dialog {

    internal var mContext: Context? = null
    internal var mLoadingImage: ImageView? = null
    internal var mRotateAnimation: RotateAnimation? = null
    /**
     * Scales the rotation: the angle span and the duration are both multiplied by it.
     */
    internal var mRepeatCount = 10000


    override fun show() {
        super.show()
        mLoadingImage?.setAnimation(mRotateAnimation)
        mRotateAnimation?.start()
    }

    override fun dismiss() {
        super.dismiss()
        if (mRotateAnimation != null) {
            mRotateAnimation!!.cancel()
        }
    }

    constructor(context: Context) : super(context) {
        this.initView(context)
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        this.initView(context)
    }

    protected constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener) {
        this.initView(context)
    }

    private fun initView(context: Context) {
        mContext = context
        setContentView(R.layout.nqbank_loading_dialog)
        mLoadingImage = findViewById<ImageView>(R.id.qbank_loading_image)
        // Rotates from 3,600,000 degrees down to 0 around the image centre, so the image turns
        // backwards. Over 20,000,000 ms that is 360 degrees every 2000 ms, and linear
        // interpolation with infinite repeat keeps the speed constant.
        mRotateAnimation = RotateAnimation((mRepeatCount * 360).toFloat(), 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        mRotateAnimation!!.interpolator = LinearInterpolator()
        mRotateAnimation!!.repeatCount = -1
        mRotateAnimation!!.duration = (mRepeatCount * 2000).toLong()
        mRotateAnimation!!.fillAfter = true
        mLoadingImage?.setImageResource(R.drawable.nqbank_loading_iv)
    }


}
