/*
 * Holds one course product from the goods list. It is read-only apart from the teacher list and
 * three flags that the client sets after loading. The purchased, expired and payResult fields are
 * transient, so Java serialization and serializers that honour the modifier leave them out. They
 * start as false, false and null on every new instance. PayViewModel can store a claim result in
 * payResult, so a list item that is rebound later can read the outcome back from the same object.
 */
package com.android.duia.courses.model;

import java.util.List;

/**
 * 专题课 / 系统课商品。courseType 0 系统课，1 专题课；purchased、expired、payResult 由客户端按用户班级与领取结果填写
 */
public class GoodsBean {

    private int id;
    private String name;
    private int courseType;
    private int classTypeId;
    private int respStuNum;
    private float costPrice;
    private float realPrice;
    private long classStart;
    private int enrollNum;
    private int charge;
    private int activityType;
    private int activityStatus;
    private long startDate;
    private List<TeacherBean> teacherList;
    private transient boolean purchased;
    private transient boolean expired;
    /**
     * Null until a claim for this item reports back through PayViewModel.deliver; after that it
     * holds SUCCESS or FAILURE with its message.
     */
    private transient PayResult payResult;

    /** 授课老师 */
    public static class TeacherBean {
        private String nickName;
        private String smallImg;

        public String getNickName() {
            return nickName;
        }

        public String getSmallImg() {
            return smallImg;
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCourseType() {
        return courseType;
    }

    public int getClassTypeId() {
        return classTypeId;
    }

    public int getRespStuNum() {
        return respStuNum;
    }

    public float getCostPrice() {
        return costPrice;
    }

    public float getRealPrice() {
        return realPrice;
    }

    public long getClassStart() {
        return classStart;
    }

    public int getEnrollNum() {
        return enrollNum;
    }

    public int getCharge() {
        return charge;
    }

    public int getActivityType() {
        return activityType;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public long getStartDate() {
        return startDate;
    }

    public List<TeacherBean> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<TeacherBean> teacherList) {
        this.teacherList = teacherList;
    }

    /**
     * Named getPurchased rather than isPurchased, so Kotlin callers see the getter and setter pair
     * as the property purchased.
     */
    public boolean getPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public boolean getExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public PayResult getPayResult() {
        return payResult;
    }

    public void setPayResult(PayResult payResult) {
        this.payResult = payResult;
    }
}
