package com.evdanix.ssx.lib_common.ssx.bean;

import java.util.List;

/**
 * A KeTang answer's data (KeTangApi): the commodities the user viewed on one day.
 */
public class FootprintBean {
    public long dayTime;
    public List<CommodityInnerVo> commodities;
}
