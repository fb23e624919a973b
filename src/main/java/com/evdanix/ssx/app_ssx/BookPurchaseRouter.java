package com.evdanix.ssx.app_ssx;

import android.content.Context;
import android.util.Log;

import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;

import pay.clientZfb.PayParams;
import pay.freelogin.WapJumpUtils;

/**
 * Where the shell sends a user who wants to buy or ask: the consultation page and the web shop's
 * goods pages.
 */
public class BookPurchaseRouter {

    /**
     * Opens the consultation for the given scene and position; page names the app's page that
     * asks, crmPosition the position the consultation is counted under.
     */
    public static void openConsult(Context context, String scene, String position, String page, String crmPosition) {
        Log.d("BookPurchaseRouter", "consult from " + page + " at " + crmPosition);
        SsxLoginHelper.toConsult(context, scene, position);
    }

    public static void openGoodsDetail(Context context, String goodsId, PayParams.EntranceType entrance) {
        WapJumpUtils.jumpToGoodsDetail(context, goodsId, entrance.name());
    }
}
