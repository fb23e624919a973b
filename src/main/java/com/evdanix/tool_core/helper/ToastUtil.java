/*
 * Forwards to ToastHelper.show, which shows a short toast in the default position.
 */
package com.evdanix.tool_core.helper;

/**
 * Toast 提示（同 ToastHelper）
 */
public class ToastUtil {

    public static void showToast(CharSequence msg) {
        ToastHelper.show(msg);
    }
}
