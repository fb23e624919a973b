package com.evdanix.tool_core.callback;

/**
 * The outcome of a request: its data, no data, or no network. actionType tells the caller's
 * requests apart.
 */
public interface RequestCallback<T> {

    void successCallBack(T t, int actionType, boolean needExchange);

    void noDataCallBack(int actionType, boolean needExchange);

    void noNetCallBack(int actionType, boolean needExchange);
}
