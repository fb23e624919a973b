package com.evdanix.duiadown.model;

import android.content.Context;

/**
 * 展示互动（Gensee）回放下载代理（downType 10，及 column1 为 "2" 的 40）。它的下载引擎不在本工程里，
 * 做法同 CCDownProxy。
 */
public class GenseeDownProxy extends CCDownProxy {

    public GenseeDownProxy(Context context) {
        super(context);
    }
}
