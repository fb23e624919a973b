/*
 * Holds parameters for a mock-exam live session. The class, time, id and name fields have setters
 * so the list page can fill them in after parsing. The room and credential fields have getters
 * only and come straight from the response. Which room id matters depends on type.
 */
package com.evdanix.ai_class.entity;

/**
 * 模考直播参数（classes/getMockplay）；班级与当天课程的字段由列表页补上
 */
public class MockExamBean {

    /**
     * Set after parsing, so until the list page calls setClassId it is 0.
     */
    private int classId;
    /**
     * Time strings are kept as text and not parsed here.
     */
    private String classStartTime;
    private String classEndTime;
    private int id;
    private String name;
    /** 1 cc 直播，2 直播间 */
    private int type;
    /**
     * Each room and credential string may be null when the response leaves it out.
     */
    private String ccRoomId;
    private String liveRoomId;
    private String playPass;
    private String genseeId;
    private String authorityUserId;
    private String teacherName;
    private String liveRoomSignature;
    /**
     * A plain int flag read as it arrives; not interpreted in this class.
     */
    private int redpackNotice;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassStartTime() {
        return classStartTime;
    }

    public void setClassStartTime(String classStartTime) {
        this.classStartTime = classStartTime;
    }

    public String getClassEndTime() {
        return classEndTime;
    }

    public void setClassEndTime(String classEndTime) {
        this.classEndTime = classEndTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getCcRoomId() {
        return ccRoomId;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public String getPlayPass() {
        return playPass;
    }

    public String getGenseeId() {
        return genseeId;
    }

    public String getAuthorityUserId() {
        return authorityUserId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getLiveRoomSignature() {
        return liveRoomSignature;
    }

    public int getRedpackNotice() {
        return redpackNotice;
    }
}
