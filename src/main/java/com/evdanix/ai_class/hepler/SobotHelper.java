/*
 * Opens the customer-service chat for a class. The sku is set on CustomerService, then its
 * activity is started with the entry number and the class schedule id. The int overload widens the
 * sku to long, the long overload narrows it back to int, and the optional loading view is shown
 * before the start call and hidden right after it.
 */
package com.evdanix.ai_class.hepler;

import android.content.Context;

import com.evdanix.tool_core.share.ShareView;
import com.example.duia_customerService.CustomerService;

/**
 * 班级教务服务：按班级的 sku 打开客服会话（会话配置由客服页联网取得）
 */
public class SobotHelper {

    /**
     * @param entNumber       客服入口编号
     * @param skuId           班级的 sku
     * @param shareView       显示/隐藏加载的页面，可为 null
     * @param classScheduleId 班级排期 id，作为会话场景带给客服
     */
    public static void serviceByNet(Context context, int entNumber, int skuId, ShareView shareView, String classScheduleId) {
        serviceByNet(context, entNumber, (long) skuId, shareView, classScheduleId);
    }

    public static void serviceByNet(Context context, int entNumber, long skuId, ShareView shareView, String classScheduleId) {
        if (shareView != null) {
            shareView.showShareLoading();
        }
        CustomerService.INSTANCE.setSkuId((int) skuId);
        CustomerService.INSTANCE.startCustomerServiceActivity(context, entNumber, null, classScheduleId, null);
        if (shareView != null) {
            shareView.hideShareLoading();
        }
    }
}
