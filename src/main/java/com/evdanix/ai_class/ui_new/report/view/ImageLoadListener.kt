/*
 * Adapts Fresco's untyped ControllerListener into two overridable hooks that take ImageInfo. Every
 * other callback does nothing, so subclasses override only what they need, and a bare instance
 * adds no behaviour.
 */
package com.evdanix.ai_class.ui_new.report.view

import android.graphics.drawable.Animatable
import com.facebook.drawee.controller.ControllerListener
import com.facebook.imagepipeline.image.ImageInfo

open class ImageLoadListener : ControllerListener<Any> {
    override fun onFinalImageSet(s: String?, o: Any?, animatable: Animatable?) {
        // The cast lets null through but throws ClassCastException if the pipeline passes an
        // object that is not an ImageInfo.
        onFinalImageLoaded(s, o as ImageInfo?, animatable)
    }

    override fun onIntermediateImageSet(s: String?, o: Any?) {
        onIntermediateImageLoaded(s, o as ImageInfo?)
    }

    open fun onFinalImageLoaded(s: String?, info: ImageInfo?, animatable: Animatable?) {

    }

    open fun onIntermediateImageLoaded(s: String?, info: ImageInfo?) {

    }

    override fun onSubmit(id: String?, callerContext: Any?) {

    }

    override fun onFailure(id: String?, throwable: Throwable?) {

    }

    override fun onRelease(id: String?) {

    }

    override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {

    }
}
