package com.evdanix.duiavideomiddle.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A course of the video list, stored per class (dicCodeId).
 */
@Entity
public class Course {
    @Id
    private long id;
    private int dicCodeId;
    private String title;
    // The cover sent with the course, not stored.
    @Transient
    public String image;

    public Course() {
    }

    public String getImage() {
        return image;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDicCodeId() {
        return dicCodeId;
    }

    public void setDicCodeId(int dicCodeId) {
        this.dicCodeId = dicCodeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
