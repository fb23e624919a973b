/*
 * Mutable job-intention entry of a resume, edited through its setters and compared with the loaded
 * copy by isSame. The job is held both as display text (job) and as the category and position
 * codes. The region is held both as province and city texts and as the pid and cid codes.
 */
package com.evdanix.recruit.entity;

import java.io.Serializable;

/**
 * 简历的求职意向（模块 2）：职位（类别编号、职位编号）、薪资编号（地图 json 12034 表）与期望地区
 */
public class ResumeJobIntensionBean implements Serializable {

    private int id;
    private int type;
    private String job;
    private int cateId;
    /**
     * Read and written only through getSationId and setSationId, and compared in isSame together
     * with cateId.
     */
    private int sationId;
    private int salary;
    private String province;
    private String city;
    private String pid;
    private String cid;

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

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public int getSationId() {
        return sationId;
    }

    public void setSationId(int sationId) {
        this.sationId = sationId;
    }

    public int getSalary() {
        return salary;
    }

    public void setSalary(int salary) {
        this.salary = salary;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /** 页面上可改的各项都相同即未修改 */
    public boolean isSame(ResumeJobIntensionBean other) {
        // The job text, pid, cid, id and type are not compared. Only the codes cateId and sationId
        // decide whether the job changed, so editing the job text without changing the codes
        // counts as no change. A null other gives false.
        return other != null && cateId == other.cateId && sationId == other.sationId && salary == other.salary
                && eq(province, other.province) && eq(city, other.city);
    }

    private static boolean eq(String a, String b) {
        // Null and empty count as equal. eq(null, "") is true, eq("", "x") is false. Otherwise
        // String.equals decides.
        return a == null || a.isEmpty() ? b == null || b.isEmpty() : a.equals(b);
    }
}
