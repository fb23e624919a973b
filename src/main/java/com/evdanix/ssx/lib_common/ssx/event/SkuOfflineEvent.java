package com.evdanix.ssx.lib_common.ssx.event;

/**
 * The chosen sku went offline; the user is asked to learn another.
 */
public class SkuOfflineEvent {

    private final int skuId;
    private final String skuName;

    public SkuOfflineEvent(int skuId, String skuName) {
        this.skuId = skuId;
        this.skuName = skuName;
    }

    public int getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }
}
