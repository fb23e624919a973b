/*
 * Callback contract for changing ShareSDK share params before a share.
 */
package com.evdanix.library.share.selfshare;

import cn.sharesdk.framework.Platform;

/**
 * 在分享面板选了平台、分享发出前回调，可改分享内容
 */
public interface ShareListener {
    void onShare(Platform platform, Platform.ShareParams data);
}
