package com.evdanix.library.share.selfshare;

/**
 * 分享平台标识（与 SharePlatform 相同的取值）
 */
public class SharePlatformIds extends SharePlatform {
}
