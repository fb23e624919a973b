/*
 * Describes another class term and exposes getters only. It has the same six identifying fields
 * that LearnParamBean's constructor takes: classId, classStudentId, classTypeId, skuId, className
 * and classNo. A LearnParamBean can be built directly from one.
 */
package com.evdanix.ai_class.entity;

/**
 * 已结课班级可复习的同班型其他期班级（老师、期数、开课日期与结课时间）
 */
public class OtherClassBean {

    private int classId;
    private int classStudentId;
    private int classTypeId;
    private int skuId;
    private String className;
    private String classNo;
    private String username;
    private String teacherSmallImg;
    /**
     * classDate is a display string, while completeEndTime below is a long timestamp.
     */
    private String classDate;
    /**
     * A long and not parsed text; it defaults to 0 when missing.
     */
    private long completeEndTime;

    public int getClassId() {
        return classId;
    }

    public int getClassStudentId() {
        return classStudentId;
    }

    public int getClassTypeId() {
        return classTypeId;
    }

    public int getSkuId() {
        return skuId;
    }

    public String getClassName() {
        return className;
    }

    public String getClassNo() {
        return classNo;
    }

    public String getUsername() {
        return username;
    }

    public String getTeacherSmallImg() {
        return teacherSmallImg;
    }

    public String getClassDate() {
        return classDate;
    }

    public long getCompleteEndTime() {
        return completeEndTime;
    }
}
