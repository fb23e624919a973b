/*
 * Both hooks are left empty, so the danmaku cache calls them without preparing or freeing anything
 * per item; the internal constructor limits creation to this module.
 */
package duia.living.sdk.core.dialog

import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer

//弹幕缓存代理，不做额外处理
class LivingRedPacketDialogCacheStufferAdapter internal constructor() : BaseCacheStuffer.Proxy() {
    override fun prepareDrawing(danmaku: BaseDanmaku, fromWorkerThread: Boolean) {
    }

    override fun releaseResource(danmaku: BaseDanmaku) {
    }
}
