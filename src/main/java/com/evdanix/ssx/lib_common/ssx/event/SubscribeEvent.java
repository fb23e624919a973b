package com.evdanix.ssx.lib_common.ssx.event;

/**
 * A public class to book: the main screen books it and puts its start and end in the calendar.
 */
public class SubscribeEvent {

    private final int courseId;
    private final String courseName;
    private final String startTime;
    private final String endTime;

    public SubscribeEvent(int courseId, String courseName, String startTime, String endTime) {
        this.courseId = courseId;
        this.courseName = courseName;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
