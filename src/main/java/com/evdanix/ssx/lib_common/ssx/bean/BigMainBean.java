package com.evdanix.ssx.lib_common.ssx.bean;

import java.util.List;

/**
 * One exam subject (sku) of the app's main page configuration, with its group and app type.
 */
public class BigMainBean {

    private int id;
    private List<SubjectVo> subjectRelation;

    private int sku;
    private String skuName;
    private int groupId;
    private int appType;
    /** Whether this is the entry the user chose (set on the device, not sent by the server). */
    private boolean selected;

    public int getId() {
        return id;
    }

    /** The entry's subjects. */
    public List<SubjectVo> getSubjectRelation() {
        return subjectRelation;
    }

    public int getSku() {
        return sku;
    }

    public String getSkuName() {
        return skuName;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getAppType() {
        return appType;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The entry's name in the teacher app (app type 8), which shows it instead of skuName. */
    private String virtualSkuName;

    public String getVirtualSkuName() {
        return virtualSkuName;
    }

    /** 1 when the sku has a special area (专区) the user may open. */
    private int areaState;

    public int getAreaState() {
        return areaState;
    }
}
