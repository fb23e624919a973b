/*
 * Describes one viewing record in upload form. It is filled through setters and then serialized.
 * id, updateTime, isFinish, source and platform have setters but no getters, so once set they are
 * read only by reflection-based serialization and not by other code through this class. Every
 * progress-related field is an int, unlike the string fields of CourseBean.
 */
package com.evdanix.ai_class.entity;

/**
 * 上传给服务端的一条听课记录（以 JSON 数组上传）；isFinish 为 1 时已看完
 */
public class RecordUploadEntity {

    /**
     * Write-only here: set before upload and never read back through this class.
     */
    private int id;
    private int studentId;
    private int classId;
    private int classScheduleCourseId;
    /**
     * An int, so only whole values can be sent.
     */
    private int watchProgress;
    private int maxProgress;
    private int videoLength;
    /**
     * A long, so a full millisecond timestamp fits, which would overflow an int.
     */
    private long updateTime;
    /**
     * An int flag, not a boolean, so the upload carries a number.
     */
    private int isFinish;
    private int source;
    private int platform;
    private int type;

    public void setId(int id) {
        this.id = id;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getClassScheduleCourseId() {
        return classScheduleCourseId;
    }

    public void setClassScheduleCourseId(int classScheduleCourseId) {
        this.classScheduleCourseId = classScheduleCourseId;
    }

    public int getWatchProgress() {
        return watchProgress;
    }

    public void setWatchProgress(int watchProgress) {
        this.watchProgress = watchProgress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
