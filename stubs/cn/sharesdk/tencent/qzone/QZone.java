/*
 * Plain stand-in for ShareSDK's cn.sharesdk.tencent.qzone.QZone platform (not served).
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }
}
