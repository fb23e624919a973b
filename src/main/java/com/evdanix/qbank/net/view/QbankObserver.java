/*
 * Observer for OldQbankBaseModle<T> responses with an optional QbankView. The constructor that
 * takes a view shows a progress dialog, and onNext, onError and onComplete each dismiss it. Status
 * 200 goes to onSuccess with the data. Other statuses and transport errors are logged in
 * onFailureBefore and then passed to onFailure. By default, onFailure tells the view there is no
 * network for codes 1001, 1002 and 1003.
 */
package com.evdanix.qbank.net.view;

import com.evdanix.qbank.bean.OldQbankBaseModle;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public abstract class QbankObserver<T> implements Observer<OldQbankBaseModle<T>> {

    private QbankView view;
    /**
     * A single Gson instance is shared by all observers and is only used to parse HTTP error
     * bodies.
     */
    private static Gson gson = new Gson();
    /**
     * Persists across calls; an exception that is neither HttpException nor SocketTimeoutException
     * reuses these values, which start at 1002 and so trigger noNetwork in the default onFailure.
     */
    private int errorCode = 1002;
    private String errorMsg = "未知的错误！";

    public QbankObserver(QbankView view) {
        this.view = view;
        view.showProgressDialog();
    }

    /**
     * With this constructor the view stays null, so every view call is skipped and no progress
     * dialog is shown.
     */
    public QbankObserver() {

    }

    public abstract void onSuccess(T t);

    /**
     * Subclasses may override this; in the default, codes other than 1001, 1002 and 1003 do
     * nothing.
     */
    public void onFailure(int code, String msg, String ssourl) {
        switch (code) {
            case RESPONSE_CODE_REQUEST_FAILED:
            case RESPONSE_CODE_AUTHENTICATION_FAILED:
            case RESPONSE_CODE_MISSING_PARAMETERS_FAILED:
                if (view != null) {
                    view.noNetwork();
                }
                break;
        }
    }

    @Override
    public final void onSubscribe(Disposable d) {

    }

    public final int RESPONSE_CODE_SUCCESS = 200;  //返回数据状态SUCCESS-成功 ERROR-失败

    public final int RESPONSE_CODE_REQUEST_FAILED = 1002;  //请求失败

    public final int RESPONSE_CODE_AUTHENTICATION_FAILED = 1001;  //认证失败

    public final int RESPONSE_CODE_VIP_FAILED = 10011;

    public final int RESPONSE_CODE_MISSING_PARAMETERS_FAILED = 1003;  //缺少参数

    public final int RESPONSE_CODE_REPEAT_OPEN_FAILED = 1004;  //重复开启

    public final int RESPONSE_CODE_REPEAT_SUBMIT_FAILED = 1005;  //重复提交

    public final int RESPONSE_CODE_SOLD_OUT = 1007;  //全部抢完


    @Override
    public final void onNext(OldQbankBaseModle<T> oldQbankBaseModle) {
        if (view != null) {
            view.dismissProgressDialog();
        }
        // A status other than 200 fails with the server's exception text as the message.
        if (oldQbankBaseModle != null && oldQbankBaseModle.getStatus() == 200) {
            onSuccess(oldQbankBaseModle.getData());
        } else {
            onFailureBefore(oldQbankBaseModle.getStatus(), oldQbankBaseModle.getException(), oldQbankBaseModle.getSso_url());
        }
    }

    private void onFailureBefore(int code, String msg, String ssourl) {
        Log.e("QBankLog", "HttpFailure: Code:" + code + "--Message:" + msg);
        onFailure(code, msg, ssourl);
    }


    @Override
    public final void onError(Throwable e) {
        Log.e("QBankLog", "Error: " + e.getMessage());
        if (view != null) {
            view.dismissProgressDialog();
        }
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            errorCode = httpException.code();
            errorMsg = httpException.getMessage();
            // The HTTP status set here is only a first value; getErrorMsg replaces it with the
            // status from the error body, or with 1002 if the body cannot be used.
            getErrorMsg(httpException);
        } else if (e instanceof SocketTimeoutException) {
            // A timeout maps to 1002, so the default onFailure calls noNetwork.
            errorCode = RESPONSE_CODE_REQUEST_FAILED;
            errorMsg = "服务器响应超时";
        }
        onFailureBefore(errorCode, errorMsg, "");
    }


    @Override
    public final void onComplete() {
        if (view != null) {
            view.dismissProgressDialog();
        }
    }


    private final void getErrorMsg(HttpException httpException) {
        String errorJson = "";
        try {
            errorJson = httpException.response().errorBody().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // A body that parses to null gives a request-failed message and a parse exception
            // gives a JSON-error message, both with code 1002.
            OldQbankBaseModle baseModle = gson.fromJson(errorJson, OldQbankBaseModle.class);
            if (baseModle != null) {
                errorCode = baseModle.getStatus();
                errorMsg = baseModle.getException();
            } else {
                errorCode = RESPONSE_CODE_REQUEST_FAILED;
                errorMsg = "HttpObserver:请求失败";
            }
        } catch (Exception e) {
            errorCode = RESPONSE_CODE_REQUEST_FAILED;
            errorMsg = "HttpObserver:Json信息异常";
            e.printStackTrace();
        }
    }

}
