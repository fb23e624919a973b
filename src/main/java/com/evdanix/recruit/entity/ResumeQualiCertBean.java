package com.evdanix.recruit.entity;

import java.io.Serializable;

/**
 * 简历的一条资格证书（模块 6）
 */
public class ResumeQualiCertBean implements Serializable {

    private int id;
    private int type;
    private String title;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** 证书名称相同即未修改 */
    public boolean isSame(ResumeQualiCertBean other) {
        return other != null && (title == null ? other.title == null : title.equals(other.title));
    }
}
