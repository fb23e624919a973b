/*
 * Three result paths, each passing back the caller's tag and whether the request was a refresh.
 */
package com.evdanix.recruit.api;

/**
 * 招聘模块取数结果：成功带数据，无数据，无网络；tag 标明哪次请求
 */
public interface DataCallBack {

    void noNetCallBack(int tag, boolean isRefresh);

    void noDataCallBack(int tag, boolean isRefresh);

    void successCallBack(Object object, int tag, boolean isRefresh);
}
