/*
 * Plain mutable bean: each setter stores its argument unchecked and the matching getter returns it
 * as stored. Strings are null and numbers are 0 until set. watchTime is the one long field, while
 * duration is kept as text.
 */
package com.evdanix.videotransfer.entity;

/**
 * One entry of the watch history, as the video module hands it to other modules.
 */
public class VideoWatchHistory {

    /**
     * Stored as given; it is not checked to be a well-formed URL.
     */
    private String coverUrl;
    private String title;
    /**
     * chapterId and chapterOrder are separate ints; nothing here derives one from the other.
     */
    private int chapterId;
    private String chapterName;
    private int chapterOrder;
    /**
     * Its unit and epoch are whatever the caller stored; no conversion happens here.
     */
    private long watchTime;
    private int lectureOrder;
    private String lectureName;
    /**
     * lectureId and lectureOrder are stored separately and are not cross-checked.
     */
    private int lectureId;
    /**
     * Text, so code that needs a number must parse it and handle null.
     */
    private String duration;
    private int courseId;
    /**
     * Independent of title; setting either leaves the other unchanged.
     */
    private String chartTitle;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public long getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(long watchTime) {
        this.watchTime = watchTime;
    }

    public int getLectureOrder() {
        return lectureOrder;
    }

    public void setLectureOrder(int lectureOrder) {
        this.lectureOrder = lectureOrder;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public int getLectureId() {
        return lectureId;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public void setChartTitle(String chartTitle) {
        this.chartTitle = chartTitle;
    }
}
