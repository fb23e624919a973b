/*
 * Makes one process-wide instance on the first getInstance call, built from AppContextHelper's
 * context, and reuses it afterwards.
 */
package com.evdanix.wenli;

import android.content.Context;

import com.evdanix.duiadown.model.CCDownProxy;
import com.evdanix.tool_core.helper.AppContextHelper;

/**
 * 音频下载代理（downType 30，下载地址是 CC 的音频 id）。CC 的下载引擎不在本工程里，做法同 CCDownProxy。
 */
public class CustomPopWindow extends CCDownProxy {
    private static CustomPopWindow instance;

    private CustomPopWindow(Context context) {
        super(context);
    }

    /**
     * synchronized, so two threads calling at once cannot each construct an instance.
     */
    public static synchronized CustomPopWindow getInstance() {
        if (instance == null) instance = new CustomPopWindow(AppContextHelper.getContext());
        return instance;
    }
}
