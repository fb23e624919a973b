/*
 * A course's chapter stored by greenDAO as id, course id, name and order. The lecture list and the
 * three list flags are transient. They exist only in memory and must be filled again after every
 * load from the database.
 */
package com.evdanix.duiavideomiddle.bean;

import java.util.List;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A chapter of a course; lectures is filled from LectureDao by VideoListDao and is not stored.
 */
@Entity
public class Chapters {
    /**
     * The key is a primitive long, so an unsaved chapter has id 0 rather than null.
     */
    @Id
    public long id;
    public long courseId;
    public String chapterName;
    public int chapterOrder;
    @Transient
    public List<Lecture> lectures;
    // List state: all lectures downloaded, ticked, holds the lecture playing.
    @Transient
    public boolean isAllDown;
    @Transient
    public boolean isCheck;
    @Transient
    public boolean isPlayChapter;

    public Chapters() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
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

    /**
     * Returns null until setLectures is called, because the field is never loaded from the
     * database.
     */
    public List<Lecture> getLectures() {
        return lectures;
    }

    public void setLectures(List<Lecture> lectures) {
        this.lectures = lectures;
    }
}
