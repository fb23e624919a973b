package com.evdanix.module_frame.integral;

/**
 * A VIP of a sku that the points shop offers for points.
 */
public class IntegralVipSkuEntity {
}
