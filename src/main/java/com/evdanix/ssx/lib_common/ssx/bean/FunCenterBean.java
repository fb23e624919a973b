/*
 * Carries the grid's state as plain fields, each written through its own setter with no checks.
 * Until set, the booleans read false, the ints 0 and the object fields null, so the grid's readers
 * must allow for a field that was never filled.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * The home feed's function grid: the flags and data its icons, badges and taps read.
 */
public class FunCenterBean {

    private boolean showTeachMaterial;
    private boolean hasForum;
    private boolean openedSpecial;
    /**
     * Null until set, so a reader must check it before reading the class's states or start time.
     */
    private PubicClassBean liveCourseEntrance;
    /**
     * Null until set; its mock, mockLimit and estimate flags are read through MockConfig's
     * getters.
     */
    private MockConfig mockConfig;
    /**
     * Written through setDate2Exam below and stays 0 until then.
     */
    private int date2Exam;
    private int signDays;
    private VideoCourses videoCourses;

    public boolean isShowTeachMaterial() {
        return showTeachMaterial;
    }

    public void setShowTeachMaterial(boolean showTeachMaterial) {
        this.showTeachMaterial = showTeachMaterial;
    }

    public boolean isHasForum() {
        return hasForum;
    }

    public void setHasForum(boolean hasForum) {
        this.hasForum = hasForum;
    }

    public void setOpenedSpecial(boolean openedSpecial) {
        this.openedSpecial = openedSpecial;
    }

    public PubicClassBean getLiveCourseEntrance() {
        return liveCourseEntrance;
    }

    public void setLiveCourseEntrance(PubicClassBean liveCourseEntrance) {
        this.liveCourseEntrance = liveCourseEntrance;
    }

    public MockConfig getMockConfig() {
        return mockConfig;
    }

    public void setMockConfig(MockConfig mockConfig) {
        this.mockConfig = mockConfig;
    }

    public void setDate2Exam(int date2Exam) {
        this.date2Exam = date2Exam;
    }

    public void setSignDays(int signDays) {
        this.signDays = signDays;
    }

    public void setVideoCourses(VideoCourses videoCourses) {
        this.videoCourses = videoCourses;
    }
}
