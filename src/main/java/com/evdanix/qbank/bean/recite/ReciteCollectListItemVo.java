/*
 * Identifies a third-level point by its int id and its name. Both are only read through getters.
 */
package com.evdanix.qbank.bean.recite;

/**
 * 收藏或已牢记列表的一项:三级考点
 */
public class ReciteCollectListItemVo {
    private int threePointId;
    private String threePointName;

    public int getThreePointId() {
        return threePointId;
    }

    public String getThreePointName() {
        return threePointName;
    }
}
