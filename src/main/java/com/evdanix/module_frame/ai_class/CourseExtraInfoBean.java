/*
 * Holds one lesson of a class schedule as plain public fields that a deserializer or caller fills
 * in directly, with getters for only some of them. The date and times are text, not numbers. The
 * lesson's own schedule, chapter and lecture ids sit beside the base-schedule ids, so a lesson can
 * be matched both to its schedule and to the base one.
 */
package com.evdanix.module_frame.ai_class;

/**
 * One lesson of a class schedule as the ai-class server gives it: its time, how it is played
 * (type, playType, room and video), and where it sits in the schedule and the standard schedule.
 */
public class CourseExtraInfoBean {

    public String classDate;
    public String startTime;
    public String endTime;
    public int type;
    public int playType;
    public String classType;
    public int courseType;
    public String authorityUserId;
    public String teacherName;
    public String liveRoomSignature;
    /**
     * Text here, unlike the long orderId of ClassListBean, so the two compare only after
     * conversion.
     */
    public String orderId;
    public String transNum;
    public int ai;
    public int scheduleId;
    public int baseScheduleId;
    public String scheduleUuid;
    public String scheduleLectureName;
    public String scheduleLectureUuid;
    public int baseScheduleLectureId;
    public int scheduleChapterId;
    public int baseScheduleChapterId;
    public String scheduleChapterName;
    public String liveRoomId;
    public String videoId;
    public long courseLectureId;
    public long videoLength;
    public int playerType;
    /**
     * Kept as raw text; anything that needs its items must parse it itself.
     */
    public String examPoints;
    public int dataTransmissionDuration;
    public String playPass;
    public String extra;
    public String ccLiveId;

    public String getClassDate() {
        return classDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getType() {
        return type;
    }

    public String getClassType() {
        return classType;
    }

    public int getBaseScheduleId() {
        return baseScheduleId;
    }

    public String getScheduleLectureName() {
        return scheduleLectureName;
    }

    public String getScheduleChapterName() {
        return scheduleChapterName;
    }

    public String getExamPoints() {
        return examPoints;
    }

    public int getDataTransmissionDuration() {
        return dataTransmissionDuration;
    }

    public String getExtra() {
        return extra;
    }
}
