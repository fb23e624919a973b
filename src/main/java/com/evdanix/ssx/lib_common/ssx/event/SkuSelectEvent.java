package com.evdanix.ssx.lib_common.ssx.event;

import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;

/**
 * A sku was chosen (type 1: the saved sku, when the main screen loads the skus; type 2: by the
 * user in the sku pop-up).
 */
public class SkuSelectEvent {

    private final int type;
    private final BigMainBean skuBean;

    public SkuSelectEvent(int type, BigMainBean skuBean) {
        this.type = type;
        this.skuBean = skuBean;
    }

    public int getType() {
        return type;
    }

    public BigMainBean getSkuBean() {
        return skuBean;
    }

    public BigMainBean getSkuInfo() {
        return skuBean;
    }
}
