/*
 * Immutable pair fixed at construction: source is a CacheEventQf constant such as VIDEODOWNING,
 * and state is the action code.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.other;

/**
 * 发给正在下载列表的事件：来源（CacheEventQf）与动作
 */
public class DownloadingEventBean {
    private final int source;
    private final int state;

    public DownloadingEventBean(int source, int state) {
        this.source = source;
        this.state = state;
    }

    public int getSource() {
        return source;
    }

    public int getState() {
        return state;
    }
}
