package com.evdanix.ai_class.entity;

/**
 * 学习报告里的一次作业记录；aItype（是否 ai 作业）和 dotime（做题时间的毫秒）在合并列表时按
 * doTitleTime（yyyy-MM-dd HH:mm:ss）填写
 */
public class ClassLearnHWorkBean {

    private String doTitleTime;
    private boolean aItype;
    private long dotime;

    public String getDoTitleTime() {
        return doTitleTime;
    }

    public boolean getAItype() {
        return aItype;
    }

    public void setAItype(boolean aItype) {
        this.aItype = aItype;
    }

    public long getDotime() {
        return dotime;
    }

    public void setDotime(long dotime) {
        this.dotime = dotime;
    }
}
