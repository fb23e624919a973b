package com.evdanix.library.share.selfshare;

import com.evdanix.library.share.ShareUtils;

/**
 * 分享面板的分享结果回调（与论坛分享的结果回调相同）
 */
public interface SelfShareListener extends ShareUtils.ShareCallback {
}
