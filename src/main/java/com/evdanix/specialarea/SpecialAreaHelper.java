package com.evdanix.specialarea;

import com.evdanix.specialarea.model.bean.UserBean;

/**
 * What the app tells the special-area (zone) module: the chosen exam subject (sku), the user
 * (null when logged out) and whether the user is VIP of that sku.
 */
public class SpecialAreaHelper {

    private static int sku;
    private static UserBean userInfo;
    private static boolean skuVip;

    public static void setSku(int sku) {
        SpecialAreaHelper.sku = sku;
    }

    public static void setUserInfo(UserBean userInfo) {
        SpecialAreaHelper.userInfo = userInfo;
    }

    public static void setSkuVip(boolean skuVip) {
        SpecialAreaHelper.skuVip = skuVip;
    }

    public static int getSku() {
        return sku;
    }

    public static UserBean getUserInfo() {
        return userInfo;
    }

    public static boolean isSkuVip() {
        return skuVip;
    }
}
