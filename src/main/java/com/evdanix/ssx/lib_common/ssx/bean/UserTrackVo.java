package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * One of the user's footprints as the user center lists it: the commodity viewed.
 */
public class UserTrackVo {
    public CommodityInnerVo commodityInnerVo;
}
