/*
 * A mutable education entry that the resume screens edit through its setters. isSame compares a
 * copy being edited against the copy that was loaded, to tell whether anything changed before
 * saving.
 */
package com.evdanix.recruit.entity;

import java.io.Serializable;

/**
 * 简历的一条教育经历（模块 4）：edu 为学历编号（地图 json 12033 表），graduDate 为毕业年月的毫秒
 */
public class ResumeEduExperienceBean implements Serializable {

    private int id;
    private int type;
    private String school;
    private String profession;
    private int edu;
    private long graduDate;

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

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public int getEdu() {
        return edu;
    }

    public void setEdu(int edu) {
        this.edu = edu;
    }

    public long getGraduDate() {
        return graduDate;
    }

    public void setGraduDate(long graduDate) {
        this.graduDate = graduDate;
    }

    /** 页面上可改的各项都相同即未修改 */
    public boolean isSame(ResumeEduExperienceBean other) {
        // id and type are left out, so two entries with the same editable fields match even when
        // their ids differ. A null other gives false.
        return other != null && edu == other.edu && graduDate == other.graduDate && eq(school, other.school)
                && eq(profession, other.profession);
    }

    private static boolean eq(String a, String b) {
        // Treats null and the empty string as equal. For example, eq(null, "") is true, eq("",
        // "x") is false and eq("a", "a") is true. This stops an untouched blank field from
        // counting as an edit.
        return a == null || a.isEmpty() ? b == null || b.isEmpty() : a.equals(b);
    }
}
