package com.evdanix.tool_core.waplogin;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * A web page's "supportJs" object: the page calls interactiveFun with {"type": n, "data": {...}};
 * the page's handler gets the type with the data object, or the type alone when no data came.
 * What the handler returns goes back to the page.
 */
public abstract class BaseSupportJs {

    @JavascriptInterface
    public String interactiveFun(String json) {
        JSONObject message = JSON.parseObject(json);
        int type = message.getIntValue("type");
        JSONObject data = message.getJSONObject("data");
        return data != null ? handleJs(type, data) : handleJs(type);
    }

    public abstract String handleJs(int type, JSONObject jsonObject);

    public abstract String handleJs(int type);
}
