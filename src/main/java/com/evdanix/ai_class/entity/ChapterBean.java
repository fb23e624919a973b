/*
 * Holds one chapter's id, purchase flag, name, course list and an int state. The name and
 * course-list getters turn a missing value into an empty one, so callers can skip null checks.
 */
package com.evdanix.ai_class.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：章节实体类
 */
public class ChapterBean implements Serializable {

    int    chapterId;         //章节id
    boolean    chapterIsBuy;      //章节购买状态
    String chapterName;       //章节名称
    List<CourseBean>    courseList;       //课程集合
    int     QBankState;       //题库状态

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public boolean isChapterIsBuy() {
        return chapterIsBuy;
    }

    public void setChapterIsBuy(boolean chapterIsBuy) {
        this.chapterIsBuy = chapterIsBuy;
    }

    public String getChapterName() {
        // A null name comes back as "", while the field itself stays null.
        return chapterName==null?"":chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public List<CourseBean> getCourseList() {
        // When the field is null, each call returns a new empty list that is not stored, so items
        // added to it are lost; call setCourseList first to keep them.
        return courseList==null?new ArrayList<CourseBean>():courseList;
    }

    public void setCourseList(List<CourseBean> courseList) {
        this.courseList = courseList;
    }

    public int getQBankState() {
        return QBankState;
    }

    public void setQBankState(int QBankState) {
        this.QBankState = QBankState;
    }
}
