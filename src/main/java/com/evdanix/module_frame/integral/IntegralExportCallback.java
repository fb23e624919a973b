package com.evdanix.module_frame.integral;

/**
 * The answer of an integral (points) request: the data, an error, or a server error code.
 */
public interface IntegralExportCallback<T> {

    void onSuccess(T response);

    void onError(Throwable throwable);

    void onException(int errorCode);
}
