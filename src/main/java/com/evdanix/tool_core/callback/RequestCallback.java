/*
 * Each outcome carries the actionType of the request and a needExchange flag; success data arrives
 * untyped as Object.
 */
package com.evdanix.tool_core.callback;

/**
 * 请求结果：成功带数据，无数据，无网络
 */
public interface RequestCallback {

    void successCallBack(Object data, int actionType, boolean needExchange);

    void noDataCallBack(int actionType, boolean needExchange);

    void noNetCallBack(int actionType, boolean needExchange);
}
