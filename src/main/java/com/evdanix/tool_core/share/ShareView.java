/*
 * Callbacks a page implements so share requests can hand over their subscription and show or hide
 * a loading indicator.
 */
package com.evdanix.tool_core.share;

import io.reactivex.disposables.Disposable;

/**
 * 分享过程中的页面：拿到请求的 Disposable，显示、隐藏加载
 */
public interface ShareView {

    void onShareSubscribe(Disposable d);

    void showShareLoading();

    void hideShareLoading();
}
