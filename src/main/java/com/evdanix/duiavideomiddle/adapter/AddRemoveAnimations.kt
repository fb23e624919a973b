/*
 * Declares add and remove animation hooks for a RecyclerView view holder, each with an overload
 * that also takes an animator listener.
 */
package com.evdanix.duiavideomiddle.adapter

import android.animation.Animator
import androidx.recyclerview.widget.RecyclerView

/**
 * 动画
 */
interface AddRemoveAnimations {
    fun animateAdd(holder: RecyclerView.ViewHolder)

    fun animateAdd(holder: RecyclerView.ViewHolder, listener: Animator.AnimatorListener)

    fun animateRemove(holder: RecyclerView.ViewHolder)

    fun animateRemove(holder: RecyclerView.ViewHolder, listener: Animator.AnimatorListener)
}
