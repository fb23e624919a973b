/*
 * Plain mutable bean: setters store values unchecked and getters return them as stored. Unset ints
 * and the long read as 0, and unset strings read as null. Chapter and lecture positions, sku and
 * app type are ints, while dates, lengths and progress are strings with no format enforced.
 */
package com.evdanix.videotransfer.entity;

/**
 * A watched lecture of a course, as the video module hands it to other modules.
 */
public class UploadBean {

    /**
     * chapterOrder and lectureOrder are stored independently of lectureId and courseId; nothing
     * keeps them consistent.
     */
    private int chapterOrder;
    private int lectureOrder;
    /**
     * skuId and appType are plain ints that read 0 when unset, which cannot be told from a real 0.
     */
    private int skuId;
    private int appType;
    private String chapterName;
    private int courseId;
    /**
     * An int, not a boolean, so any value is accepted, not only 0 and 1; getIsFinish returns it
     * unchanged.
     */
    private int isFinish;
    private String lectureName;
    private String watchDate;
    private String videoLength;
    /**
     * The only long field; its unit is whatever the caller stored.
     */
    private long updateTime;
    /**
     * title and chapterName are separate strings; setting one leaves the other as it was.
     */
    private String title;
    /**
     * timeProgress and progress are two independent strings; updating one does not change the
     * other.
     */
    private String timeProgress;
    private String progress;
    private int lectureId;

    public int getChapterOrder() {
        return chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public int getLectureOrder() {
        return lectureOrder;
    }

    public void setLectureOrder(int lectureOrder) {
        this.lectureOrder = lectureOrder;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public String getWatchDate() {
        return watchDate;
    }

    public void setWatchDate(String watchDate) {
        this.watchDate = watchDate;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTimeProgress() {
        return timeProgress;
    }

    public void setTimeProgress(String timeProgress) {
        this.timeProgress = timeProgress;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public int getLectureId() {
        return lectureId;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }
}
