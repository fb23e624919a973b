/*
 * Stand-in for the maker's download SDK (downtool, not served): the state of one Gensee download.
 */
package com.evdanix.downtool.duia.entity;

public class DownloadInfo {
    private String fileName;
    private int status;
    private long start;
    private long end;

    public String getFileName() { return fileName; }
    public int getStatus() { return status; }
    public long getStart() { return start; }
    public long getEnd() { return end; }
}
