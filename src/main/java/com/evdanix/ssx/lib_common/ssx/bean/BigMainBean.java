package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * One exam subject (sku) of the app's main page configuration, with its group and app type.
 */
public class BigMainBean {

    private int sku;
    private String skuName;
    private int groupId;
    private int appType;

    public int getSku() {
        return sku;
    }

    public String getSkuName() {
        return skuName;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getAppType() {
        return appType;
    }
}
