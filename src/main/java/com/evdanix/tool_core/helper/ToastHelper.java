package com.evdanix.tool_core.helper;

import android.widget.Toast;

public class ToastHelper {

    public static void showToast(CharSequence msg) {
        Toast.makeText(AppContextHelper.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
