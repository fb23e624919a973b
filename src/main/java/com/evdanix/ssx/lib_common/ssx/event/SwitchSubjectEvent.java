package com.evdanix.ssx.lib_common.ssx.event;

/**
 * Switches the home page to a subject of a sku.
 */
public class SwitchSubjectEvent {

    private final String skuId;
    private final String subjectType;

    public SwitchSubjectEvent(String skuId, String subjectType) {
        this.skuId = skuId;
        this.subjectType = subjectType;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSubjectType() {
        return subjectType;
    }
}
