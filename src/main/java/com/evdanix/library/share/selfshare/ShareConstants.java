/*
 * Integer ids of the share panel's two WeChat targets, equal to SharePlatform's.
 */
package com.evdanix.library.share.selfshare;

/**
 * 分享面板中各平台的标识
 */
public class ShareConstants {
    public static final int WECHAT = 1;
    public static final int WECHAT_MOMENTS = 2;
}
