/*
 * Typed counterpart of the Object-based callback interfaces: successCallBack receives T, and
 * subclasses must implement all three outcomes.
 */
package com.evdanix.tool_core.callback;

/**
 * 取数结果：成功带数据，无数据，无网络；actionType 标明哪次请求，isCache 表示数据来自缓存
 */
public abstract class DataCallBack<T> {

    public abstract void successCallBack(T data, int actionType, boolean isCache);

    public abstract void noDataCallBack(int actionType, boolean isCache);

    public abstract void noNetCallBack(int actionType, boolean isCache);
}
