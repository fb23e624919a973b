/*
 * Stand-in for the maker's CC download engine (downtool, not served): one CC download.
 */
package com.evdanix.downtool.cc.task;

public class DownTask {
    private int status;
    private long start;
    private long end;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public long getStart() { return start; }
    public long getEnd() { return end; }

    /** The engine would read its progress here; without it nothing changes. */
    public void refresh() {
    }
}
