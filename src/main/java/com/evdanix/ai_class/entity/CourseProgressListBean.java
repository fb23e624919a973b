/*
 * Records watch progress for one course id: an int status, an int video length, and
 * watch-percentage and watch-time strings kept per prefix (m, l, r, v) plus overall ones. Getters
 * and setters store values unchanged. equals compares toString output, which lists all fourteen
 * fields, and hashCode hashes the same fourteen fields with Objects.hash.
 */
package com.evdanix.ai_class.entity;

import java.util.Objects;

/**
 * 文件描述：课程进度
 */
public class CourseProgressListBean{
    private int courseId;            //课程id
    private int oldDataStatus;
    /**
     * Percentages and times are strings, not numbers, so "50" and "50.0" count as different values
     * in equals.
     */
    private String mWatchPercentage;
    private String mWatchTime;
    private String lWatchPercentage;
    private String lWatchTime;
    private String rWatchPercentage;
    private String rWatchTime;
    private String vWatchPercentage;
    private String vWatchTime;
    private String watchProgress;
    private String watchPercentage;
    private String watchTime;        //观看时长
    /**
     * videoTime is an int while watchTime is a String, so watchTime must be parsed before the two
     * can be compared.
     */
    private int videoTime;           //视频时长

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getOldDataStatus() {
        return oldDataStatus;
    }

    public void setOldDataStatus(int oldDataStatus) {
        this.oldDataStatus = oldDataStatus;
    }

    public String getWatchProgress() {
        return watchProgress;
    }

    public void setWatchProgress(String watchProgress) {
        this.watchProgress = watchProgress;
    }

    public String getWatchPercentage() {
        return watchPercentage;
    }

    public void setWatchPercentage(String watchPercentage) {
        this.watchPercentage = watchPercentage;
    }

    public String getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(String watchTime) {
        this.watchTime = watchTime;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    /**
     * Getter names keep the lowercase letter after get, so they match the field names
     * (getlWatchPercentage for lWatchPercentage).
     */
    public String getlWatchPercentage() {
        return lWatchPercentage;
    }

    public void setlWatchPercentage(String lWatchPercentage) {
        this.lWatchPercentage = lWatchPercentage;
    }

    public String getlWatchTime() {
        return lWatchTime;
    }

    public void setlWatchTime(String lWatchTime) {
        this.lWatchTime = lWatchTime;
    }

    public String getrWatchPercentage() {
        return rWatchPercentage;
    }

    public void setrWatchPercentage(String rWatchPercentage) {
        this.rWatchPercentage = rWatchPercentage;
    }

    public String getrWatchTime() {
        return rWatchTime;
    }

    public void setrWatchTime(String rWatchTime) {
        this.rWatchTime = rWatchTime;
    }

    public String getvWatchPercentage() {
        return vWatchPercentage;
    }

    public void setvWatchPercentage(String vWatchPercentage) {
        this.vWatchPercentage = vWatchPercentage;
    }

    public String getvWatchTime() {
        return vWatchTime;
    }

    public void setvWatchTime(String vWatchTime) {
        this.vWatchTime = vWatchTime;
    }

    public String getmWatchPercentage() {
        return mWatchPercentage;
    }

    public void setmWatchPercentage(String mWatchPercentage) {
        this.mWatchPercentage = mWatchPercentage;
    }

    public String getmWatchTime() {
        return mWatchTime;
    }

    public void setmWatchTime(String mWatchTime) {
        this.mWatchTime = mWatchTime;
    }

    @Override
    public String toString() {
        // Quotes each string field and prints null as null, in the field order that equals relies
        // on.
        return "CourseProgressListBean{" +
                "courseId=" + courseId +
                ", oldDataStatus=" + oldDataStatus +
                ", watchProgress='" + watchProgress + '\'' +
                ", watchPercentage='" + watchPercentage + '\'' +
                ", watchTime='" + watchTime + '\'' +
                ", videoTime=" + videoTime +
                ", lWatchPercentage='" + lWatchPercentage + '\'' +
                ", lWatchTime='" + lWatchTime + '\'' +
                ", rWatchPercentage='" + rWatchPercentage + '\'' +
                ", rWatchTime='" + rWatchTime + '\'' +
                ", vWatchPercentage='" + vWatchPercentage + '\'' +
                ", vWatchTime='" + vWatchTime + '\'' +
                ", mWatchPercentage='" + mWatchPercentage + '\'' +
                ", mWatchTime='" + mWatchTime + '\'' +
                '}';
    }


    @Override
    public boolean equals(Object obj) {
        // The same reference is equal without building any strings.
        if (this == obj) return true;
        // instanceof returns false for null, which keeps obj.toString from running on null.
        if (!(obj instanceof CourseProgressListBean)) return false;
        // Two beans are equal when every printed field matches. For example, courseId 3 with
        // watchTime "120" and courseId 3 with watchTime "121" differ, while two fresh beans, both
        // all zeros and nulls, are equal.
        return obj.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        // Objects.hash puts the fourteen values in a new array on every call. It combines them as
        // 31 times the running result plus each element's hash, with null counting as 0.
        return Objects.hash(courseId, oldDataStatus, watchProgress, watchPercentage, watchTime, videoTime, lWatchPercentage, lWatchTime, rWatchPercentage, rWatchTime, vWatchPercentage, vWatchTime, mWatchPercentage, mWatchTime);
    }
}
