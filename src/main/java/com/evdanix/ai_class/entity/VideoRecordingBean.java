package com.evdanix.ai_class.entity;

/**
 * 班级课程的一条听课记录；updateTime 为最近一次听课的毫秒时间
 */
public class VideoRecordingBean {

    private long updateTime;

    public long getUpdateTime() {
        return updateTime;
    }
}
