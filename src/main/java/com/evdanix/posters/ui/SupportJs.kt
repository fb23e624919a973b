/*
 * Exposes interactiveFun to page JavaScript; it parses a JSON message and, for types 35 and 36,
 * passes a command string to AlibcTradeUtils.openTaboBykouling, ignoring other types.
 */
package com.evdanix.posters.ui

import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.utils.AlibcTradeUtils
import org.json.JSONException
import org.json.JSONObject

class SupportJs(private val context: Context, private val posterBean: PosterBean? = null) {

    @JavascriptInterface
    @Throws(JSONException::class)
    fun interactiveFun(json: String) {
        Log.e("poster", "interactiveFun :$json")
        val jsonObject = JSONObject(json)
        val type = jsonObject.optInt("type")
        // For 35, data indexes the tbcode array in the bean's jumpParam JSON, and without a bean
        // the command stays empty; for 36, data is the command itself.
        if (type == 35) {
            val data = jsonObject.optInt("data")
            var command = ""
            posterBean?.let {
                command = JSONObject(posterBean.jumpParam).optJSONArray("tbcode").getString(data)
            }
            AlibcTradeUtils.openTaboBykouling(context, command)
        } else if (type == 36) {
            val data = jsonObject.optString("data")
            AlibcTradeUtils.openTaboBykouling(context, data)
        }
    }
}
