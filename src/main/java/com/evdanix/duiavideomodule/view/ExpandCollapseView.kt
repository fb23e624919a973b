/*
 * A RelativeLayout that inflates a tab layout and switches it between expanded and collapsed
 * states with AnimatorSets. In each state change, r_danmu_contain slides horizontally by 136dp
 * while the colored and gray right-hand parts fade into each other. The mIsExpanding flag records
 * the target state and is flipped as soon as an animation starts, so a repeated call while the
 * animation runs does nothing. When the animation ends, the views are set to their final
 * visibility and the listener receives onExpand or onCollapse. Tapping tv_sendDanmu only forwards
 * leftClick.
 */
package com.evdanix.duiavideomodule.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.duiavideomiddle.ext.clickNoRepeat
import com.evdanix.duiavideomodule.R

/**
 * Starts in the expanded state, so the first toggle collapses it.
 */
class ExpandCollapseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    var mClickListener: ExpandCollapseListener? = null
    var mSlowShowanimation: Animation? = null
    var mSlowHideanimation: Animation? = null

    /**
     * True means expanded or expanding; false means collapsed or collapsing.
     */
    private var mIsExpanding = true

     var mAnimationExpand : Animation? = null
     var mAnimationcollapse : Animation? = null
    /**
     * leftClick comes from the send text; onExpand and onCollapse fire after their animation ends.
     */
    interface ExpandCollapseListener {
        fun leftClick()
        fun onExpand()
        fun onCollapse()
    }
    init {
        initview()
    }
    fun setOnExpandViewClickListener(lis: ExpandCollapseListener) {
        mClickListener = lis
    }

    fun initview() {
        // The layout is inflated without a parent and then added with this layout's default layout
        // params.
        var view=LayoutInflater.from(context).inflate(R.layout.view_expandcollapse_tabs, null)
        addView(view)
        // The colored right area and its gray counterpart both toggle the state. Both pass 800L to
        // clickNoRepeat, as does the send text.
        findViewById<RelativeLayout?>(R.id.r_danmu_right)?.clickNoRepeat(800L) {
            startAnimation()
        }
        findViewById<TextView?>(R.id.tv_sendDanmu)?.clickNoRepeat(800L) {
            mClickListener?.leftClick()
        }
        findViewById<RelativeLayout?>(R.id.r_danmu_right_gray)?.clickNoRepeat(800L) {
            startAnimation()
        }


        mAnimationcollapse = AnimationUtils.loadAnimation(context, R.anim.anim_collapse_toright)
        mAnimationExpand = AnimationUtils.loadAnimation(context, R.anim.anim_expand_fromright)
        mSlowShowanimation = AnimationUtils.loadAnimation(context, R.anim.anim_view_show)
        mSlowHideanimation = AnimationUtils.loadAnimation(context, R.anim.anim_view_hide)

    }

    fun startAnimation() {
        if (mIsExpanding) {
            collapse()
        } else {
            expand()
        }
    }

    /**
     * Returns at once if already expanded or expanding. The flag is set before any animation
     * starts.
     */
    fun expand() {
        if (mIsExpanding) {
            return
        }
        mIsExpanding = true
        val set = AnimatorSet()
        // The container slides from dip2px(136) back to 0 (272px at density 2.0) and fades from
        // 0.4 to 1 at the same time.
        val translationx: ObjectAnimator =
            ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.r_danmu_contain), "translationX", dip2px(136f).toFloat(), 0f)
        val rdanmucontainer: ObjectAnimator = ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.r_danmu_contain), "alpha", 0.4f, 1f)

        translationx.setInterpolator(AccelerateInterpolator())

        val rdanum_alpha: ObjectAnimator =
            ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.r_danmu_right), "alpha", 0f, 1f)
        val rdanum_gray: ObjectAnimator =
            ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.r_danmu_right_gray), "alpha", 1.0f, 0.8f)
        val openclose: ObjectAnimator =
            ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_danmu_openclose), "alpha", 0.7f, 1f)
        // The colored icon is shown and the gray one is hidden before the set starts.
        findViewById<RelativeLayout>(R.id.r_danmu_right_w)?.visibility=View.VISIBLE
        findViewById<ImageView>(R.id.iv_danmu_openclose)!!.visibility=View.VISIBLE
        findViewById<ImageView>(R.id.iv_danmu_openclose_gray)!!.visibility=View.GONE
        // Start delays are offsets from the start of the set, so the colored area's fade-in lags
        // behind the slide.
        rdanum_alpha.setStartDelay(250)
        rdanum_gray.setStartDelay(200)
        openclose.setStartDelay(200)
        rdanum_alpha.setDuration(100)
        set.playTogether(translationx, rdanmucontainer, rdanum_alpha, rdanum_gray, openclose)
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // At the end, the gray overlay is hidden and the listener is notified.
            override fun onAnimationEnd(animation: Animator) {
                findViewById<RelativeLayout?>(R.id.r_danmu_right_gray)?.visibility=View.GONE
                expandRightAnim()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        // The container must be made visible here, because a finished collapse leaves it GONE.
        findViewById<RelativeLayout?>(R.id.r_danmu_contain)?.visibility=View.VISIBLE
        set.duration = 400
        set.start()
    }


    private fun expandRightAnim() {
        if (null != mClickListener) {
            mClickListener!!.onExpand()
        }
    }

    /**
     * The mirror of expand: the colored area fades out, the gray one fades in, and the container
     * slides 0 → dip2px(136) to the right.
     */
    fun collapse() {
        if (!mIsExpanding) {
            return
        }
        mIsExpanding = false
        findViewById<RelativeLayout?>(R.id.r_danmu_right_w)?.visibility=View.VISIBLE
        val set = AnimatorSet()
        val rdanmucontainer: ObjectAnimator = ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.r_danmu_right), "alpha", 1f, 0f)
        val translationx: ObjectAnimator =
            ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.r_danmu_contain), "translationX", 0f, dip2px(136f).toFloat())

        val rdanmu_gray: ObjectAnimator =
            ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.r_danmu_right_gray), "alpha", 0f, 1.0f)

        set.playTogether(
            translationx,
            rdanmucontainer,
            rdanmu_gray
        )
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Sets the final collapsed visibilities: the container is GONE and the gray icon and
            // area replace the colored icon. The listener is then told.
            override fun onAnimationEnd(animation: Animator) {
                findViewById<RelativeLayout>(R.id.r_danmu_contain)?.visibility=View.GONE
                findViewById<ImageView>(R.id.iv_danmu_openclose_gray)!!.visibility=View.VISIBLE
                findViewById<RelativeLayout>(R.id.r_danmu_right_gray)?.visibility=View.VISIBLE
                findViewById<ImageView>(R.id.iv_danmu_openclose)!!.visibility=View.GONE
                collapseRightAnim()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        // The gray area is made visible before the start, so its 0 → 1 fade can be seen.
        findViewById<RelativeLayout?>(R.id.r_danmu_right_gray)?.visibility =View.VISIBLE
        set.duration = 500
        set.start()
    }

    private fun collapseRightAnim() {
        if (null != mClickListener) {
            mClickListener!!.onCollapse()
        }
    }
    /**
     * Converts dp to px, rounding to the nearest pixel. For example, 136 at density 1.5 gives
     * 204.5, which truncates to 204; at density 2.0 it gives 272.5, which truncates to 272.
     */
    private fun dip2px(floatVal: Float): Int {
        val scale: Float = getContext().getResources().getDisplayMetrics().density
        return (floatVal * scale + 0.5f).toInt()
    }
}
