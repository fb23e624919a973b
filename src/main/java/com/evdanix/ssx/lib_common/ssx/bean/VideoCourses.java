package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * A KeTang answer's data (KeTangApi): a video course, played by its course id.
 */
public class VideoCourses {

    private int courseId;

    public int getCourseId() {
        return courseId;
    }

    private String title;
    private String coverUrl;

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
