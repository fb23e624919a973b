package com.evdanix.ai_class.entity;

/**
 * 学习报告里的一次题库做题记录；doTitleTime 为 yyyy-MM-dd HH:mm:ss
 */
public class ClassLearnTkuBean {

    private String doTitleTime;

    public String getDoTitleTime() {
        return doTitleTime;
    }
}
