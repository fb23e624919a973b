/*
 * Describes one class session together with the user's viewing data. Most values are parsed from
 * the server, and the get/set pairs let calling code change them in place. Timing and progress
 * stay as the server's strings, so callers parse them on use. Two transient fields hold local
 * cache state that does not come from parsing. bigClassDataList is read-only here and may be null.
 */
package com.evdanix.ai_class.entity;

import java.util.List;

/**
 * 班级的一节课及本人的学习记录。时长、进度都是服务端给的字符串：时长为毫秒，进度为百分数，
 * videoLength 为 "分:秒"；watch* 为直播，lWatch* 为回放，rWatch* 为重修，oldDataStatus 为 "1" 时是旧数据。
 */
public class CourseBean {

    /** 这节课视频、讲义在本机的缓存状态（DownloadStatusHelper 的编号），未缓存为 0；不来自服务端 */
    public transient int down_state;
    public transient int pdf_down_state;

    /**
     * A boxed Long, so it can be null when missing, while the int ids below fall back to 0.
     */
    private Long id;
    private int classId;
    private int courseId;
    private String chapterName;
    /**
     * Kept as a String, so compare it with "1" using equals rather than reading it as a number.
     */
    private String courseUnlock;
    private boolean courseIsBuy;
    private int playType;
    private int courseStatus;
    private String courseStartTime;
    private String courseEndTime;
    private String courseName;
    private int type;
    /**
     * Raw server string; any numeric use needs a parse that handles null.
     */
    private String videoTime;
    /**
     * In minutes:seconds form, e.g. "45:30" is 45 minutes 30 seconds, or 2730 seconds.
     */
    private String videoLength;
    private String oldDataStatus;
    /**
     * A percentage kept as text, e.g. "80" for 80 percent; parse it before comparing, since "9"
     * sorts after "80" as a string.
     */
    private String watchProgress;
    private String watchTime;
    private String lWatchPercentage;
    private String lWatchTime;
    private String rWatchPercentage;
    private String rWatchTime;
    /** 这节课可下载的课件 */
    private List<CoursewareDownloadEntity> bigClassDataList;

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

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    /** "1" 时该课尚未解锁 */
    public String getCourseUnlock() {
        return courseUnlock;
    }

    public void setCourseUnlock(String courseUnlock) {
        this.courseUnlock = courseUnlock;
    }

    /**
     * Named with a get prefix instead of is, which matters to any tool that finds properties by
     * their accessor names.
     */
    public boolean getCourseIsBuy() {
        return courseIsBuy;
    }

    public void setCourseIsBuy(boolean courseIsBuy) {
        this.courseIsBuy = courseIsBuy;
    }

    /** 1 直播、3 点播 */
    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    /** 3 为已结束 */
    public int getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    public String getCourseStartTime() {
        return courseStartTime;
    }

    public void setCourseStartTime(String courseStartTime) {
        this.courseStartTime = courseStartTime;
    }

    public String getCourseEndTime() {
        return courseEndTime;
    }

    public void setCourseEndTime(String courseEndTime) {
        this.courseEndTime = courseEndTime;
    }

    public List<CoursewareDownloadEntity> getBigClassDataList() {
        return bigClassDataList;
    }
}
