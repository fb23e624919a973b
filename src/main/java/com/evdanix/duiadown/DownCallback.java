package com.evdanix.duiadown;

/**
 * 下载状态检查后的回调（DuiaDownManager.addCallback 按 tag 注册）
 */
public interface DownCallback {
    void callback();
}
