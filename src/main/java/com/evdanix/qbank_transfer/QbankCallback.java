package com.evdanix.qbank_transfer;

/**
 * Answer of a question-bank request: the result on success, nothing on failure.
 */
public interface QbankCallback<T> {

    void onSuccess(T t);

    void onError();
}
