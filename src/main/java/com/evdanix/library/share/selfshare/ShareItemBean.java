/*
 * An immutable share panel entry. All four public final fields are set once by the constructor and
 * cannot change afterwards.
 */
package com.evdanix.library.share.selfshare;

import android.graphics.drawable.Drawable;

/**
 * 分享面板中的一项：名称、平台标识（ShareConstants）、ShareSDK 平台名与图标（null 时只显示名称）
 */
public class ShareItemBean {

    public final String name;
    public final int platform;
    public final String platformName;
    public final Drawable icon;

    /**
     * No argument is checked, so a null is kept as given.
     */
    public ShareItemBean(String name, int platform, String platformName, Drawable icon) {
        this.name = name;
        this.platform = platform;
        this.platformName = platformName;
        this.icon = icon;
    }
}
