package com.evdanix.recruit.ui.resume.other;

/**
 * 简历某一模块保存或删除后发出，简历页据此刷新该模块
 */
public class EventRefreshBean {

    private int type;

    public EventRefreshBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
