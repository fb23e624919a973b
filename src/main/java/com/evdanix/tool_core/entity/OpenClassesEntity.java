/*
 * Course data bean whose getters expose the parsed fields; only state, subscribeNum and skuId can
 * be changed, which lets callers update an item in place.
 */
package com.evdanix.tool_core.entity;

/**
 * 公开课：states 为课程阶段，state 为是否已预约，startDate 为开课日（毫秒），startTime/endTime 为时分
 */
public class OpenClassesEntity {

    private int id;
    private String title;
    private long startDate;
    private String startTime;
    private String endTime;
    private int states;
    private int state;
    private int subscribeNum;
    private int redpackNotice;
    private String teacherOriImg;
    private int skuId;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getStates() {
        return states;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public int getRedpackNotice() {
        return redpackNotice;
    }

    public String getTeacherOriImg() {
        return teacherOriImg;
    }

    public int getSkuId() {
        return skuId;
    }

    /**
     * The int and long overloads both write the same int field.
     */
    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    /**
     * Narrows to int: values beyond the int range keep only the low 32 bits, so 4294967297L
     * becomes 1.
     */
    public void setSkuId(long skuId) {
        this.skuId = (int) skuId;
    }
}
