/*
 * Holds the class-list response in one list field. The getter returns it as it is, possibly null,
 * and the setter replaces the reference without copying it.
 */
package com.evdanix.ai_class.entity;

import com.evdanix.module_frame.ai_class.ClassListBean;

import java.util.List;

/**
 * 班级列表接口的返回：用户的班级
 */
public class ClassListTmpBean {

    private List<ClassListBean> classList;

    public List<ClassListBean> getClassList() {
        return classList;
    }

    public void setClassList(List<ClassListBean> classList) {
        this.classList = classList;
    }
}
