/*
 * Holds one discussion record and exposes getters only. With no setters and no constructor that
 * takes values, its fields stay at 0 or null unless something such as a reflection-based JSON
 * parser fills them.
 */
package com.evdanix.ai_class.entity;

/**
 * 学习记录里的一条班级讨论；classStatus 为 0 时班级已过期，delType 不为 0 时内容已删除，creator 为发帖人 id
 */
public class BbsRecordBean {

    private long id;
    private String title;
    private String className;
    private int classStatus;
    private int delType;
    private String creator;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getClassName() {
        return className;
    }

    public int getClassStatus() {
        return classStatus;
    }

    public int getDelType() {
        return delType;
    }

    public String getCreator() {
        return creator;
    }
}
