/*
 * One entry. It has getters for its fixed data and setters only for whetherCollect, whetherRember
 * and btnState, so those three can be changed in place while the other fields stay as read.
 */
package com.evdanix.qbank.bean.recite;

import java.util.List;

/**
 * 一个词条:内容、填空答案,收藏(whetherCollect)和牢记(whetherRember)状态,0 否 1 是;
 * btnState 记住背题页上一次选的模式(true 为查看答案)
 */
public class ReciteDetailVo {
    private int entryId;
    private int examPointId;
    /**
     * Defaults to an empty string, so getEntryInfo is non-null when the field is omitted.
     */
    private String entryInfo = "";
    /**
     * Has no default, so getFilInfo is null when the data carry no blanks.
     */
    private List<String> filInfo;
    private int whetherCollect;
    private int whetherRember;
    private boolean btnState;

    public int getEntryId() {
        return entryId;
    }

    public int getExamPointId() {
        return examPointId;
    }

    public String getEntryInfo() {
        return entryInfo;
    }

    public List<String> getFilInfo() {
        return filInfo;
    }

    public int getWhetherCollect() {
        return whetherCollect;
    }

    public void setWhetherCollect(int whetherCollect) {
        this.whetherCollect = whetherCollect;
    }

    public int getWhetherRember() {
        return whetherRember;
    }

    public void setWhetherRember(int whetherRember) {
        this.whetherRember = whetherRember;
    }

    public boolean isBtnState() {
        return btnState;
    }

    public void setBtnState(boolean btnState) {
        this.btnState = btnState;
    }
}
