package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * Plain data holder with public fields and no logic; times are long values and prices double, with
 * no range checks here.
 */
public class FlashSaleGoodsBean {
    /*限时抢购id*/
    public int flashId;
    /*商品id*/
    public int commodityId;
    /*商品名称*/
    public String name;
    /*商品库存*/
    public int commodityNum;
    /*原价*/
    public double originalPrice;
    /*折扣后价格*/
    public double costPrice;
    /*是否已经抢光*/
    public int sellOutStatus;
    /*商品图片*/
    public String coverUrl;
    /*开始时间*/
    public long startTime;
    /*结束时间*/
    public long endTime;
    /*抢购格式*/
    public int panicType;
    /*当前抢购进度*/
    public String saleProgress;
    public int panicLimitNumbers;
    /*系统时间*/
    public long systemDate;

}
