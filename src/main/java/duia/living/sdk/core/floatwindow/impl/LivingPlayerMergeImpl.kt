package duia.living.sdk.core.floatwindow.impl

import android.graphics.SurfaceTexture

/** The live room's player view: gets the float window's video surface and document events. */
interface LivingPlayerMergeImpl {
    fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int)
    fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int)
    fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean
    fun onSurfaceTextureUpdated(surface: SurfaceTexture?)
    fun docLoadCompleteFailedWithIndex(index: Int)
}
