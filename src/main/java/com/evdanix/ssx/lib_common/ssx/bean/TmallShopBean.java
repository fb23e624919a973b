package com.evdanix.ssx.lib_common.ssx.bean;

import com.evdanix.posters.model.PosterBean;

import java.util.Collections;
import java.util.List;

/**
 * The home feed's shop item: its banners, the user's order count and whether teaching material is shown.
 */
public class TmallShopBean {

    private List<PosterBean> posterBeans;
    private String orderNumber;
    private boolean showTeachMaterial;

    /** No banners (none loaded yet, or none) read as an empty list: the holder then hides its banner. */
    public List<PosterBean> getPosterBeans() {
        return posterBeans == null ? Collections.<PosterBean>emptyList() : posterBeans;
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
