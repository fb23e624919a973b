/*
 * Plain data holder for a courseware download record; its getters and setters only read and write
 * fields. DaoSession registers this class with TextDownBeanDao, alongside the other two download
 * entities. Primitive fields default to 0 on a new object; the boxed id and skuId default to null.
 */
package com.evdanix.textdown;

/**
 * A courseware (PDF) download as the offline cache lists it: written when the download is added
 * (downState 0) and marked finished (downState 1). downType: 0 course handout, 1 textbook,
 * 2 mock contest course, 3 mock contest handout, 4 wrong questions of a sku, 5 question bank,
 * 6 teacher handout.
 */
public class TextDownBean {

    /**
     * A boxed Long, so it can be null, which DownTaskEntity's primitive id cannot be; there, 0
     * plays that role.
     */
    private Long id;
    private String filePath;
    private String title;
    private int downType;
    private int downState;
    private int classId;
    private int classtype;
    private String className;
    private String classImg;
    /**
     * Boxed and may be null, unlike the primitive classId and courseId, which fall back to 0.
     */
    private Integer skuId;
    private String skuName;
    private long courseId;
    /**
     * maxPage and currentPage both start at 0. Nothing in this class keeps currentPage within
     * maxPage.
     */
    private int maxPage;
    private int currentPage;
    /** the (encoded) address the file was downloaded from; a courseware whose address changed is fetched again */
    private String downloadUrl;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getClasstype() {
        return classtype;
    }

    public void setClasstype(int classtype) {
        this.classtype = classtype;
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

    public Integer getSkuId() {
        return skuId;
    }

    public void setSkuId(Integer skuId) {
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

    public int getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
