/*
 * Plain holder for the response envelope; when ServiceGenerator's Gson converter builds it, the
 * field names are the JSON keys. BaseObserver reads state to choose between success and failure.
 */
package com.evdanix.tool_core.net;

/**
 * 接口统一返回：state 为 0 成功，stateInfo 为提示，resInfo 为数据
 */
public class BaseModel<T> {

    private int state;
    private String stateInfo;
    private T resInfo;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public void setStateInfo(String stateInfo) {
        this.stateInfo = stateInfo;
    }

    public T getResInfo() {
        return resInfo;
    }

    public void setResInfo(T resInfo) {
        this.resInfo = resInfo;
    }
}
