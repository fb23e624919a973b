/*
 * Each outcome receives the actionType of the request plus an isCache flag; success passes its
 * data untyped as Object.
 */
package com.evdanix.tool_core.callback;

/**
 * 班级列表刷新结果：成功带列表，无数据，无网络
 */
public interface ClassListCallback {

    void successCallBack(Object data, int actionType, boolean isCache);

    void noDataCallBack(int actionType, boolean isCache);

    void noNetCallBack(int actionType, boolean isCache);
}
