package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * A commodity the user viewed (a footprint): comType 6 is goods, 4 a book; dayTime is the day it
 * was viewed (epoch milliseconds).
 */
public class CommodityInnerVo {
    public int id;
    public int comType;
    public String name;
    public String description;
    public String coverUrl;
    public double costPrice;
    public double originalPrice;
    public long dayTime;
}
