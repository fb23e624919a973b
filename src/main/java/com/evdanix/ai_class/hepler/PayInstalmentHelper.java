/*
 * Opens the pay module's PayWebActivity with the order id in the "orderId" extra, so the user can
 * pay the outstanding instalment.
 */
package com.evdanix.ai_class.hepler;

import android.content.Context;
import android.content.Intent;

import pay.webview.PayWebActivity;

/**
 * 分期班级补款：打开订单的支付页（支付模块的页面）
 */
public class PayInstalmentHelper {

    public static void jumpToPaymentOrder(Context context, String orderId) {
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }
}
