package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * A book or live course on flash sale that the server recommends to the user: comType 4 a book, 6
 * a live course; the sale ends at panicEndDate (epoch milliseconds).
 */
public class FlashBean {
    public int id;
    public int comType;
    public int economyMoney;
    public long panicEndDate;
}
