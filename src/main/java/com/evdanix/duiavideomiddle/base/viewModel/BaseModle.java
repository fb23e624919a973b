package com.evdanix.duiavideomiddle.base.viewModel;

/**
 * The answer of the video module's server: state 0 is success, stateInfo its message, resInfo
 * the data.
 */
public class BaseModle<T> {
    private int state;
    private String stateInfo;
    private T resInfo;

    public int getState() {
        return state;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public T getResInfo() {
        return resInfo;
    }

    public boolean isOk() {
        return state == 0;
    }
}
