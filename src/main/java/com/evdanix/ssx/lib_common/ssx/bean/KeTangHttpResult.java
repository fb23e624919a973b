package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * The KeTang servers' answer: state 0 is success, stateInfo says why not, data holds the result.
 */
public class KeTangHttpResult<T> {

    private int state;
    private String stateInfo;
    private T data;

    public int getState() {
        return state;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public T getData() {
        return data;
    }

    /** The result under the name some callers read it (the same data). */
    public T getResInfo() {
        return data;
    }
}
