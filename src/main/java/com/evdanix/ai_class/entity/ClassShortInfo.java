/*
 * Carries one class record's basic details as plain fields: ids, names, type codes, flags and long
 * time values. Nothing is computed or checked here, because each setter stores its argument and
 * each getter returns it. Unset numbers read as 0, unset booleans as false and unset strings as
 * null; studyQrImgs is the only string turned into "". With no equals or hashCode, two instances
 * are equal only when they are the same object.
 */
package com.evdanix.ai_class.entity;

/**
 * 文件描述：班级基本信息
 */
public class ClassShortInfo {


    /**
     * Most type and permission values here are plain int codes; the class holds no list of allowed
     * values and accepts any int.
     */
    private int certExam;
    private int classId;  //班级id
    private String classNo;  //班级编号
    private String classTypeTitle;
    private String className;
    /**
     * Start, stop, end and deadline values are longs stored without any check of order or unit, so
     * a stop time earlier than the start time is kept as given.
     */
    private long classStartTime;
    private long classStopTime;
    private boolean classroomIsInterview;
    private String classroomType;
    private int courseType;
    private long deadLine;
    private long stopTime;
    private int guaType;
    private int allowGua;
    /**
     * Held as an int, while orderDetailNewId is a long, so copying the newer id into this field
     * would narrow it and lose values beyond the int range.
     */
    private int orderDetailId;
    private int studentId;  //学员id
    private int classStudentId;
    private long classEnd;
    private int classForum;
    private int aggrementTemplateId;    //协议模板id
    private int burse;
    private int classCourseType;
    private int userShare;
    /**
     * May hold null; only its getter masks that.
     */
    private String studyQrImgs; //学习二维码
    private int tempClass;
    private int skuId;
    /**
     * Kept as a String rather than a number, so no parsing or range check happens here.
     */
    private String transNum;
    private int employmentAgreementTemplateId; //就业协议模板id
    private long orderDetailNewId;
    /**
     * Defaults to 0 when never set; the class applies no minimum.
     */
    private int downloadInterval;

    /**
     * Returns "" for a null value so callers can test with isEmpty; the other string getters here
     * return null as stored.
     */
    public String getStudyQrImgs() {
        return studyQrImgs==null?"":studyQrImgs;
    }

    /**
     * Stores null as given; the getter, not the setter, does the replacement.
     */
    public void setStudyQrImgs(String studyQrImgs) {
        this.studyQrImgs = studyQrImgs;
    }

    public int getClassCourseType() {
        return classCourseType;
    }

    public void setClassCourseType(int classCourseType) {
        this.classCourseType = classCourseType;
    }

    public int getUserShare() {
        return userShare;
    }

    public void setUserShare(int userShare) {
        this.userShare = userShare;
    }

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

    /**
     * Can return null when no number was set, unlike getStudyQrImgs.
     */
    public String getClassNo() {
        return classNo;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public String getClassTypeTitle() {
        return classTypeTitle;
    }

    public void setClassTypeTitle(String classTypeTitle) {
        this.classTypeTitle = classTypeTitle;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public long getClassStartTime() {
        return classStartTime;
    }

    public void setClassStartTime(long classStartTime) {
        this.classStartTime = classStartTime;
    }

    public long getClassStopTime() {
        return classStopTime;
    }

    public void setClassStopTime(long classStopTime) {
        this.classStopTime = classStopTime;
    }

    /**
     * The boolean getter uses the "is" prefix with the full field name, which gives
     * isClassroomIsInterview.
     */
    public boolean isClassroomIsInterview() {
        return classroomIsInterview;
    }

    public void setClassroomIsInterview(boolean classroomIsInterview) {
        this.classroomIsInterview = classroomIsInterview;
    }

    public String getClassroomType() {
        return classroomType;
    }

    public void setClassroomType(String classroomType) {
        this.classroomType = classroomType;
    }

    public int getTempClass() {
        return tempClass;
    }

    public void setTempClass(int tempClass) {
        this.tempClass = tempClass;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getClassStudentId() {
        return classStudentId;
    }

    public void setClassStudentId(int classStudentId) {
        this.classStudentId = classStudentId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public long getDeadLine() {
        return deadLine;
    }

    public void setDeadLine(long deadLine) {
        this.deadLine = deadLine;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public int getGuaType() {
        return guaType;
    }

    public void setGuaType(int guaType) {
        this.guaType = guaType;
    }

    public int getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(int orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public int getAllowGua() {
        return allowGua;
    }

    public void setAllowGua(int allowGua) {
        this.allowGua = allowGua;
    }

    public long getClassEnd() {
        return classEnd;
    }

    public void setClassEnd(long classEnd) {
        this.classEnd = classEnd;
    }

    public int getClassForum() {
        return classForum;
    }

    public void setClassForum(int classForum) {
        this.classForum = classForum;
    }

    public int getCertExam() {
        return certExam;
    }

    public void setCertExam(int certExam) {
        this.certExam = certExam;
    }

    public String getTransNum() {
        return transNum;
    }

    public void setTransNum(String transNum) {
        this.transNum = transNum;
    }

    public int getBurse() {
        return burse;
    }

    public void setBurse(int burse) {
        this.burse = burse;
    }

    public int getAggrementTemplateId() {
        return aggrementTemplateId;
    }

    public void setAggrementTemplateId(int aggrementTemplateId) {
        this.aggrementTemplateId = aggrementTemplateId;
    }

    public int getEmploymentAgreementTemplateId() {
        return employmentAgreementTemplateId;
    }

    public void setEmploymentAgreementTemplateId(int employmentAgreementTemplateId) {
        this.employmentAgreementTemplateId = employmentAgreementTemplateId;
    }

    public long getOrderDetailNewId() {
        return orderDetailNewId;
    }

    public void setOrderDetailNewId(long orderDetailNewId) {
        this.orderDetailNewId = orderDetailNewId;
    }

    public int getDownloadInterval() {
        return downloadInterval;
    }

    public void setDownloadInterval(int downloadInterval) {
        this.downloadInterval = downloadInterval;
    }

}
