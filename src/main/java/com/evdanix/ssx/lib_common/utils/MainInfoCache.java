package com.evdanix.ssx.lib_common.utils;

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

    public void clear() {
        needRefresh = false;
        couponClicked = false;
        bookShopOpened = false;
    }
}
