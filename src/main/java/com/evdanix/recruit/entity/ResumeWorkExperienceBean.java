package com.evdanix.recruit.entity;

import java.io.Serializable;

/**
 * 简历的一条工作经历（模块 3）：startDate 为毫秒，endDate 为毫秒的字符串、在职至今时为空；content 中换行存为 &lt;br&gt;
 */
public class ResumeWorkExperienceBean implements Serializable {

    private int id;
    private int type;
    private String company;
    private String position;
    private String content;
    private long startDate;
    private String endDate;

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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /** 时间、公司、职位、内容都相同即未修改 */
    public boolean isSame(ResumeWorkExperienceBean other) {
        return other != null && startDate == other.startDate && same(endDate, other.endDate)
                && same(company, other.company) && same(position, other.position) && same(content, other.content);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
