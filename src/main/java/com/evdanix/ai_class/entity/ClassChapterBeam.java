/*
 * Models one chapter of a list with its courses nested inside. Chapter and course each carry their
 * own isCheck flag, and neither is computed from the other. Code that selects a whole chapter has
 * to set each course's flag itself and keep the two levels in step. getCourseList hands out a live
 * list that is created on first use.
 */
package com.evdanix.ai_class.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级错题/收藏列表的一章：章节下有错题或收藏的课程；isCheck 是导出时的选中状态，只在本地用
 */
public class ClassChapterBeam {

    private int chapterId;
    private String chapterName;
    private List<CourseListBean> courseList;
    /**
     * Chapter-level selection; defaults to false and is not derived from the courses' flags.
     */
    private boolean isCheck;

    public int getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    /**
     * Never returns null. When the field is absent, an empty ArrayList is created and stored, so
     * later calls return the same list, and items a caller adds to it are kept.
     */
    public List<CourseListBean> getCourseList() {
        if (courseList == null) {
            courseList = new ArrayList<>();
        }
        return courseList;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /** 章节下的一节课：aiStatus 为 0 的按试卷 id 做题，否则是 ai 智习课 */
    public static class CourseListBean {

        private int courseId;
        private String courseUUID;
        private String courseName;
        private String testPaperId;
        private int workNumber;
        private int aiStatus;
        private boolean isCheck;

        public int getCourseId() {
            return courseId;
        }

        public String getCourseUUID() {
            return courseUUID;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getTestPaperId() {
            return testPaperId;
        }

        public int getWorkNumber() {
            return workNumber;
        }

        public int getAiStatus() {
            return aiStatus;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }
}
