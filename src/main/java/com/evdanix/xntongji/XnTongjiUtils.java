package com.evdanix.xntongji;

import android.content.Context;

/**
 * 统计：注册时的来源参数，留存到上报时使用
 */
public class XnTongjiUtils {

    public static void setRegisterParams(Context context, int sku, String scene, String position, String clientInfo,
                                         String wx, String mobile, String isPlan, int recommend, String chatId,
                                         String optionIds) {
        context.getSharedPreferences("xntongji_register", Context.MODE_PRIVATE).edit()
                .putInt("sku", sku).putString("scene", scene).putString("position", position)
                .putString("clientInfo", clientInfo).putString("wx", wx).putString("mobile", mobile)
                .putString("isPlan", isPlan).putInt("recommend", recommend).putString("chatId", chatId)
                .putString("optionIds", optionIds).apply();
    }
}
