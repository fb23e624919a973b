package com.evdanix.ssx.lib_common.ssx.event;

/**
 * The user center's coupon state: 1 refresh, -1 none.
 */
public class CouponEvent {

    private final int type;

    public CouponEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
