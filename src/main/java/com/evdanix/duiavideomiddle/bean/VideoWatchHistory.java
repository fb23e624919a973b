/*
 * Holds one history row in memory only; it is not a greenDAO entity, so nothing here is stored.
 * Callers fill it through the setters after joining the record with its lecture and chapter.
 * coverUrl and title are public fields with setters only and are read directly, while every other
 * field is private with a getter and setter pair.
 */
package com.evdanix.duiavideomiddle.bean;

/**
 * One row of the watch history: a course's record joined with its lecture and chapter.
 */
public class VideoWatchHistory {

    public String coverUrl;
    public String title;
    private long chapterId;
    private String chapterName;
    private int chapterOrder;
    /**
     * watchTime is text and duration an int, while Lecture keeps videoLength as text; this class
     * converts neither of them.
     */
    private String watchTime;
    private int lectureOrder;
    private String lectureName;
    /**
     * lectureId is a long and courseId an int, the same types as Lecture's id and courseId, so
     * values copy across without casts.
     */
    private long lectureId;
    private int duration;
    private int courseId;
    private String chartTitle;

    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public void setTitle(String title) { this.title = title; }
    public long getChapterId() { return chapterId; }
    public void setChapterId(long chapterId) { this.chapterId = chapterId; }
    public String getChapterName() { return chapterName; }
    public void setChapterName(String chapterName) { this.chapterName = chapterName; }
    public int getChapterOrder() { return chapterOrder; }
    public void setChapterOrder(int chapterOrder) { this.chapterOrder = chapterOrder; }
    public String getWatchTime() { return watchTime; }
    public void setWatchTime(String watchTime) { this.watchTime = watchTime; }
    public int getLectureOrder() { return lectureOrder; }
    public void setLectureOrder(int lectureOrder) { this.lectureOrder = lectureOrder; }
    public String getLectureName() { return lectureName; }
    public void setLectureName(String lectureName) { this.lectureName = lectureName; }
    public long getLectureId() { return lectureId; }
    public void setLectureId(long lectureId) { this.lectureId = lectureId; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public int getCourseId() { return courseId; }
    public void setCourseId(int courseId) { this.courseId = courseId; }
    public String getChartTitle() { return chartTitle; }
    public void setChartTitle(String chartTitle) { this.chartTitle = chartTitle; }
}
