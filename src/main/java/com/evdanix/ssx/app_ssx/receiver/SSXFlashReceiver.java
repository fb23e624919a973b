/*
 * Receives flash-sale broadcasts from the home page, logs Umeng analytics events and opens the
 * matching goods, course or book detail page. The action picks the branch, and the bundle under
 * "FLASH_BUNDLE_NAME" supplies the ids; without a bundle, those branches do nothing.
 */
package com.evdanix.ssx.app_ssx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdanix.ssx.app_ssx.BookPurchaseRouter;
import com.umeng.analytics.MobclickAgent;

import pay.clientZfb.PayParams;
import pay.freelogin.WapJumpUtils;

/**
 * 秒杀传值接受广播
 */
public class SSXFlashReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra("FLASH_BUNDLE_NAME");
        if (intent.getAction() == null) {
            return;
        }
        if (intent.getAction() != null && intent.getAction().equals("FLASH_HOME_ACTION")) {

        } else if(intent.getAction().equals("FLASH_GOODS_DETAIL_ACTION")) {
            if (bundle != null) {
                int detailId = bundle.getInt("FLASH_JUMP_DETAIL_ID", 0);
                int owner = bundle.getInt("FLASH_JUMP_DETAIL_GOODS_POSITION", 0);

                String positionEvent = "";
                // Only slots 0 and 1 map to a position event. Any other slot keeps the empty
                // string, and that empty string is still sent to MobclickAgent.
                if (owner  == 0) {
                    positionEvent = "Home_page_flash_sale_Commodity_display_position_1";
                } else if (owner  == 1) {
                    positionEvent = "Home_page_flash_sale_Commodity_display_position_2";
                }
                MobclickAgent.onEvent(context, positionEvent);
                MobclickAgent.onEvent(context, "sy_xsqg");
                BookPurchaseRouter.openGoodsDetail(context, String.valueOf(detailId), PayParams.EntranceType.other);

            }
        } else if(intent.getAction().equals("FLASH_PAID_USER_JUMP_ACTION")) { //付费用户进入
            if (bundle != null) {
                MobclickAgent.onEvent(context, "sy_xsqg_splj");
                MobclickAgent.onEvent(context, "Home_page_flash_sale_order_completion");
                // The two analytics events above fire before the type is checked, so they are
                // logged even when the type matches no case.
                long comcommodityId = bundle.getLong("PAID_COMMODITY_ID", 0);
                String commodityType  = bundle.getString("PAID_COMMODITY_TYPE", "");
                // Course and topic types share the goods detail page, and books use the book page;
                // an empty or unknown type opens nothing. The id defaults to 0 and the type to an
                // empty string when missing.
                switch (commodityType) {
                    case "system": //课程
                    case "thematic": //专题
                        WapJumpUtils.jumpToGoodsDetail(context, String.valueOf(comcommodityId), "home_page");
                        break;
                    case "book": //书籍
                        WapJumpUtils.jumpToBookDetail(context, String.valueOf(comcommodityId), "home_page");
                        break;
                }
            }
        }
    }

}
