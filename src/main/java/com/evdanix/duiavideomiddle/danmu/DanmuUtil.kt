/*
 * Builds Danmu entries from incoming text and passes them to a DanmuControl, and turns a JSON
 * object string into a flat map.
 */
package com.evdanix.duiavideomiddle.danmu

import android.text.TextUtils
import com.evdanix.frame.AccountManager
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

class DanmuUtil {
    companion object {

        fun addDanmu(
            content: String?, danmuControl: DanmuControl?,
            msgType: Int?,
            topicId: Int?
        ) {

            if (TextUtils.isEmpty(content)) {
                return
            }
            // The type depends on msgType and on whether topicId equals the current user id. A
            // msgType of 0 stays 0. A msgType of 2 gives 2 for the current user and 1 for anyone
            // else. Any other value, null included, gives 0 for the current user and 1 for anyone
            // else.
            var danmu = Danmu(0, "", null)
            if (msgType == 0) {
                danmu.msgType = 0
            } else if (msgType == 2) {
                val userId = AccountManager.getUserId()
                if (topicId == null || topicId != userId.toInt()) {
                    danmu.msgType = 1
                } else {
                    danmu.msgType = 2
                }
            } else {
                val userId = AccountManager.getUserId()
                if (topicId == null || topicId != userId.toInt()) {
                    danmu.msgType = 1
                } else {
                    danmu.msgType = 0
                }
            }
            // Safe to assert because empty or null content returned earlier.
            danmu.content = content!!
            danmuControl?.addDanmu(danmu)
        }

        /**
         * string 转 map
         */
        public fun parseJsonToMap(jsonStr: String?): HashMap<String, Any>? {
            try {
                val jsonObject = JSONObject(jsonStr)
                val keyIter = jsonObject.keys()
                val map = HashMap<String, Any>()
                while (keyIter.hasNext()) {
                    val key = keyIter.next()
                    // Only top-level keys are copied, so nested objects and arrays stay as their
                    // JSON values.
                    val value = jsonObject[key]
                    map[key] = value!!
                }
                return map
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }
}
