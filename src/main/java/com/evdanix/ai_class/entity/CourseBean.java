package com.evdanix.ai_class.entity;

/**
 * 班级的一节课及本人的学习记录。时长、进度都是服务端给的字符串：时长为毫秒，进度为百分数，
 * videoLength 为 "分:秒"；watch* 为直播，lWatch* 为回放，rWatch* 为重修，oldDataStatus 为 "1" 时是旧数据。
 */
public class CourseBean {

    private String courseName;
    private int type;
    private String videoTime;
    private String videoLength;
    private String oldDataStatus;
    private String watchProgress;
    private String watchTime;
    private String lWatchPercentage;
    private String lWatchTime;
    private String rWatchPercentage;
    private String rWatchTime;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getOldDataStatus() {
        return oldDataStatus;
    }

    public void setOldDataStatus(String oldDataStatus) {
        this.oldDataStatus = oldDataStatus;
    }

    public String getWatchProgress() {
        return watchProgress;
    }

    public void setWatchProgress(String watchProgress) {
        this.watchProgress = watchProgress;
    }

    public String getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(String watchTime) {
        this.watchTime = watchTime;
    }

    public String getLWatchPercentage() {
        return lWatchPercentage;
    }

    public void setLWatchPercentage(String lWatchPercentage) {
        this.lWatchPercentage = lWatchPercentage;
    }

    public String getLWatchTime() {
        return lWatchTime;
    }

    public void setLWatchTime(String lWatchTime) {
        this.lWatchTime = lWatchTime;
    }

    public String getRWatchPercentage() {
        return rWatchPercentage;
    }

    public void setRWatchPercentage(String rWatchPercentage) {
        this.rWatchPercentage = rWatchPercentage;
    }

    public String getRWatchTime() {
        return rWatchTime;
    }

    public void setRWatchTime(String rWatchTime) {
        this.rWatchTime = rWatchTime;
    }
}
