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

    /** Opens the book shop page that a poster's jump parameter names (the shop's url type and sale). */
    public static void openBookPurchase(Context context, String param) {
        WapJumpUtils.jumpToBookShop(context, String.valueOf(com.evdanix.ssx.lib_common.utils.AppUtils.getSkuId(context)), param);
    }

    /** Opens the new user's welfare page of the web shop for the page and position that ask. */
    public static void openWelfarePage(Context context, String page, String position, String pageType, String scene) {
        Log.d("BookPurchaseRouter", "welfare from " + page + " at " + position + ", " + pageType);
        WapJumpUtils.jumpToBookShop(context, String.valueOf(com.evdanix.ssx.lib_common.utils.AppUtils.getSkuId(context)), scene);
    }

    public static void openBookDetail(Context context, String bookId, PayParams.EntranceType entrance) {
        WapJumpUtils.jumpToBookDetail(context, bookId, entrance.name());
    }

    /**
     * Opens the app's page that a card or poster names by its param (e.g. "SSXNewWelfare"), as the
     * main screen opens a splash poster's param.
     */
    public static void openPage(Context context, String page) {
        openBookPurchase(context, page);
    }
}
