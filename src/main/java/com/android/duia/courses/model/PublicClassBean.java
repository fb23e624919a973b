/*
 * Describes one live public class, and the same type also stands for the date header rows that
 * PublicClassFragment places in its list. The sort helpers derive keys from a row: the day offset
 * from a given midnight, a rank by broadcast status, and the start time as milliseconds into the
 * day. state and subscribeNum have setters because a successful booking updates the shown bean in
 * place. appointment and isGroup are transient, so Java serialization drops them.
 */
package com.android.duia.courses.model;

import java.io.Serializable;

/**
 * 直播公开课。states：0 未开始，1 直播中，2 已结束（回放）；state 1 为已预约。startDate 为开课当天零点，
 * startTime、endTime 为 "HH:mm"。isGroup 的条目是列表里的日期分组头
 */
public class PublicClassBean implements Serializable {

    private long id;
    private String title;
    private long startDate;
    private String startTime;
    private String endTime;
    private int states;
    private int state;
    private String liveId;
    private int subscribeNum;
    private String teacherName;
    private String teacherOriImg;
    private int redpackNotice;
    private int operatorCompany;
    private String authorityUserId;
    private int paperId;
    private transient boolean appointment;
    private transient boolean isGroup;

    public PublicClassBean() {
    }

    /** 日期分组头：只带当天的 startDate */
    public static PublicClassBean group(long startDate) {
        PublicClassBean bean = new PublicClassBean();
        bean.startDate = startDate;
        // Every other field keeps its default, so a header has id 0, states 0 and a null title.
        bean.isGroup = true;
        return bean;
    }

    /** 开课日与今天零点相差的天数：今天为 0，之后的日子依次加一，之前的为负 */
    public int sortByTimeStamp(long todayMidnightStamp) {
        // floorDiv rounds down, so a startDate 1 ms before todayMidnightStamp gives -1, where
        // plain division would give 0.
        return (int) Math.floorDiv(startDate - todayMidnightStamp, 24 * 60 * 60 * 1000L);
    }

    /** 直播中在前，未开始其次，已结束最后 */
    public int sortByStatus() {
        // Any value other than 1 and 0, unknown codes included, ranks with the ended classes.
        switch (states) {
            case 1:
                return 0;
            case 0:
                return 1;
            default:
                return 2;
        }
    }

    /** 开课时刻在当天的毫秒数 */
    public long sortByClock() {
        if (startTime == null) {
            return 0;
        }
        String[] split = startTime.split(":");
        try {
            // Example: "09:30" gives (9*3600 + 30*60)*1000 = 34200000, and "09:30:00" gives the
            // same because later parts are ignored; no colon, or a non-numeric hour or minute,
            // gives 0.
            return split.length > 1 ? (Integer.parseInt(split[0]) * 3600 + Integer.parseInt(split[1]) * 60) * 1000L : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getStates() {
        return states;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getLiveId() {
        return liveId;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherOriImg() {
        return teacherOriImg;
    }

    public int getRedpackNotice() {
        return redpackNotice;
    }

    public int getOperatorCompany() {
        return operatorCompany;
    }

    public String getAuthorityUserId() {
        return authorityUserId;
    }

    public int getPaperId() {
        return paperId;
    }

    public boolean getAppointment() {
        return appointment;
    }

    public void setAppointment(boolean appointment) {
        this.appointment = appointment;
    }

    public boolean isGroup() {
        return isGroup;
    }
}
