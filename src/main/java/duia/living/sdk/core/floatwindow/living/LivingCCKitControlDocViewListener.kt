/*
 * Handles document-load callbacks from the DocView by setting the document background to #000000
 * for index 7 and to #FFFFFF for index 8, then passes every index on to livingPlayerMergeImpl if
 * one is set.
 */
package duia.living.sdk.core.floatwindow.living

import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.widget.DocWebView

internal object LivingCCKitControlDocViewListener: DocWebView.DocViewEventListener {
    override fun docLoadCompleteFailedWithIndex(index: Int) {
        // 按回调索引切换文档背景色
        when(index) {
            7 -> {
                DWLive.getInstance().changeDocBackgroundColor("#000000")
            }
            8 -> {
                DWLive.getInstance().changeDocBackgroundColor("#FFFFFF")
            }
        }
        LivingCCKitControl.livingPlayerMergeImpl?.docLoadCompleteFailedWithIndex(index)

    }
}
