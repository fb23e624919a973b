package com.evdanix.guide.widget

import android.widget.ImageView

/**
 * Plays the drawables of an array resource once, one after another at the given frames per second,
 * in an ImageView, and tells a listener when the last frame has shown.
 */
class FrameAnimationHelper private constructor(private val frameArrayRes: Int, private val fps: Int) {

    interface AnimationListener {
        fun AnimationStopped()
    }

    companion object {
        fun create(frameArrayRes: Int, fps: Int): FrameAnimationHelper = FrameAnimationHelper(frameArrayRes, fps)
    }

    fun createAnim(imageView: ImageView): FrameAnimation {
        val frames = imageView.resources.obtainTypedArray(frameArrayRes)
        val ids = IntArray(frames.length()) { frames.getResourceId(it, 0) }
        frames.recycle()
        return FrameAnimation(imageView, ids, 1000L / fps)
    }

    class FrameAnimation(private val imageView: ImageView, private val frames: IntArray, private val frameMillis: Long) {

        private var listener: AnimationListener? = null

        fun setOnAnimationStoppedListener(listener: AnimationListener) {
            this.listener = listener
        }

        fun start() {
            show(0)
        }

        private fun show(index: Int) {
            if (index >= frames.size) {
                listener?.AnimationStopped()
                return
            }
            imageView.setImageResource(frames[index])
            imageView.postDelayed({ show(index + 1) }, frameMillis)
        }
    }
}
