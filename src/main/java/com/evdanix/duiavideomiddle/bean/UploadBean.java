/*
 * Holds one watch record as a greenDAO table row. Each field below has no transient mark, so it
 * becomes a column, and the generated DAO reads and writes it through the getters and setters,
 * which do only the field access. The record carries its own course title, chapter and lecture
 * names and orders, so a row can be read without joining the Lecture table.
 */
package com.evdanix.duiavideomiddle.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A watch record of one lecture by one user, kept until it is uploaded (isUpdate).
 */
@Entity
public class UploadBean {
    /**
     * The id is a Long rather than a long: greenDAO treats a null id on insert as a request for
     * the next autoincrement row id, so leave it null for a new record and it is filled in after
     * insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private int userId;
    private long lectureId;
    private int courseId;
    private int skuId;
    private int appType;
    private String title;
    private String chapterName;
    private int chapterOrder;
    private String lectureName;
    private int lectureOrder;
    private String videoLength;
    /**
     * Watch time and progress are text columns here, while Lecture keeps its progress and watch
     * time as ints, so copying between the two needs a conversion in each direction.
     */
    private String timeProgress;
    private String progress;
    /**
     * Finish and upload states are int columns rather than booleans, unlike Lecture's boolean
     * isFinish, so a value copied from a Lecture must be turned into a number first.
     */
    private int isFinish;
    private int isUpdate;
    /**
     * updateTime is a long and watchDate is text; each is set separately and neither is derived
     * from the other in this class.
     */
    private long updateTime;
    private String watchDate;

    public UploadBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getLectureId() {
        return lectureId;
    }

    public void setLectureId(long lectureId) {
        this.lectureId = lectureId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getWatchDate() {
        return watchDate;
    }

    public void setWatchDate(String watchDate) {
        this.watchDate = watchDate;
    }
}
