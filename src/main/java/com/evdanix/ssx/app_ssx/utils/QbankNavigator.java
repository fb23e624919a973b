/*
 * Opens one of three question-bank pages: the practice record, the wrong-answer set or the
 * favorites set. Each entry point runs the same checks in the same order. It first logs the
 * analytics event uczuoti, then requires a logged-in user, then requires isLoginAllowed; the first
 * failed check shows a toast and stops. The two set pages receive a parameter map, while the
 * record page is opened with no parameters.
 */
package com.evdanix.ssx.app_ssx.utils;

import android.content.Context;

import com.evdanix.frame.FrameHelper;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/***
 * 打开题库的做题记录、错题集和收藏集
 */
public class QbankNavigator {
    /***
     * 做题记录
     */
    public static void openRecord(Context ctx) {
        // All three entry points log this same event id before any check, so the event is counted
        // even when login fails.
        MobclickAgent.onEvent(ctx, "uczuoti");
        if (!SsxLoginHelper.isLogin()) {
            ToastHelper.showToast("请登录后查看", 0);
            return;
        }
        if (!SsxLoginHelper.isLoginAllowed()) {
            // The toast names the blocked feature with a string resource, one resource for each
            // entry point.
            ToastHelper.showToast("您没有" + ctx.getString(R.string.ssx_my_qback_record), 0);
            return;
        }
        QbankTransferHelper.toRecord();
    }

    /***
     * 错题集
     */
    public static void openWrongSet(Context ctx) {
        MobclickAgent.onEvent(ctx, "uczuoti");
        if (!SsxLoginHelper.isLogin()) {
            ToastHelper.showToast("请登录后查看", 0);
            return;
        }
        if (!SsxLoginHelper.isLoginAllowed()) {
            ToastHelper.showToast("您没有" + ctx.getString(R.string.ssx_qbank_error), 0);
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", 0);
        // mId is the subject id that FrameHelper looks up for the current sku id; both calls use
        // the application context.
        hashMap.put("mId", FrameHelper.subjectId(ctx.getApplicationContext(), FrameHelper.getSkuId(ctx.getApplicationContext())));
        // HashMap accepts null values, so the classInfo key is present with a null value.
        hashMap.put("classInfo", null);
        QbankTransferHelper.toWrongSet(hashMap);
    }

    /***
     * 打开收藏集
     */
    public static void openCollectSet(Context ctx) {
        MobclickAgent.onEvent(ctx, "uczuoti");
        if (!SsxLoginHelper.isLogin()) {
            ToastHelper.showToast("请登录后查看", 0);
            return;
        }
        if (!SsxLoginHelper.isLoginAllowed()) {
            ToastHelper.showToast("您没有" + ctx.getString(R.string.ssx_qbank_collect), 0);
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", 0);
        hashMap.put("mId", FrameHelper.subjectId(ctx.getApplicationContext(), FrameHelper.getSkuId(ctx.getApplicationContext())));
        hashMap.put("classInfo", null);
        QbankTransferHelper.toCollectSet(hashMap);
    }
}
