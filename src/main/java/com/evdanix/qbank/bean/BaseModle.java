package com.evdanix.qbank.bean;

/**
 * Envelope of the question bank's answers: code 200 is success, result holds the data.
 */
public class BaseModle<T> {
    private int code;
    private String msg;
    private String sso_url;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getSso_url() {
        return sso_url;
    }

    public T getResult() {
        return result;
    }
}
