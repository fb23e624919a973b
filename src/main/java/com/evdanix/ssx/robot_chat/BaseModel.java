package com.evdanix.ssx.robot_chat;

/**
 * A server's answer as the robot-chat and book servers give it: state 0 is success, data holds
 * the result; the planner server answers code 200 for success.
 */
public class BaseModel<T> {

    private int state;
    private int code;
    private String stateInfo;
    private T data;

    public BaseModel() {
    }

    public BaseModel(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getState() {
        return state;
    }

    public int getCode() {
        return code;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public T getData() {
        return data;
    }
}
