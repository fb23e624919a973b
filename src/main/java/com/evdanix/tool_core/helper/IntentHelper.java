/*
 * Builds an implicit intent that setPackage limits to this app; e.g. package com.example.app and
 * code 61591 give action com.example.app.page.61591.
 */
package com.evdanix.tool_core.helper;

import android.content.Intent;
import android.os.Bundle;

/**
 * 按页面编号建跳转：action 为 "<包名>.page.<编号>"，由声明了该 action 的页面接收（61574 班级主页，
 * 61591 登录）；bundle 作为 extras
 */
public class IntentHelper {

    public static Intent createIntent(int pageCode, Bundle bundle) {
        // Needs AppContextHelper initialized.
        Intent intent = new Intent(AppContextHelper.getContext().getPackageName() + ".page." + pageCode);
        intent.setPackage(AppContextHelper.getContext().getPackageName());
        if (bundle != null) intent.putExtras(bundle);
        return intent;
    }
}
