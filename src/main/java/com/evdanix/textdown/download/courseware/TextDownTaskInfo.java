/*
 * Holds one courseware download as CoursewareDownloader sees it: the source address, the target
 * path, the course and SKU details later copied into the download record, and the progress fields.
 * The downloader changes state, totalLength and currentLength on its worker thread and saves the
 * object to TextDownTaskStore after each change. Listener callbacks run on the main thread. The
 * setters do no checks, so any value is accepted.
 */
package com.evdanix.textdown.download.courseware;

import com.evdanix.textdown.listener.TextDownListener;

/**
 * One courseware (PDF) download: where from, where to, whose, and how far it has come.
 * state: 0 waiting, 1 downloading, 2 and 3 stopped, 5 finished.
 */
public class TextDownTaskInfo {

    private Long id;
    private String downloadUrl;
    /**
     * Key of CoursewareDownloader's task map and of the download record lookup; the length of a
     * file already here sets the Range start, and when the server answers 206 new bytes are
     * appended to it.
     */
    private String filePath;
    private String title;
    private String fileName;
    /**
     * record casts it to int for TextDownBean's SKU id.
     */
    private long skuCode;
    private String skuName;
    private String extraJson;
    private int downType;
    private int classId;
    private int classType;
    private String className;
    private String classImg;
    /**
     * The download loop checks it before writing each buffer, so setting it to anything but 1, as
     * cancelTask and deleteTask do, ends the transfer at the next read with onStop.
     */
    private int state;
    /**
     * 0 when the response gives no length; otherwise the bytes kept plus the response length, e.g.
     * 1000 on disk and a 206 reply of 4000 gives 5000; raised at the end to the bytes written if
     * it is lower.
     */
    private long totalLength;
    /**
     * Bytes in the file, resumed part included; saved to the store after every buffer.
     */
    private long currentLength;
    /** Not stored: whoever shows the task sets it again. */
    private transient TextDownListener downListener;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(long skuCode) {
        this.skuCode = skuCode;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public long getCurrentLength() {
        return currentLength;
    }

    public void setCurrentLength(long currentLength) {
        this.currentLength = currentLength;
    }

    public TextDownListener getDownListener() {
        return downListener;
    }

    /**
     * Read only when each posted callback runs, so a listener set mid-download gets the later
     * events; with none set, events are dropped.
     */
    public void setListener(TextDownListener listener) {
        this.downListener = listener;
    }
}
