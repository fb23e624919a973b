/*
 * Holds one record of watching or attending a lesson as plain public fields with no methods, so
 * whoever builds it sets each field and a serializer reads them by name. Ids of the standard
 * schedule, chapter and lecture stand beside those of the current ones, so one record ties the
 * lesson to both.
 */
package com.evdanix.module_frame.ai_class;

/**
 * 视频轮询上报的一条听课时长记录（VideoPollingPost 填写并签名上报）
 */
public class VideoDurationEntity {
    public String serialNumber;
    public String scheduleSerialNum;
    public long standardScheduleId;
    public long standardChapterId;
    public long standardLectureId;
    public long currentScheduleId;
    public long currentChapterId;
    public long currentLectureId;
    public int attendClassId;
    public String lectureSerialNum;
    public int isStandardClass;
    public long userId;
    public long studentId;
    public int studentClassId;
    public long defaultClassId;
    public String classSource;
    public int playType;
    public int liveType;
    public String version;
    public int appType;
    public int platform;
    public String channel;
    public int isAttend;
    public String pointOfAI;
    public int courseOfAI;
    public int step;
    public String orderId;
    public String roomId;
    public String videoId;
    public int videoType;
    public long videoTime;
    public long videoProgress;
    public int beginSign;
    public int courseKind;
    public int workClass;
}
