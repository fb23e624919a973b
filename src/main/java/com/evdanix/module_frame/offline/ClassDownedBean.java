/*
 * Holds one downloaded lesson as private fields reached through getters and setters, with no logic
 * of its own. It records the lesson's place (class, sku, course and chapter, the last two each
 * with a name and an order number). It also records its download (type, file name and path, url,
 * status), its playback data, and a free-form JSON string.
 */
package com.evdanix.module_frame.offline;

/**
 * One downloaded lesson of a class: where it sits in the course, its file and how it plays.
 */
public class ClassDownedBean {

    private String itemID;
    /**
     * Text here, while ClassListBean and OffLineClassInfo hold classId as an int, so matching a
     * download to a class needs a conversion.
     */
    private String classID;
    private String className;
    /**
     * Long here, unlike the int skuId of ClassListBean and TeacherDialogueBean.
     */
    private long skuId;
    private String skuName;
    private long courseId;
    private String courseName;
    private int courseOrder;
    private String chapterName;
    private int chapterOrder;
    private int classArg1;
    private int downType;
    private String fileName;
    private String filePath;
    private String downUrl;
    private int status;
    /**
     * Length and player type are both text, so any numeric use needs parsing first.
     */
    private String video_length;
    private String video_playertype;
    /**
     * Raw JSON text that this class never parses; readers must parse it themselves.
     */
    private String customJson;
    private String groupId;

    /** The class's chat group. */
    public String getGroupId() {
        // groupId has no setter, so none of this class's methods can give it a value; it stays
        // null unless filled in some other way.
        return groupId;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getCourseOrder() {
        return courseOrder;
    }

    public void setCourseOrder(int courseOrder) {
        this.courseOrder = courseOrder;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public int getClassArg1() {
        return classArg1;
    }

    public void setClassArg1(int classArg1) {
        this.classArg1 = classArg1;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        // Stored as given; no range is checked.
        this.status = status;
    }

    public String getVideo_length() {
        return video_length;
    }

    public void setVideo_length(String video_length) {
        this.video_length = video_length;
    }

    public void setVideo_playertype(String video_playertype) {
        this.video_playertype = video_playertype;
    }

    public String getCustomJson() {
        return customJson;
    }

    public void setCustomJson(String customJson) {
        this.customJson = customJson;
    }
}
