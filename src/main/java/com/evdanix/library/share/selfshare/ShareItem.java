/*
 * A share panel entry with no state of its own. Its constructor passes all four values straight to
 * SharePlatformItem.
 */
package com.evdanix.library.share.selfshare;

import android.graphics.drawable.Drawable;

/**
 * 分享面板中的一项：名称、平台标识（ShareChannel）、ShareSDK 平台名与图标
 */
public class ShareItem extends SharePlatformItem {

    public ShareItem(String name, int channel, String platformName, Drawable icon) {
        super(name, channel, platformName, icon);
    }
}
