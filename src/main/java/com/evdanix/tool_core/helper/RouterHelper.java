/*
 * Builds the same package-restricted page intent as IntentHelper and starts it from the
 * application context.
 */
package com.evdanix.tool_core.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 按页面编号跳转（与 IntentHelper 同一编号规则）：61552 班级延期，61556 我的缓存
 */
public class RouterHelper {

    public static Intent getRouterIntent(int pageCode, Bundle bundle) {
        return IntentHelper.createIntent(pageCode, bundle);
    }

    /** 打开编号对应的页面；没有页面接收这个编号时不跳转 */
    public static void go(int pageCode, Bundle bundle) {
        Context context = AppContextHelper.getContext();
        // NEW_TASK is required when starting an activity from a non-activity context.
        Intent intent = getRouterIntent(pageCode, bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
