package com.evdanix.recruit.entity;

import java.io.Serializable;

/**
 * 简历的一条培训经历（模块 5）：mark 非 0 为从学习记录导入、不可编辑；时间为毫秒，content 中换行存为 &lt;br&gt;
 */
public class ResumeTrainExperienceBean implements Serializable {

    private int id;
    private int type;
    private int mark;
    private int classId;
    private int userId;
    private boolean check;
    private long startDate;
    private long endDate;
    private String title;
    private String organ;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrgan() {
        return organ;
    }

    public void setOrgan(String organ) {
        this.organ = organ;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** 时间、名称、机构、内容都相同即未修改 */
    public boolean isSame(ResumeTrainExperienceBean other) {
        return other != null && startDate == other.startDate && endDate == other.endDate
                && same(title, other.title) && same(organ, other.organ) && same(content, other.content);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
