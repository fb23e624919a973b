/*
 * Describes one downloadable file: name, size text and address, an id, a download state that
 * starts at -1, and two download path strings.
 */
package com.evdanix.ai_class.entity;

import java.io.Serializable;

/**
 * 文件描述：课件下载
 */
public class CoursewareDownloadEntity implements Serializable {

    private String filename; //文件名称
    /**
     * The size is kept as text, so no unit or number is implied here.
     */
    private String filesize; //文件大小
    private String url;   //文件地址
    private long id;
    /**
     * Starts at -1 before any setDownState call, so a fresh entity differs from one set to 0.
     */
    private int downState=-1;//默认-1，无下载状态
    private String downUrl;
    private String downFile;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The filename, filesize and url getters return "" for null; downUrl and downFile return null
     * as stored.
     */
    public String getFilename() {
        return filename==null?"":filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilesize() {
        return filesize==null?"":filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getUrl() {
        return url==null?"":url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getDownFile() {
        return downFile;
    }

    public void setDownFile(String downFile) {
        this.downFile = downFile;
    }
}
