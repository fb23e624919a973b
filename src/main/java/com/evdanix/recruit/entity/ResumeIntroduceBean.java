/*
 * Mutable self-introduction of a resume, edited through its setters. isSame tells an unchanged
 * text from an edited one.
 */
package com.evdanix.recruit.entity;

import java.io.Serializable;

/**
 * 简历的自我介绍（模块 7）：content 中换行存为 &lt;br&gt;
 */
public class ResumeIntroduceBean implements Serializable {

    private int id;
    private int type;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** 内容相同即未修改 */
    public boolean isSame(ResumeIntroduceBean other) {
        // Unlike the other resume beans, null and the empty string differ here. A null content
        // against "" gives false, so clearing an empty field still counts as a change.
        return other != null && (content == null ? other.content == null : content.equals(other.content));
    }
}
