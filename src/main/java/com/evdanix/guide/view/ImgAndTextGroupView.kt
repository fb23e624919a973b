/*
 * A framed image with a caption that slides up into view, with a pressed-state background drawn in
 * configured colours. Calling initView sets the image and text, hides the view and prepares the
 * slide-in animator. The animator only becomes visible once something starts it, because the
 * visibility flip happens in its start callback. Nothing here starts `objectAnimator`. When built
 * from XML, the view also needs initView before `objectAnimator` can be read.
 */
package com.evdanix.guide.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.evdanix.guide.R
import com.evdanix.guide.utils.AppContextUtils
import com.evdanix.guide.utils.ParamConfig
import com.facebook.drawee.view.SimpleDraweeView

import kotlin.properties.Delegates

class ImgAndTextGroupView constructor(context: Context, attributeSet: AttributeSet?) : FrameLayout(context,attributeSet) {

    /**
     * The first access inflates the layout into this view. With attachToRoot true, inflate returns
     * the parent, so `rootview` is this view itself.
     */
    val rootview : View by lazy {
        LayoutInflater.from(context).inflate(R.layout.item_img_text,this,true)
    }

    /**
     * Reading this before initAnimation has run throws IllegalStateException.
     */
    var objectAnimator by Delegates.notNull<ObjectAnimator>()

    constructor(context: Context , img : String , title : String) : this(context , null){
        initView(img , title)
    }

    fun initView(url : String , title : String){
        rootview.findViewById<TextView>(R.id.text_university).text = title
        rootview.findViewById<SimpleDraweeView>(R.id.image_university).setImageURI(url)
        // The view stays invisible until the animator starts, so it never flashes at its resting
        // position.
        rootview.visibility = View.INVISIBLE
        initAnimation()
        val stateListDrawable = StateListDrawable()
        var bg1 = GradientDrawable()
        try {
            bg1.setColor(Color.parseColor(ParamConfig.getString(AppContextUtils.getContext(),"paramColorButton","#000")))
        }catch (e : Exception){
            bg1.setColor(Color.parseColor("#000000"))
        }
        // Both background states use 5dp corners.
        bg1.cornerRadius = ConvertUtils.dp2px(5f).toFloat()
        var bg2 = GradientDrawable()
        try {
            bg2.setColor(Color.parseColor(ParamConfig.getString(AppContextUtils.getContext(),"paramColorButtonClick","#000")))
        }catch (e : Exception){
            bg2.setColor(Color.parseColor("#000000"))
        }
        bg2.cornerRadius = ConvertUtils.dp2px(5f).toFloat()
        // The first state matches any unpressed state and the second matches while pressed, so
        // tapping swaps the click colour in.
        stateListDrawable.addState(intArrayOf(-android.R.attr.state_pressed) , bg1);
        stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed) , bg2);
        rootview.findViewById<RelativeLayout>(R.id.image_university_layout).background = stateListDrawable
    }

    fun initAnimation() {
        // Slides up from ConvertUtils.dp2px(200f) below its resting position to 0 over 300 ms.
        objectAnimator = ObjectAnimator.ofFloat(this, "translationY", ConvertUtils.dp2px(200f).toFloat(), 0f)
        objectAnimator.duration = 300
        objectAnimator.addListener(object : Animator.AnimatorListener{
            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            // The view is revealed only when the slide begins, already 200dp-converted below its
            // resting place.
            override fun onAnimationStart(animation: Animator?) {
                rootview.visibility = View.VISIBLE
            }
        })
    }
}
