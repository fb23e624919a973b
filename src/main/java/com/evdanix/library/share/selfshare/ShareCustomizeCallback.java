package com.evdanix.library.share.selfshare;

import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * 分享前按所选平台修改分享参数
 */
public interface ShareCustomizeCallback extends ShareContentCustomizeCallback {
}
