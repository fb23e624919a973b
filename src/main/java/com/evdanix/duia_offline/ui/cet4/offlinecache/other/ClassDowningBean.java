/*
 * Mutable holder for one unfinished download, read by DownloadingAdapter for the name, state and
 * progress. It has no equals override, so selection lists match it by instance.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.other;

/**
 * 正在下载的一项（来自 DownTaskEntity）
 */
public class ClassDowningBean {
    private int downType;
    private String chapterName;
    private int chapterOrder;
    private String courseName;
    private int courseOrder;
    private String fileName;
    /**
     * start and end feed the progress bar as start*100/end; an end of 0 shows 0%.
     */
    private long start;
    private long end;
    /**
     * Status codes as DownloadingAdapter reads them: 100 waiting, 200 downloading, 300 paused, 500
     * failed; other codes show no text.
     */
    private int status;

    public int getDownType() { return downType; }
    public void setDownType(int downType) { this.downType = downType; }
    public String getChapterName() { return chapterName; }
    public void setChapterName(String chapterName) { this.chapterName = chapterName; }
    public int getChapterOrder() { return chapterOrder; }
    public void setChapterOrder(int chapterOrder) { this.chapterOrder = chapterOrder; }
    public String getCourseName() { return courseName; }
    public void setCourseName(String courseName) { this.courseName = courseName; }
    public int getCourseOrder() { return courseOrder; }
    public void setCourseOrder(int courseOrder) { this.courseOrder = courseOrder; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public long getStart() { return start; }
    public void setStart(long start) { this.start = start; }
    public long getEnd() { return end; }
    public void setEnd(long end) { this.end = end; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
