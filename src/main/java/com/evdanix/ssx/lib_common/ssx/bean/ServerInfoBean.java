package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * The server's time (ms since the epoch), which the splash stores to correct the device clock.
 */
public class ServerInfoBean {

    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }
}
