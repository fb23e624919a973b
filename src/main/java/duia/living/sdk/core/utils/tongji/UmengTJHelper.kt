package duia.living.sdk.core.utils.tongji

import com.evdanix.tool_core.helper.AppContextHelper
import com.umeng.analytics.MobclickAgent

/** The live rooms' events counted in Umeng. */
object UmengTJHelper {
    /** A live or replay class went into its small window. */
    @JvmStatic
    fun tjShowFloatWindow() {
        MobclickAgent.onEvent(AppContextHelper.getContext(), "living_float_window")
    }
}
