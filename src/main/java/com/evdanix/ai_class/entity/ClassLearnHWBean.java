/*
 * Wraps two homework lists. Both getters return the parsed lists as they are, so either may be
 * null when its key is missing; there is no empty-list default.
 */
package com.evdanix.ai_class.entity;

import java.util.List;

/**
 * 班级作业记录：普通作业 list 与 ai 作业 ailist
 */
public class ClassLearnHWBean {

    private List<ClassLearnHWorkBean> list;
    private List<ClassLearnHWorkBean> ailist;

    public List<ClassLearnHWorkBean> getList() {
        return list;
    }

    public List<ClassLearnHWorkBean> getAilist() {
        return ailist;
    }
}
