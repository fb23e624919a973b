package com.evdanix.duiavideomiddle.bean;

import org.greenrobot.greendao.annotation.Transient;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A lecture (one video) of a chapter, with the learner's position and progress in it.
 */
@Entity
public class Lecture {
    @Id
    public long id;
    public int courseId;
    public long chapterId;
    public String lectureName;
    public int lectureOrder;
    public String videoLength;
    public int progress;
    public long videoPosition;
    public boolean isFinish;
    // Sent by the course list with a lecture, not stored.
    @Transient
    public String videoId;
    // The player's watch time in the lecture (seconds) and its sub-lecture id, kept with it while it plays.
    @Transient
    public int timeProgress;
    @Transient
    public String subId;
    // Download state shown in the lists (status, bytes done and total, file), and the list's tick.
    @Transient
    public String downState = "0";
    @Transient
    public long downposition;
    @Transient
    public long downvideolength;
    @Transient
    public String downPath;
    @Transient
    public boolean isCheck;
    @Transient
    private String ccVideoId;
    @Transient
    private int userId;
    @Transient
    private String videoSize;
    @Transient
    private int type;
    @Transient
    private String studyNum;

    public String getCcVideoId() { return ccVideoId; }
    public int getUserId() { return userId; }
    public String getVideoSize() { return videoSize; }
    public int getType() { return type; }
    public String getStudyNum() { return studyNum; }

    public Lecture() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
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

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getVideoPosition() {
        return videoPosition;
    }

    public void setVideoPosition(long videoPosition) {
        this.videoPosition = videoPosition;
    }

    public boolean getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }
}
