/*
 * Item animator that slides removed rows out to the left over 1000 ms and added rows in from the
 * left over 500 ms. Both use the inherited interpolator, delays and default listeners.
 */
package com.evdanix.duiavideomiddle.adapter

import android.view.ViewPropertyAnimator
import androidx.recyclerview.widget.RecyclerView
import jp.wasabeef.recyclerview.animators.BaseItemAnimator

/**
 * 动画
 */
open class SlideInLeftAnimator : BaseItemAnimator() {


    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {

        val animation: ViewPropertyAnimator = holder.itemView.animate()

        // The distance is the root view's width. A 1080 px root moves the row to -1080.
        animation.translationX(-holder.itemView.rootView.width.toFloat())

        animation.setDuration(1000).interpolator=interpolator

        animation.setListener(DefaultRemoveAnimatorListener(holder))
        //通过该方法获取删除时需要的延迟的时间
        animation.startDelay = getRemoveDelay(holder)
        animation.start()

    }

    override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
        // This must run before animateAddImpl, because the add animation only moves the row back
        // to 0.
        holder.itemView.translationX = -holder.itemView.rootView.width.toFloat()
    }

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {

        val animation = holder.itemView.animate()
        animation.translationX(0f)
                .setDuration(500)
                .interpolator = interpolator
        animation.setListener(DefaultAddAnimatorListener(holder))
        animation.startDelay = getAddDelay(holder)
        animation.start()
    }


}
