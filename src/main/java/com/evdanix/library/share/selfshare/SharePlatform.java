/*
 * Integer ids for four share platforms. WECHAT and WECHAT_MOMENTS repeat ShareConstants' values.
 */
package com.evdanix.library.share.selfshare;

/**
 * 分享平台标识
 */
public class SharePlatform {
    public static final int WECHAT = 1;
    public static final int WECHAT_MOMENTS = 2;
    public static final int QQ = 3;
    public static final int QZONE = 4;
}
