/*
 * Inflates a fixed layout and immediately starts an animated GIF in its state image, so the
 * animation begins as soon as the view is constructed, from code or from XML.
 */
package com.android.duia.courses.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.duia.courses.R
import com.bumptech.glide.Glide

class LivingView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.layout_living_view, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.layout_living_view, this)
        initView()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.layout_living_view, this)
        initView()
    }

    /**
     * Every constructor calls this after inflation, because the image view only exists once the
     * layout is inflated. Glide.with takes that image view itself, so the request is scoped to
     * whatever hosts the view.
     */
    private fun initView() {
        // 设置播放状态的动画帧
        Glide.with(findViewById<ImageView>(R.id.ssx_course_iv_living_state))
            .asGif()
            .load(R.drawable.ssx_public_class_living_white)
            .into(findViewById<ImageView>(R.id.ssx_course_iv_living_state))
    }
}
