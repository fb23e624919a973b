/*
 * Mutable basic resume information that the edit page reads and changes through its setters.
 * isSame compares the edited copy with the loaded one to decide whether there is anything to save.
 * The province and city are kept twice, as display text and as the pid and cid codes.
 */
package com.evdanix.recruit.entity;

import java.io.Serializable;

/**
 * 简历的基本信息（模块 1）：sex 1 男、2 女、0 未填，birthDate 为毫秒，pid/cid 为省市编号
 */
public class ResumeInfoBean implements Serializable {

    private int id;
    private int type;
    private String picUrl;
    private String username;
    private int sex;
    private long birthDate;
    private String mobile;
    private String email;
    private String province;
    private String city;
    /**
     * pid and cid are strings, not ints like the other ids here. The change check skips them, so
     * only the province and city texts are compared.
     */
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

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(long birthDate) {
        this.birthDate = birthDate;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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
    public boolean isSame(ResumeInfoBean other) {
        // id, type, picUrl, pid and cid are not compared. A changed photo alone therefore leaves
        // isSame true. Strings go through eq, so a null mobile and an empty one count as the same.
        return other != null && sex == other.sex && birthDate == other.birthDate && eq(username, other.username)
                && eq(mobile, other.mobile) && eq(email, other.email) && eq(province, other.province) && eq(city, other.city);
    }

    private static boolean eq(String a, String b) {
        // Null and empty are the same. eq(null, "") is true, eq("", null) is true, eq("a", "b") is
        // false. Otherwise the comparison is String.equals, which is case-sensitive.
        return a == null || a.isEmpty() ? b == null || b.isEmpty() : a.equals(b);
    }
}
