/*
 * WECHAT and QQ reuse SharePlatform's values, so the same channel compares equal whichever class
 * it comes from.
 */
package com.evdanix.library.share.selfshare;

/**
 * 分享面板中各平台的标识（取值与 SharePlatform 相同，另有微信收藏与新浪微博）
 */
public class ShareChannel {
    public static final int WECHAT = SharePlatform.WECHAT;
    public static final int QQ = SharePlatform.QQ;
    public static final int WECHAT_FAVORITE = 5;
    public static final int SINA_WEIBO = 6;
}
