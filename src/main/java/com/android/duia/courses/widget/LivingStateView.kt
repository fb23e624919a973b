/*
 * Shows or hides an animated red-packet image inside an inflated layout, driven by one boolean
 * property. Each constructor inflates the same layout into this ConstraintLayout. Nothing is
 * loaded until showRedPacket is assigned; its setter stores the value and then refreshes the
 * image.
 */
package com.android.duia.courses.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.duia.courses.R
import com.bumptech.glide.Glide

class LivingStateView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.layout_living_red_packet, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.layout_living_red_packet, this)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.layout_living_red_packet, this)
    }

    /**
     * Assigning any value, even the current one, reruns initView. Until the first assignment, the
     * image keeps whatever visibility the layout gives it.
     */
    var showRedPacket: Boolean = false
        set(value) {
            field = value
            initView()
        }

    private fun initView() {
        if (showRedPacket) {
            findViewById<ImageView>(R.id.ssx_course_iv_living_red_packet).visibility = View.VISIBLE
            Glide.with(findViewById<ImageView>(R.id.ssx_course_iv_living_red_packet))
                .asGif()
                .load(R.drawable.ssx_course_living_red_packet)
                .into(findViewById<ImageView>(R.id.ssx_course_iv_living_red_packet))
        } else {
            findViewById<ImageView>(R.id.ssx_course_iv_living_red_packet).visibility = View.GONE
        }
    }
}
