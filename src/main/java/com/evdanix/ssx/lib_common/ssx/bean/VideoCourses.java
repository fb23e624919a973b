package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * A KeTang answer's data (KeTangApi): a video course, played by its course id. Type 1 is a course
 * (its learners counted), others interview experiences (their likes counted); a user without the
 * course's permission has permission code 2.
 */
public class VideoCourses {

    private int courseId;
    private int type;
    private int userPermissionCode;
    private int studentsNum;
    private int zanNum;
    private String title;
    private String coverUrl;

    public int getType() {
        return type;
    }

    public int getUserPermissionCode() {
        return userPermissionCode;
    }

    public int getStudentsNum() {
        return studentsNum;
    }

    public int getZanNum() {
        return zanNum;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getCourseId() {
        return courseId;
    }
}
