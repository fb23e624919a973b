/*
 * Holds one course entry: ids, names, schedule strings, status codes, flags, playback and document
 * details, and a list of downloadable files. Equality and hashing both go through toString, so two
 * beans match exactly when their generated text matches. Fields left out of that text take no
 * part, and anything that changes the text changes the hash. Getters and setters store and return
 * values unchanged, including null strings and lists.
 */
package com.evdanix.ai_class.entity;

import java.util.List;

/**
 * 文件描述：课程
 */
public class CourseListBean{

    private int aiStatus;
    private int baseClassScheduleCourseId;
    /**
     * Entries are CoursewareDownloadEntity objects, which don't override toString, so each prints
     * as its class name plus an identity hash code. Separately built but identical file lists
     * therefore usually make two beans unequal.
     */
    private List<CoursewareDownloadEntity> bigClassDataList;  //下载课件列表
    private int chapterId;
    private String chapterName;
    private int chapterOrder;
    private int classId;
    private int classOrder;
    private String classroomType;
    /**
     * Date and time values are strings stored as received; nothing here parses or checks their
     * format.
     */
    private String courseDate;
    private String courseEndTime;
    private int courseId;  //课程id
    private boolean courseIsBuy;
    private String courseName;
    private String courseStartTime;
    private int courseStatus;
    private String courseUUID;
    private int courseUnlock;
    private String courseVideoId;
    /**
     * Not printed by toString, so it plays no part in equals or hashCode: beans that differ only
     * in these ids are equal.
     */
    private List<Integer> examPointIds; // 知识点id
    private String examPoints; // 知识点
    private int exampointStatus;
    private int examPointsNum;
    /**
     * Left out of toString, like hasReplayCourseVideo, pdfClassDataFilename and pdfClassDataId, so
     * none of these four affects equals or hashCode.
     */
    private boolean hasAuxMaterial;  //是否有辅导资料
    private boolean hasBigClassData;  //有无课件下载
    private boolean hasPdf;
    private boolean hasReplayCourseVideo;
    private int lectureId;
    private String liveRoomId;
    private int playType;
    private String pdfClassDataFilename;
    private int pdfClassDataId;
    private String pdfUrl;
    private int playerType;
    private int skuId;
    /**
     * type, playType and playerType are separate int fields, each printed by toString, so beans
     * that differ in any one of them are unequal.
     */
    private int type;
    private String videoLength;
    private String extra;     //额外返回的数据


    @Override
    public boolean equals(Object obj) {
        // The same-reference check avoids building two strings when an object is compared with
        // itself.
        if (this==obj){
            return true;
        }
        // instanceof also returns false for null, so obj.toString below never runs on null.
        if (!(obj instanceof CourseListBean)){
            return false;
        }
        // Compares the full toString output. For example, two beans identical except for
        // pdfClassDataId 5 versus 9 give the same text and are equal, while beans that differ only
        // in hasPdf give different text and are not.
        return obj.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        // Uses the same text as equals, so equal beans share a hash. The text is rebuilt from
        // mutable fields on each call, so changing a field after the bean is put in a hash-based
        // set or map changes its hash.
        return toString().hashCode();
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and null prints as null, so a null chapterName and
        // one holding the text "null" produce the same output and compare equal. A null
        // bigClassDataList prints null while an empty one prints [], so those two are not equal.
        return "CourseListBean{" +
                "skuId=" + skuId +
                ", classId=" + classId +
                ", chapterId=" + chapterId +
                ", chapterName='" + chapterName + '\'' +
                ", courseId=" + courseId +
                ", courseName='" + courseName + '\'' +
                ", courseDate='" + courseDate + '\'' +
                ", courseStartTime='" + courseStartTime + '\'' +
                ", courseEndTime='" + courseEndTime + '\'' +
                ", classroomType='" + classroomType + '\'' +
                ", courseStatus=" + courseStatus +
                ", type=" + type +
                ", playType=" + playType +
                ", exampointStatus=" + exampointStatus +
                ", examPoints='" + examPoints + '\'' +
                ", examPointsNum=" + examPointsNum +
                ", aiStatus=" + aiStatus +
                ", courseIsBuy=" + courseIsBuy +
                ", courseUnlock=" + courseUnlock +
                ", classOrder=" + classOrder +
                ", courseUUID='" + courseUUID + '\'' +
                ", hasPdf=" + hasPdf +
                ", pdfUrl='" + pdfUrl + '\'' +
                ", hasBigClassData=" + hasBigClassData +
                ", bigClassDataList=" + bigClassDataList +
                ", courseVideoId='" + courseVideoId + '\'' +
                ", lectureId=" + lectureId +
                ", videoLength='" + videoLength + '\'' +
                ", baseClassScheduleCourseId=" + baseClassScheduleCourseId +
                ", liveRoomId='" + liveRoomId + '\'' +
                ", playerType=" + playerType +
                ", chapterOrder=" + chapterOrder +
                ", extra='" + extra + '\'' +
                '}';
    }

