/*
 * An immutable share panel entry and the base class of ShareItem. The constructor sets all four
 * public final fields once.
 */
package com.evdanix.library.share.selfshare;

import android.graphics.drawable.Drawable;

/**
 * 分享面板中的一个平台：名称、平台标识、ShareSDK 平台名与图标
 */
public class SharePlatformItem {

    public final String name;
    public final int platform;
    public final String platformName;
    public final Drawable icon;

    /**
     * No argument is checked, so nulls and any int id are stored as given.
     */
    public SharePlatformItem(String name, int platform, String platformName, Drawable icon) {
        this.name = name;
        this.platform = platform;
        this.platformName = platformName;
        this.icon = icon;
    }
}
