package com.evdanix.ssx.lib_common.ssx.event;

/**
 * A coupon was sent to the user; the user center shows it.
 */
public class SendCouponEvent {
}
