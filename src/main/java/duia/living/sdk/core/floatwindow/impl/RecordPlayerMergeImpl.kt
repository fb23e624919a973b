/*
 * Declares the callbacks a replay player view takes: four surface-texture lifecycle calls with
 * non-null surfaces, six IMediaPlayer events whose player may be null, and a document load failure
 * given by index.
 */
package duia.living.sdk.core.floatwindow.impl

import android.graphics.SurfaceTexture
import tv.danmaku.ijk.media.player.IMediaPlayer

/** The replay room's player view: gets the replay player's surface, player and document events. */
interface RecordPlayerMergeImpl {
    fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int)
    fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int)
    fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean
    fun onSurfaceTextureUpdated(surface: SurfaceTexture)
    fun onPrepared(mp: IMediaPlayer?)
    fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int): Boolean
    fun onSeekComplete(mp: IMediaPlayer?)
    fun onCompletion(mp: IMediaPlayer?)
    fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean
    fun onBufferingUpdate(mp: IMediaPlayer?, percent: Int)
    fun docLoadCompleteFailedWithIndex(index: Int)
}
