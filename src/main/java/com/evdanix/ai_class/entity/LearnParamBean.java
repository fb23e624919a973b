/*
 * Carries a class's identifiers between screens. It implements Serializable so it fits in an
 * Intent extra, and every field is an int or a String. Apart from the six-argument constructor
 * there are no setters, so auditClassId and classImg stay at 0 or null unless something outside
 * plain Java calls, such as a parser, fills them.
 */
package com.evdanix.ai_class.entity;

import java.io.Serializable;

/**
 * 班级学习页之间传递的班级参数（Intent 的 "learnParam"）
 */
public class LearnParamBean implements Serializable {

    private int classId;
    /**
     * Not set by either constructor, so it stays 0 for instances built in code.
     */
    private int auditClassId;
    private int classStudentId;
    private int classTypeId;
    private int skuId;
    private String className;
    private String classNo;
    private String classImg;

    /**
     * Leaves every field at 0 or null; it also allows reflection-based parsers to create
     * instances.
     */
    public LearnParamBean() {
    }

    /**
     * Sets six of the eight fields; auditClassId and classImg keep their defaults.
     */
    public LearnParamBean(int classId, int classStudentId, int classTypeId, int skuId, String className, String classNo) {
        this.classId = classId;
        this.classStudentId = classStudentId;
        this.classTypeId = classTypeId;
        this.skuId = skuId;
        this.className = className;
        this.classNo = classNo;
    }

    public int getClassId() {
        return classId;
    }

    public int getAuditClassId() {
        return auditClassId;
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

    public String getClassImg() {
        return classImg;
    }
}
