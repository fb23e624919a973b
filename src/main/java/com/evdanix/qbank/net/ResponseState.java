/*
 * Mutable holder for one request's state, payload, message and error code, filled in and sent
 * again by BaseModelObserver.
 */
package com.evdanix.qbank.net;

public class ResponseState<T> {
    public static final int SUCCESS = 1; //网络请求成功
    public static final int FAILED = 0;  //网络请求失败
    public static final int LOADING = 2;  //加载中

    private int status; //网络请求状态码
    private T data;     //网络请求获得的数据
    private String message; //网络请求返回信息或错误信息
    private int code; //网络请求错误码

    //返回网络请求的数据
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Only status and message are set here: data stays null and code stays 0 until the setters are
     * called, and BaseModelObserver sets code only on failure.
     */
    public ResponseState(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
