/*
 * Holds one viewing record with a getter and setter for every field, so the same object can be
 * read from storage, updated in place and written back. needUpload marks rows that still have to
 * be sent. classScheduleCourseId and id are boxed Longs while the other ids are ints, so those two
 * can be null and need null checks before unboxing.
 */
package com.evdanix.ai_class.entity;

/**
 * 班级课程的一条听课记录（本地库 VIDEO_RECORDING_BEAN 的一行，也是与服务端同步的记录）；
 * updateTime 为最近一次听课的毫秒时间，progress / maxProgress / videoLength 为秒，
 * needUpload 为 true 时尚未上传，type 为 0 直播、1 回放、2 面试班、3 音频
 */
public class VideoRecordingBean {

    /**
     * Boxed so it can be null; unboxing a null to long throws NullPointerException.
     */
    private Long id;
    private int classId;
    /**
     * Boxed Long, unlike the int ids nearby; check for null before comparing or unboxing.
     */
    private Long classScheduleCourseId;
    private int studentId;
    private int progress;
    private int maxProgress;
    /**
     * In seconds like the two progress fields, e.g. 600 is a 10-minute video.
     */
    private int videoLength;
    /**
     * A long, because a millisecond timestamp does not fit in an int.
     */
    private long updateTime;
    /**
     * Defaults to false, so a newly built record counts as already uploaded unless it is set to
     * true.
     */
    private boolean needUpload;
    private String chapterName;
    private String courseName;
    private String classNo;
    private String title;
    private int type;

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

    public Long getClassScheduleCourseId() {
        return classScheduleCourseId;
    }

    public void setClassScheduleCourseId(Long classScheduleCourseId) {
        this.classScheduleCourseId = classScheduleCourseId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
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

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Named with a get prefix instead of is, which matters to tools that match accessors by name.
     */
    public boolean getNeedUpload() {
        return needUpload;
    }

    public void setNeedUpload(boolean needUpload) {
        this.needUpload = needUpload;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getClassNo() {
        return classNo;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
