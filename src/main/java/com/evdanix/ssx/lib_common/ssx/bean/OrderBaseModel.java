package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * The bargain server's answer (BargainApi): state 0 is success, data holds the result.
 */
public class OrderBaseModel<T> {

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
}
