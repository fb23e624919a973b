/*
 * A bean holding only a point name, set through its setter and read through its getter.
 */
package com.evdanix.qbank_transfer.bean;

/**
 * 题库给的智能组卷考点（测评中，尚无作答统计）
 */
public class AiInfoEntity {

    private String pointName;

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }
}
