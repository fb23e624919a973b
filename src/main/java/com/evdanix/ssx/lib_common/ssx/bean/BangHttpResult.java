package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * The forum server's answer (TopicApi): state 0 is success, data holds the result.
 */
public class BangHttpResult<T> {

    private int state;
    private T data;

    public int getState() {
        return state;
    }

    public T getData() {
        return data;
    }
}
