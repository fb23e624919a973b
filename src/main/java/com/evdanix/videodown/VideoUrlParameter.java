/*
 * Holds the five parameters of a video URL lookup. VideoDownHelper builds it with Gson from a
 * task's customJson and passes each field to getVideoDownUrl. Because Gson can create the object
 * without this constructor, any field missing from the JSON stays 0.
 */
package com.evdanix.videodown;

public class VideoUrlParameter{
    private long courseId;
    private long lectureId;
    private int videoLine;
    private int videoType;
    private int videofrom;

    public VideoUrlParameter(long courseId, long lectureId, int videoLine, int videoType, int videofrom) {
        this.courseId = courseId;
        this.lectureId = lectureId;
        this.videoLine = videoLine;
        this.videoType = videoType;
        this.videofrom = videofrom;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getLectureId() {
        return lectureId;
    }

    public void setLectureId(long lectureId) {
        this.lectureId = lectureId;
    }

    public int getVideoLine() {
        return videoLine;
    }

    public void setVideoLine(int videoLine) {
        this.videoLine = videoLine;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getVideofrom() {
        return videofrom;
    }

    public void setVideofrom(int videofrom) {
        this.videofrom = videofrom;
    }
}
