package com.evdanix.tool_core.net;

/**
 * model 层请求结果回调：成功给 resInfo，state 非 0 给整个返回，请求失败给异常
 */
public interface MVPModelCallbacks<T> {

    void onSuccess(T t);

    default void onError(Throwable e) {
    }

    default void onException(BaseModel model) {
    }
}
