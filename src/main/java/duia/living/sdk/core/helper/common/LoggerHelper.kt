package duia.living.sdk.core.helper.common

import android.util.Log

/**
 * The living SDK's log: [where] names the caller (class and line), [tag] may be empty.
 */
object LoggerHelper {
    @JvmStatic
    fun e(msg: String, tag: String, save: Boolean, where: String) {
        Log.e(if (tag.isEmpty()) "LoggerHelper" else tag, "$where $msg")
    }
}
