/*
 * Mutable holder for one cached-list row, filled through setters and read by CacheAdapter for the
 * name and the counts. It doesn't override equals or hashCode, so contains, remove and retainAll
 * in the adapters match only the same instance.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.other;

/**
 * 已缓存列表的一项。cacheType：1 班级，2 普通课程视频，3 模考大赛课程，4 模考大赛讲义（skuId 存 classId），
 * 5 某 sku 的错题，6 佳课有约；各 count 为其下已下完的视频、课件、教材、题库数
 */
public class CacheDownBean {

    private int cacheType;
    private String itemID;
    private String itemName;
    private String itemImg;
    private int classType;
    private int classId;
    private int courseId;
    /**
     * This is an int, so for cacheType 4 the classId kept here must fit an int.
     */
    private int skuId;
    private String skuName;
    /**
     * CacheAdapter shows each of these four counts only when it is above zero, under the labels
     * 视频, 课件, 讲义 and 题库, in this order.
     */
    private int countVideo;
    private int countCourse;
    private int countTextbook;
    private int countTk;

    public int getCacheType() {
        return cacheType;
    }

    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemImg() {
        return itemImg;
    }

    public void setItemImg(String itemImg) {
        this.itemImg = itemImg;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public int getCountVideo() {
        return countVideo;
    }

    public void setCountVideo(int countVideo) {
        this.countVideo = countVideo;
    }

    public int getCountCourse() {
        return countCourse;
    }

    public void setCountCourse(int countCourse) {
        this.countCourse = countCourse;
    }

    public int getCountTextbook() {
        return countTextbook;
    }

    public void setCountTextbook(int countTextbook) {
        this.countTextbook = countTextbook;
    }

    public int getCountTk() {
        return countTk;
    }

    public void setCountTk(int countTk) {
        this.countTk = countTk;
    }
}
