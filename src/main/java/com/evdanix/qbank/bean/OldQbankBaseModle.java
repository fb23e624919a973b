package com.evdanix.qbank.bean;

/**
 * Envelope of the older question-bank answers (recite lists): status 200 is success, data holds
 * the payload and exception the server's message.
 */
public class OldQbankBaseModle<T> {
    private int status;
    private String exception;
    private String sso_url;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getException() {
        return exception;
    }

    public String getSso_url() {
        return sso_url;
    }

    public T getData() {
        return data;
    }
}