    /**
     * An int field never set reads as 0 and is printed that way by toString, so an unset id and an
     * id of 0 cannot be told apart.
     */
    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseStartTime() {
        return courseStartTime;
    }

    public void setCourseStartTime(String courseStartTime) {
        this.courseStartTime = courseStartTime;
    }

    public String getCourseEndTime() {
        return courseEndTime;
    }

    public void setCourseEndTime(String courseEndTime) {
        this.courseEndTime = courseEndTime;
    }

    public String getClassroomType() {
        return classroomType;
    }

    public void setClassroomType(String classroomType) {
        this.classroomType = classroomType;
    }

    public int getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getExampointStatus() {
        return exampointStatus;
    }

    public void setExampointStatus(int exampointStatus) {
        this.exampointStatus = exampointStatus;
    }

    public String getExamPoints() {
        return examPoints;
    }

    public void setExamPoints(String examPoints) {
        this.examPoints = examPoints;
    }

    public int getExamPointsNum() {
        return examPointsNum;
    }

    public void setExamPointsNum(int examPointsNum) {
        this.examPointsNum = examPointsNum;
    }

    public int getAiStatus() {
        return aiStatus;
    }

    public void setAiStatus(int aiStatus) {
        this.aiStatus = aiStatus;
    }

    public boolean isCourseIsBuy() {
        return courseIsBuy;
    }

    public void setCourseIsBuy(boolean courseIsBuy) {
        this.courseIsBuy = courseIsBuy;
    }

    public int getCourseUnlock() {
        return courseUnlock;
    }

    public void setCourseUnlock(int courseUnlock) {
        this.courseUnlock = courseUnlock;
    }

    public int getClassOrder() {
        return classOrder;
    }

    public void setClassOrder(int classOrder) {
        this.classOrder = classOrder;
    }

    public String getCourseUUID() {
        return courseUUID;
    }

    public void setCourseUUID(String courseUUID) {
        this.courseUUID = courseUUID;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean; it can be null.
     */
    public List<Integer> getExamPointIds() {
        return examPointIds;
    }

    public void setExamPointIds(List<Integer> examPointIds) {
        this.examPointIds = examPointIds;
    }

    public boolean isHasPdf() {
        return hasPdf;
    }

    public void setHasPdf(boolean hasPdf) {
        this.hasPdf = hasPdf;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public boolean isHasBigClassData() {
        return hasBigClassData;
    }

    public void setHasBigClassData(boolean hasBigClassData) {
        this.hasBigClassData = hasBigClassData;
    }

    /**
     * Can return null, unlike ChapterBean.getCourseList. Changing this list's contents changes
     * toString and therefore both equality and hash.
     */
    public List<CoursewareDownloadEntity> getBigClassDataList() {
        return bigClassDataList;
    }

    public void setBigClassDataList(List<CoursewareDownloadEntity> bigClassDataList) {
        this.bigClassDataList = bigClassDataList;
    }

    public String getCourseVideoId() {
        return courseVideoId;
    }

    public void setCourseVideoId(String courseVideoId) {
        this.courseVideoId = courseVideoId;
    }

    public int getLectureId() {
        return lectureId;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public int getBaseClassScheduleCourseId() {
        return baseClassScheduleCourseId;
    }

    public void setBaseClassScheduleCourseId(int baseClassScheduleCourseId) {
        this.baseClassScheduleCourseId = baseClassScheduleCourseId;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    /**
     * Printed by toString, so it counts toward equality like the other listed fields.
     */
    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getPdfClassDataId() {
        return pdfClassDataId;
    }

    public void setPdfClassDataId(int pdfClassDataId) {
        this.pdfClassDataId = pdfClassDataId;
    }

    public String getPdfClassDataFilename() {
        return pdfClassDataFilename;
    }

    public void setPdfClassDataFilename(String pdfClassDataFilename) {
        this.pdfClassDataFilename = pdfClassDataFilename;
    }

    public boolean isHasAuxMaterial() {
        return hasAuxMaterial;
    }

    public void setHasAuxMaterial(boolean hasAuxMaterial) {
        this.hasAuxMaterial = hasAuxMaterial;
    }

    public boolean isHasReplayCourseVideo() {
        return hasReplayCourseVideo;
    }

    public void setHasReplayCourseVideo(boolean hasReplayCourseVideo) {
        this.hasReplayCourseVideo = hasReplayCourseVideo;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }
}
