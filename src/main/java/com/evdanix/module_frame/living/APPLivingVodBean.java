package com.evdanix.module_frame.living;

/**
 * What the app hands the living module to open a live lesson or its replay: the lesson, the user
 * and the sku, and a set of action flags (live or replay, open class, VIP, class permission, ...)
 * that the living module reads.
 */
public class APPLivingVodBean {

    public int id;
    public int classID;
    public long courseId;
    public String title;
    public String liveId;
    public String startTime;
    public String endTime;
    public String teacherId;
    public String teacherName;
    public int paperId;
    public int showRedpacket;
    public int skuID;
    public String skuName;
    public boolean isLogin;
    public int userID;
    public String username;
    public String userPassWord;
    public String picUrl;
    public int studentId;
    public String vodPlayUrl;
    public String vodPostChatID;
    public String vodccLiveId;
    public String vodccRecordId;

    private int action;

    /** Adds each flag to the actions. */
    public void setAction(int... flags) {
        for (int flag : flags) {
            action |= flag;
        }
    }

    public int getAction() {
        return action;
    }

    public boolean containAction(int flag) {
        return (action & flag) == flag;
    }
}
