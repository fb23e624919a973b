/*
 * Hooks that the base activity and fragment call during creation: `getLayoutId` and
 * `initViewModel` first, then `initBeforeView`, `initView`, `initListener` and `initAfterView` in
 * that order.
 */
package com.evdanix.qbank.base;

import android.os.Bundle;
import android.view.View;

public interface QbankPageCallbacks {
    /**
     * 获取布局的ID
     */
    int getLayoutId();

    /**
     * 用于创建ViewModel
     */
    QbankBaseViewModel initViewModel();

    /**
     * adapt前的初始化操作
     */
    void initBeforeView(Bundle savedInstanceState);

    /**
     * 初始化view
     */
    void initView(View view);

    /**
     * 初始化监听
     */
    void initListener();

    /**
     * adapt后的初始化操作
     */
    void initAfterView();
}
