package com.evdanix.duiavideomiddle.bean;

import java.util.List;

/**
 * The video list of a course as VideoListDao stores and reads it: the course, its chapters and
 * its lectures.
 */
public class Video {
    public Course course;
    public List<Chapters> chapters;
    public List<Lecture> lectures;

    public void setChapters(List<Chapters> chapters) {
        this.chapters = chapters;
    }

    public void setLectures(List<Lecture> lectures) {
        this.lectures = lectures;
    }
}
