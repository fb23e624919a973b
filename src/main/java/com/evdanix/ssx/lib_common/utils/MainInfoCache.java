package com.evdanix.ssx.lib_common.utils;

import android.content.Context;

import com.evdanix.frame.FrameHelper;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;

/**
 * What the main screen keeps while the app runs: whether its lists need a refresh, and whether the
 * user has opened the book shop or a coupon; cleared when the user logs out.
 */
public class MainInfoCache {

    private static final MainInfoCache INSTANCE = new MainInfoCache();

    public boolean needRefresh;
    public boolean couponClicked;
    public boolean bookShopOpened;

    public static MainInfoCache getInstance() {
        return INSTANCE;
    }

    /** The main page's entry of the chosen exam subject, from the last loaded list; null if none. */
    public BigMainBean getBigMain(Context context) {
        int sku = AppUtils.getSkuId(context);
        for (BigMainBean bean : AppUtils.getCachedBigMainList(context)) {
            if (bean.getSku() == sku) {
                return bean;
            }
        }
        return null;
    }

    /** The name of the chosen exam subject's subject, as the home's subject pick keeps it. */
    public String getSubjectName(Context context) {
        return AppUtils.getSubjectName(context);
    }

    public void clear() {
        needRefresh = false;
        couponClicked = false;
        bookShopOpened = false;
    }

    /** The chosen exam subject's (sku's) name. */
    public String getSkuName(Context context) {
        return FrameHelper.getSkuName(context);
    }
}
