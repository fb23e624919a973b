/*
 * Plain mutable bean: each private field has one getter and one setter that store or return the
 * value as given, with no checks or conversion. Ints default to 0 and strings to null until set,
 * so a 0 id cannot be told from an unset one.
 */
package com.evdanix.videotransfer.entity;

/**
 * The lecture last watched, as the video module hands it to other modules.
 */
public class Lecture {

    private int chapterId;
    private int courseId;
    /**
     * videoId and ccVideoId are separate strings; setting one leaves the other unchanged.
     */
    private String videoId;
    /**
     * id is independent of courseId and chapterId; nothing here keeps the three consistent.
     */
    private int id;
    private String lectureName;
    private int lectureOrder;
    /**
     * progress, videoSize, videoPosition, videoLength and studyNum are text, so callers parse them
     * and must handle null or non-numeric values.
     */
    private String progress;
    private String ccVideoId;
    /**
     * userId is an int here, so a caller holding a text id must convert it first.
     */
    private int userId;
    private String videoSize;
    private String videoPosition;
    private String videoLength;
    /**
     * No allowed values are checked; any int is stored.
     */
    private int type;
    private String studyNum;

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public int getLectureOrder() {
        return lectureOrder;
    }

    public void setLectureOrder(int lectureOrder) {
        this.lectureOrder = lectureOrder;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getCcVideoId() {
        return ccVideoId;
    }

    public void setCcVideoId(String ccVideoId) {
        this.ccVideoId = ccVideoId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getVideoPosition() {
        return videoPosition;
    }

    public void setVideoPosition(String videoPosition) {
        this.videoPosition = videoPosition;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStudyNum() {
        return studyNum;
    }

    public void setStudyNum(String studyNum) {
        this.studyNum = studyNum;
    }
}
