package com.evdanix.module_frame.ai_class;

/**
 * A teacher of a class: name and picture.
 */
public class TeacherInfoBean {

    private String teacherName;
    private String teacherPicUrl;

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherPicUrl() {
        return teacherPicUrl;
    }
}
