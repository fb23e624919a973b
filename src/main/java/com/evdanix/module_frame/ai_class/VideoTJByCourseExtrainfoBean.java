/*
 * Extends CourseExtraInfoBean with the class, lecture and video details needed for playback
 * reporting. The constructor sets its own fields and then copies every inherited field from a
 * source CourseExtraInfoBean. VideoPollingPost reads the class ids, lecture id, video type and
 * duration from here. It also reads the inherited schedule ids, examPoints, transNum, ai and
 * dataTransmissionDuration.
 */
package com.evdanix.module_frame.ai_class;

public class VideoTJByCourseExtrainfoBean extends CourseExtraInfoBean {
    /**
     * VideoPollingPost decides auditing from a nonzero auditClassId, not from this flag.
     */
    private int isSitInOnLesson;//是否是旁听课

    private String courseName;
    private String chapterName;

    /**
     * classId is used to look up the class and is always sent as defaultClassId. A nonzero
     * auditClassId replaces it as attendClassId and switches isAttend to 2.
     */
    private int classId;
    private int auditClassId;
    private long courseId;
    /**
     * lectureId is sent both as currentLectureId and, as text, as videoId.
     */
    private int lectureId;
    //视频类型
    private int videoType = 0;
    //视频总时长
    private long videoTimeByMillisecond;
    //视频最大进度
    private int maxProgress;

    /**
     * The own fields are always set. Inherited fields are copied only when a source bean is given,
     * by plain assignment, so any mutable objects are shared with the source rather than
     * duplicated.
     */
    public VideoTJByCourseExtrainfoBean(int isSitInOnLesson, String courseName, String chapterName,
                                        int classId, int auditClassId, long courseId, int lectureId,
                                        int videoType, long videoTimeByMillisecond, int maxProgress,
                                        CourseExtraInfoBean courseExtraInfoBean) {
        this.isSitInOnLesson = isSitInOnLesson;
        this.courseName = courseName;
        this.chapterName = chapterName;
        this.classId = classId;
        this.auditClassId = auditClassId;
        this.courseId = courseId;
        this.lectureId = lectureId;
        this.videoType = videoType;
        this.videoTimeByMillisecond = videoTimeByMillisecond;
        this.maxProgress = maxProgress;
        // With a null source, every inherited field keeps its default. Later, setData then reads
        // empty schedule and exam-point data and falls back to its -1 values.
        if (null==courseExtraInfoBean)return;
        this.classDate =courseExtraInfoBean.classDate;
        this.startTime =courseExtraInfoBean.startTime;
        this.endTime =courseExtraInfoBean.endTime;
        this.type =courseExtraInfoBean.type;
        this.playType =courseExtraInfoBean.playType;
        this.classType =courseExtraInfoBean.classType;
        this.courseType =courseExtraInfoBean.courseType;
        this.authorityUserId =courseExtraInfoBean.authorityUserId;
        this.teacherName =courseExtraInfoBean.teacherName;
        this.liveRoomSignature =courseExtraInfoBean.liveRoomSignature;
        this.orderId =courseExtraInfoBean.orderId;
        this.transNum =courseExtraInfoBean.transNum;
        this.ai =courseExtraInfoBean.ai;
        this.scheduleId =courseExtraInfoBean.scheduleId;
        this.baseScheduleId =courseExtraInfoBean.baseScheduleId;
        this.scheduleUuid =courseExtraInfoBean.scheduleUuid;
        this.scheduleLectureName =courseExtraInfoBean.scheduleLectureName;
        this.scheduleLectureUuid =courseExtraInfoBean.scheduleLectureUuid;
        this.baseScheduleLectureId =courseExtraInfoBean.baseScheduleLectureId;
        this.scheduleChapterId =courseExtraInfoBean.scheduleChapterId;
        this.baseScheduleChapterId =courseExtraInfoBean.baseScheduleChapterId;
        this.scheduleChapterName =courseExtraInfoBean.scheduleChapterName;
        this.liveRoomId =courseExtraInfoBean.liveRoomId;
        this.videoId =courseExtraInfoBean.videoId;
        this.courseLectureId =courseExtraInfoBean.courseLectureId;
        this.videoLength =courseExtraInfoBean.videoLength;
        this.playerType =courseExtraInfoBean.playerType;
        this.examPoints =courseExtraInfoBean.examPoints;
        // dataTransmissionDuration, examPoints, transNum and the schedule fields copied here feed
        // the entity that VideoPollingPost builds.
        this.dataTransmissionDuration =courseExtraInfoBean.dataTransmissionDuration;
        this.playPass =courseExtraInfoBean.playPass;
        this.extra =courseExtraInfoBean.extra;
        this.ccLiveId =courseExtraInfoBean.ccLiveId;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getAuditClassId() {
        return auditClassId;
    }

    public void setAuditClassId(int auditClassId) {
        this.auditClassId = auditClassId;
    }

    public int getLectureId() {
        return lectureId;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }

    public long getVideoTimeByMillisecond() {
        return videoTimeByMillisecond;
    }

    public void setVideoTimeByMillisecond(long videoTimeByMillisecond) {
        this.videoTimeByMillisecond = videoTimeByMillisecond;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getIsSitInOnLesson() {
        return isSitInOnLesson;
    }

    public void setIsSitInOnLesson(int isSitInOnLesson) {
        this.isSitInOnLesson = isSitInOnLesson;
    }
}
