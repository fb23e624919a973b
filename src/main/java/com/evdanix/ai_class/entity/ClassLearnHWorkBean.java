/*
 * Describes one homework attempt. Most fields have getters only and come from parsing. aItype and
 * dotime have setters as well, because the code that merges lists fills them in after parsing.
 * Until then both keep their defaults of false and 0.
 */
package com.evdanix.ai_class.entity;

/**
 * 学习报告里的一次作业记录；aItype（是否 ai 作业）和 dotime（做题时间的毫秒）在合并列表时按
 * doTitleTime（yyyy-MM-dd HH:mm:ss）填写
 */
public class ClassLearnHWorkBean {

    private String doTitleTime;
    private boolean aItype;
    private long dotime;
    private String courseName;
    private int status;
    private double accuracy;
    private String userPaperId;
    private long currentLectureId;
    private long courseId;

    public String getDoTitleTime() {
        return doTitleTime;
    }

    /**
     * Returns the same field as isAItype; the two names exist side by side, and either one reads
     * the same value.
     */
    public boolean getAItype() {
        return aItype;
    }

    public void setAItype(boolean aItype) {
        this.aItype = aItype;
    }

    /**
     * Stays 0 until setDotime is called, so sorting by it before the merge step puts every record
     * at the same time.
     */
    public long getDotime() {
        return dotime;
    }

    public void setDotime(long dotime) {
        this.dotime = dotime;
    }

    public boolean isAItype() {
        return aItype;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getStatus() {
        return status;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public long getCurrentLectureId() {
        return currentLectureId;
    }

    public long getCourseId() {
        return courseId;
    }
}
