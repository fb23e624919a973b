package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * A KeTang answer's data (KeTangApi): a public class; states 1 means it is live now.
 */
public class PubicClassBean {

    private int states;

    public int getStates() {
        return states;
    }

    private int id;
    private String title;
    private String teacherOriImg;
    private String teacherName;
    /** 1 when the class hands out red packets. */
    private int redpackNotice;
    private int subscribeNum;
    /** The user's own booking: 1 booked. */
    private int state;
    /** The class day, yyyy-MM-dd. */
    private String startDate;
    /** HH:mm */
    private String startTime;
    private String endTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTeacherOriImg() {
        return teacherOriImg;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getRedpackNotice() {
        return redpackNotice;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public int getState() {
        return state;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /** 1: the class streams on the CC platform; else Tencent's. */
    private int operatorCompany;
    private String liveId;
    private String authorityUserId;
    private int paperId;
    private String ccliveId;
    private String ccPlaybackId;
    private String recordRoomId;

    public int getOperatorCompany() {
        return operatorCompany;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getAuthorityUserId() {
        return authorityUserId;
    }

    public int getPaperId() {
        return paperId;
    }

    public String getCcliveId() {
        return ccliveId;
    }

    public String getCcPlaybackId() {
        return ccPlaybackId;
    }

    public String getRecordRoomId() {
        return recordRoomId;
    }
}
