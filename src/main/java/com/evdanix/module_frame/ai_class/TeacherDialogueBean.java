package com.evdanix.module_frame.ai_class;

/**
 * One teacher-dialogue lesson of a class (a live lesson with its replay and its PDF): when it is
 * held, its state (0 open for booking, 1 live, 2 replay), the user's booking and the local
 * download of its replay and PDF.
 */
public class TeacherDialogueBean {

    public int id;
    public String name;
    public String smallImg;
    public int type;
    public int states;
    public long classDate;
    public String classStartTime;
    public String classEndTime;
    public int subscribeStatus;
    public int subscribCount;
    public int redpackNotice;
    public String pptUrl;
    public String ccRoomId;
    public String genseeId;
    public String videoId;
    public String ccLiveId;
    public String playPass;
    public String authorityUserId;
    public String teacherName;
    public String liveRoomSignature;
    public int skuId;
    public int classId;
    public String className;
    public int orderNum;
    public int statePdf;
    public int downState;
    public String fileName;
    public String filePath;
}
