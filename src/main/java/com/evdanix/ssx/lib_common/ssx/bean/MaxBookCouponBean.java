package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * A KeTang answer's data (KeTangApi): the user's best book coupon for the sku; isUread is set on
 * the device once the user opened it.
 */
public class MaxBookCouponBean {
    public int id;
    public String name;
    public String discount;
    public long startDate;
    public long endDate;
    public boolean isUread;
}
