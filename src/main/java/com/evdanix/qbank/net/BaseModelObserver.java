/*
 * Turns an RxJava stream of BaseModle<T> responses into calls to onResponse with one
 * ResponseState<T>. The constructor first reports LOADING. onNext then maps the server code to
 * SUCCESS or FAILED, and onError maps HTTP errors and timeouts to FAILED with a code and message.
 * The same ResponseState instance is changed and passed again on each call, so a handler that
 * keeps it will see later updates.
 */
package com.evdanix.qbank.net;

import com.evdanix.qbank.bean.BaseModle;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public abstract class BaseModelObserver<T> implements Observer<BaseModle<T>> {

    /**
     * These error fields persist across calls, so an exception that is neither HttpException nor
     * SocketTimeoutException reports whatever code and message the last error left here.
     */
    private int errorCode = -10000;
    private String errorMsg = "未知的错误！";

    public abstract void onResponse(ResponseState<T> response);

    /**
     * Field initializers run before the constructor body, so result is already set when the
     * constructor calls onResponse; that call happens before any subclass field initializers run.
     */
    ResponseState<T> result = new ResponseState<>(ResponseState.LOADING, "LOADING");

    public BaseModelObserver() {
        result.setData(null);
        onResponse(result);
    }

    @Override
    public final void onSubscribe(Disposable d) {

    }

    @Override
    public final void onNext(BaseModle<T> tBaseModle) {
        // Code 200 is success and carries the result. Code 550 fails but still passes the result
        // and SSO URL. Code 302 counts as success with no data. Any other code is a failure with
        // null data.
        if (tBaseModle != null && tBaseModle.getCode() == 200) {
            result.setStatus(ResponseState.SUCCESS);
            result.setMessage("SUCCESS");
            result.setData(tBaseModle.getResult());
            onResponse(result);
        } else if (tBaseModle != null && tBaseModle.getCode() == 550) {
            onFailure(tBaseModle.getCode(), tBaseModle.getMsg(), tBaseModle.getSso_url(), tBaseModle.getResult());
        } else if (tBaseModle != null && tBaseModle.getCode() == 302) {
            result.setStatus(ResponseState.SUCCESS);
            result.setMessage("SUCCESS");
            result.setData(null);
            onResponse(result);
        } else {
            onFailure(tBaseModle.getCode(), tBaseModle.getMsg(), tBaseModle.getSso_url(), null);
        }
    }

    @Override
    public final void onError(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // The HTTP status set here is only a first value: getErrorMsg overwrites both fields
            // from the error body.
            errorCode = httpException.code();
            errorMsg = httpException.getMessage();
            getErrorMsg(httpException);
        } else if (e instanceof SocketTimeoutException) {
            errorCode = -10000;
            errorMsg = "服务器响应超时";
        }
        onFailure(errorCode, errorMsg, "", null);
    }

    private void onFailure(int code, String msg, String ssourl, T data) {
        result.setData(data);
        result.setStatus(ResponseState.FAILED);
        // The message joins msg and SSO URL with "---"; from onError the URL is "", so the message
        // ends in "---".
        result.setMessage(msg + "---" + ssourl);
        result.setCode(code);
        onResponse(result);
    }


    @Override
    public void onComplete() {
    }


    private final void getErrorMsg(HttpException httpException) {
        String errorJson = "";
        try {
            errorJson = httpException.response().errorBody().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // If the body parses to null, a request-failed fallback is used; if parsing throws, a
            // JSON-error fallback is used, both with code -10000.
            BaseModle baseModle = new Gson().fromJson(errorJson, BaseModle.class);
            if (baseModle != null) {
                errorCode = baseModle.getCode();
                errorMsg = baseModle.getMsg();
            } else {
                errorCode = -10000;
                errorMsg = "HttpObserver:请求失败";
            }
        } catch (Exception e) {
            errorCode = -10000;
            errorMsg = "HttpObserver:Json信息异常";
            e.printStackTrace();
        }
    }

}
