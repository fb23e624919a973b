package com.evdanix.ssx.lib_common.ssx.bean;

import com.evdanix.posters.model.PosterBean;

import java.util.List;

/**
 * The home feed's shop item: its banners, the user's order count and whether teaching material is shown.
 */
public class TmallShopBean {

    private List<PosterBean> posterBeans;
    private String orderNumber;
    private boolean showTeachMaterial;

    public List<PosterBean> getPosterBeans() {
        return posterBeans;
    }

    public void setPosterBeans(List<PosterBean> posterBeans) {
        this.posterBeans = posterBeans;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public boolean isShowTeachMaterial() {
        return showTeachMaterial;
    }

    public void setShowTeachMaterial(boolean showTeachMaterial) {
        this.showTeachMaterial = showTeachMaterial;
    }
}
