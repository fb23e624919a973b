/*
 * Recolors chosen fill layers of a Lottie animation once its composition has loaded.
 */
package com.evdanix.duiavideomiddle.listener

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieOnCompositionLoadedListener
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.evdanix.duiavideomiddle.R
import com.evdanix.duiavideomiddle.base.appContext

/**
 * Wraps one LottieAnimationView; nothing happens until addListener is called.
 */
class LottieChangeColorListener(var view:LottieAnimationView) {
    fun addListener(){
        // The value callbacks are added only inside the composition-loaded callback, so the key
        // paths are matched against a loaded composition.
        view.addLottieOnCompositionLoadedListener(LottieOnCompositionLoadedListener {
            view.resolveKeyPath(KeyPath("**"))
            // The color is looked up from appContext resources each time the callback is invoked.
            view.addValueCallback(KeyPath("Shape Layer 2", "组 1", "填充 1"), LottieProperty.COLOR) {
                 appContext.resources.getColor(R.color.style_color)
            }
            view.addValueCallback(KeyPath("Shape Layer 3", "组 1", "填充 1"), LottieProperty.COLOR) {
                appContext.resources.getColor(R.color.style_color)
            }
            view.addValueCallback(KeyPath("Shape Layer 1", "组 1", "填充 2"), LottieProperty.COLOR) {
                appContext.resources.getColor(R.color.style_color)
            }
        })
    }
}
