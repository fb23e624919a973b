package com.evdanix.tool_core.helper;

import android.os.Bundle;

/**
 * 按页面编号发出跳转（编号规则同 IntentHelper，如 61591 登录、61544 过期班级）；bundle 为页面参数。
 * 没有页面接收这个编号时不跳转
 */
public class TrackHelper {

    public static void send(int pageCode, Bundle bundle) {
        RouterHelper.go(pageCode, bundle);
    }
}
