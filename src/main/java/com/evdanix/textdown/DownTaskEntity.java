/*
 * Plain data holder for one download task, stored by DownTaskEntityDao in the DOWN_TASK_ENTITY
 * table with one column per field, in declaration order. The getters and setters only read and
 * write fields. The DAO's bindValues reads every field, and its readEntity sets every field from a
 * cursor row. A field added here therefore also needs a column, a binding and a cursor read in the
 * DAO. toString prints only identifying and progress fields, not names or paths.
 */
package com.evdanix.textdown;

/**
 * One video, audio or courseware download of a class, as the download list keeps it.
 * status: 100 waiting, 400 finished, 500 failed; start and end are the bytes done and the size.
 * id 0 means not stored yet.
 */
public class DownTaskEntity {

    /**
     * When the DAO inserts an entity with id 0, it leaves the _id placeholder unbound so SQLite
     * assigns the row id, and updateKeyAfterInsert then stores that id here. A nonzero id is
     * written as it is.
     */
    private long id;
    /**
     * Primitive int and long fields map to NOT NULL columns and default to 0, so an unset value is
     * stored as 0, not NULL.
     */
    private int downType;
    private String skuId;
    private String skuName;
    private String classID;
    private String className;
    private String classImg;
    private int classArg1;
    /**
     * A task saved without a course keeps courseId 0.
     */
    private long courseId;
    private String courseName;
    private int courseOrder;
    private long chapterId;
    private String chapterName;
    private int chapterOrder;
    private String videoId;
    private String roomId;
    private String downUrl;
    /**
     * Kept as text and stored in a TEXT column as given; nothing here parses it into a number.
     */
    private String video_videoLength;
    private String video_player_type;
    private String column1;
    private String column2;
    /**
     * Stored as-is; nothing in this class reads or checks its contents.
     */
    private String customJson;
    private String fileName;
    private String filePath;
    /**
     * A new entity starts at 0, which is none of the listed statuses, until the caller sets one.
     */
    private int status;
    /**
     * Example: start 5242880 and end 10485760 mean half of a 10 MB file is done. Both are 0 on a
     * fresh entity, so a ratio start/end is undefined until end is set.
     */
    private long start;
    private long end;

    public long getId() {
        return id;
    }

    /**
     * Besides callers, the DAO calls this after an insert with the new row id and when filling an
     * entity from a cursor.
     */
    public void setId(long id) {
        this.id = id;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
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

    public String getClassImg() {
        return classImg;
    }

    public void setClassImg(String classImg) {
        this.classImg = classImg;
    }

    public int getClassArg1() {
        return classArg1;
    }

    public void setClassArg1(int classArg1) {
        this.classArg1 = classArg1;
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

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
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

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getVideo_videoLength() {
        return video_videoLength;
    }

    public void setVideo_videoLength(String video_videoLength) {
        this.video_videoLength = video_videoLength;
    }

    public String getVideo_player_type() {
        return video_player_type;
    }

    public void setVideo_player_type(String video_player_type) {
        this.video_player_type = video_player_type;
    }

    public String getColumn1() {
        return column1;
    }

    public void setColumn1(String column1) {
        this.column1 = column1;
    }

    public String getColumn2() {
        return column2;
    }

    public void setColumn2(String column2) {
        this.column2 = column2;
    }

    public String getCustomJson() {
        return customJson;
    }

    public void setCustomJson(String customJson) {
        this.customJson = customJson;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    /**
     * Leaves out the sku, course and chapter names, the image and the file path, so log lines stay
     * short.
     */
    @Override
    public String toString() {
        return "DownTaskEntity{id=" + id + ", downType=" + downType + ", classID='" + classID + "', courseId=" + courseId
                + ", downUrl='" + downUrl + "', fileName='" + fileName + "', status=" + status + ", start=" + start + ", end=" + end + "}";
    }
}
