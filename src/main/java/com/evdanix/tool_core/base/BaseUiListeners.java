/*
 * Nests three single-purpose UI callbacks; DActivity implements ClickListener, and both methods of
 * TextChangeListener default to empty.
 */
package com.evdanix.tool_core.base;

import android.view.View;

/**
 * 界面回调
 */
public interface BaseUiListeners {

    /** 点击（经 ViewClickHelper 防抖） */
    interface ClickListener {
        void onClick(View view);
    }

    /** 延时到点 */
    interface DelayListener {
        void onDelay(Long time);
    }

    /** 输入内容变化，实现其一即可 */
    interface TextChangeListener {
        default void onTextChanged(CharSequence s) {
        }

        default void onTextChange(CharSequence s) {
        }
    }
}
